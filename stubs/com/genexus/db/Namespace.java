// Stand-in for the application runtime's namespace, written from reorg.java's calls.
package com.genexus.db;

public final class Namespace
{
   public static Namespace getNamespace( String name )
   {
      return new Namespace( );
   }
}
