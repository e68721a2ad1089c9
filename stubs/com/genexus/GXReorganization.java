// Stand-in for the application runtime's reorganization state, written from reorg.java's calls.
package com.genexus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the options, the numbered status lines and the check error of a run, and prints each line
 * and error as it changes.
 */
public final class GXReorganization
{
   private static final Map<Integer, String> messages = new TreeMap<>( );

   private static String checkError = "";

   private static boolean recordCount;

   private static boolean noCheck;

   private static boolean resume;

   private GXReorganization( )
   {
   }

   /**
    * Begins a run with the arguments of the start: -recordcount, -nocheck and -resume.
    */
   public static synchronized void setArguments( String[] args )
   {
      List<String> options = Arrays.asList( args );
      recordCount = options.contains( "-recordcount" );
      noCheck = options.contains( "-nocheck" );
      resume = options.contains( "-resume" );
      messages.clear( );
      checkError = "";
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

   public static synchronized boolean isResumeMode( )
   {
      return resume;
   }

   public static synchronized boolean mustRunCheck( )
   {
      return !noCheck;
   }

   public static synchronized boolean getRecordCount( )
   {
      return recordCount;
   }
}
