// Stand-in for the application runtime's procedure base class, written from reorg.java's calls.
package com.genexus;

import com.genexus.util.ReorgSubmitThreadPool;

import java.sql.SQLException;

public abstract class GXProcedure
{
   protected int remoteHandle;

   protected ModelContext context;

   protected LocalUtil localUtil = new LocalUtil( );

   public GXProcedure( int remoteHandle, ModelContext context, String location )
   {
      this.remoteHandle = remoteHandle;
      this.context = context;
   }

   /**
    * Hands the task to ReorgSubmitThreadPool, which later calls submitReorg(taskId, args).
    */
   public void callSubmit( String block, String message, int taskId, Object[] args )
   {
      ReorgSubmitThreadPool.submit( block, message, ( ) -> submitReorg( taskId, args ) );
   }

   /**
    * Runs the submitted task numbered taskId; a procedure that submits tasks overrides it.
    */
   public void submitReorg( int taskId, Object[] args ) throws SQLException
   {
   }
}
