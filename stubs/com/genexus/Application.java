// Stand-in for the application runtime's Application, written from reorg.java's calls.
package com.genexus;

import com.genexus.db.DBConnectionManager;
import com.genexus.db.IDataStoreProvider;

import java.sql.SQLException;

public final class Application
{
   private Application( )
   {
   }

   /**
    * Commits the work pending on the handle's connection.
    */
   public static void commitDataStores( ModelContext context, int handle, IDataStoreProvider provider, String name )
   {
      try
      {
         DBConnectionManager.getInstance( context ).getConnection( handle ).commit( );
      }
      catch ( SQLException e )
      {
         throw new RuntimeException( e );
      }
   }

   public static DBConnectionManager getConnectionManager( )
   {
      return DBConnectionManager.getInstance( null );
   }
}
