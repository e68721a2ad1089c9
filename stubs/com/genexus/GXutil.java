// Stand-in for the application runtime's GXutil, written from reorg.java's calls.
package com.genexus;

import com.genexus.db.DBConnectionManager;

import java.sql.SQLException;

public final class GXutil
{
   private GXutil( )
   {
   }

   /**
    * The major version of the database behind the handle's connection.
    */
   public static int dbmsVersion( ModelContext context, int handle, String dataStore )
   {
      try
      {
         return DBConnectionManager.getInstance( context ).getConnection( handle ).getMetaData( ).getDatabaseMajorVersion( );
      }
      catch ( SQLException e )
      {
         throw new RuntimeException( e );
      }
   }
}
