// Stand-in for the application runtime's reorganization thread pool, written from reorg.java's calls.
package com.genexus.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Tasks are submitted to registered blocks; startProcess runs them all on a pool of threads.
 */
public final class ReorgSubmitThreadPool
{
   public interface Task
   {
      void run( ) throws Exception;
   }

   private static final Map<String, Map<Task, String>> blocks = new LinkedHashMap<>( );

   private ReorgSubmitThreadPool( )
   {
   }

   public static synchronized void addBlock( String name )
   {
      blocks.put( name, new LinkedHashMap<>( ) );
   }

   public static synchronized void submit( String block, String message, Task task )
   {
      blocks.get( block ).put( task, message );
   }

   /**
    * Runs every submitted task, waits for all of them and then throws the first failure, with
    * any other failure added to it as suppressed.
    */
   public static synchronized void startProcess( )
   {
      List<Callable<Object>> tasks = new ArrayList<>( );
      List<String> messages = new ArrayList<>( );
      for ( Map<Task, String> block : blocks.values( ) )
      {
         block.forEach( ( task, message ) -> { tasks.add( ( ) -> { task.run( ); return null; } ); messages.add( message ); } );
      }
      blocks.clear( );
      ExecutorService pool = Executors.newFixedThreadPool( Runtime.getRuntime( ).availableProcessors( ) );
      try
      {
         List<Future<Object>> results = pool.invokeAll( tasks );
         RuntimeException failure = null;
         for ( int i = 0; i < results.size( ); i++ )
         {
            try
            {
               results.get( i ).get( );
            }
            catch ( ExecutionException e )
            {
               RuntimeException error = new RuntimeException( messages.get( i ) + " failed", e.getCause( ) );
               if ( failure == null )
               {
                  failure = error;
               }
               else
               {
                  failure.addSuppressed( error );
               }
            }
         }
         if ( failure != null )
         {
            throw failure;
         }
      }
      catch ( InterruptedException e )
      {
         throw new RuntimeException( e );
      }
      finally
      {
         pool.shutdown( );
      }
   }
}
