// Stand-in for the application runtime's ExecuteDirectSQL, written from reorg.java's calls.
package com.genexus;

import com.genexus.db.DBConnectionManager;

import java.sql.SQLException;
import java.sql.Statement;

public final class ExecuteDirectSQL
{
   private ExecuteDirectSQL( )
   {
   }

   /**
    * Runs the statement on the handle's connection; an SQLException reaches the caller.
    */
   public static void executeWithThrow( ModelContext context, int handle, String dataStore, String sql ) throws SQLException
   {
      try ( Statement statement = DBConnectionManager.getInstance( context ).getConnection( handle ).createStatement( ) )
      {
         statement.execute( sql );
      }
   }
}
