// Stand-in for the application runtime's model context, written from reorg.java's calls.
package com.genexus;

import com.genexus.db.DBConnectionManager;
import com.genexus.db.IDataStoreProvider;

import java.sql.SQLException;

public final class ModelContext
{
   private final String nameSpace;

   public ModelContext( Class<?> procedure )
   {
      nameSpace = procedure.getPackageName( );
   }

   public String getNAME_SPACE( )
   {
      return nameSpace;
   }

   /**
    * The user of the handle's connection: in Oracle, the schema that owns its tables.
    */
   public String getUserId( String server, int handle, IDataStoreProvider provider )
   {
      try
      {
         return DBConnectionManager.getInstance( this ).getConnection( handle ).getMetaData( ).getUserName( );
      }
      catch ( SQLException e )
      {
         throw new RuntimeException( e );
      }
   }
}
