// Stand-in for the application runtime's user information, written from reorg.java's calls.
package com.genexus.db;

import java.sql.SQLException;

/**
 * A handle of its own on the connection manager.
 */
public final class UserInformation
{
   private final DBConnectionManager manager;

   private final int handle;

   UserInformation( DBConnectionManager manager, int handle )
   {
      this.manager = manager;
      this.handle = handle;
   }

   public void disconnect( ) throws SQLException
   {
      manager.disconnect( handle );
   }
}
