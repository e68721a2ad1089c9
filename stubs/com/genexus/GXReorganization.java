// Stand-in for the application runtime's reorganization state, written from reorg.java's calls.
package com.genexus;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the numbered status lines and the check error of a run, and prints each as it changes.
 */
public final class GXReorganization
{
   private static final Map<Integer, String> messages = new TreeMap<>( );

   private static String checkError = "";

   private GXReorganization( )
   {
   }

   public static void addMsg( int number, String text )
   {
      replaceMsg( number, text );
   }

   public static synchronized void replaceMsg( int number, String text )
   {
      messages.put( number, text );
      System.out.println( number + ". " + text );
   }

   public static void printRecordCount( String table, int count )
   {
      System.out.println( "Records in " + table + ": " + count );
   }

   public static synchronized void setCheckError( String text )
   {
      checkError = text;
      System.err.println( text );
   }

   public static synchronized String getCheckError( )
   {
      return checkError;
   }

   public static boolean isResumeMode( )
   {
      return false;
   }

   public static boolean mustRunCheck( )
   {
      return true;
   }

   public static boolean getRecordCount( )
   {
      return false;
   }
}
