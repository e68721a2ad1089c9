// Stand-in for the application runtime's namespace, written from reorg.java's calls.
package com.genexus.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per namespace name.
 */
public final class Namespace
{
   private static final Map<String, Namespace> namespaces = new ConcurrentHashMap<>( );

   public static Namespace getNamespace( String name )
   {
      return namespaces.computeIfAbsent( name, key -> new Namespace( ) );
   }
}
