// Stand-in for the application runtime's data store provider, written from reorg.java's calls.
package com.genexus.db;

import com.genexus.ModelContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the helper's SQL for a cursor on the handle's connection and reads the current row into
 * that cursor's one-element buffers, in column order. The status is 101 once no row is left.
 */
public final class DataStoreProvider implements IDataStoreProvider
{
   private static final int END_OF_CURSOR = 101;

   private final ModelContext context;

   private final int handle;

   private final DataStoreHelper helper;

   private final Object[] buffers;

   private final Map<Integer, ResultSet> results = new HashMap<>( );

   private final Map<Integer, Integer> status = new HashMap<>( );

   public DataStoreProvider( ModelContext context, int handle, DataStoreHelper helper, Object[] buffers )
   {
      this.context = context;
      this.handle = handle;
      this.helper = helper;
      this.buffers = buffers;
   }

   public void execute( int cursor )
   {
      execute( cursor, new Object[] {} );
   }

   public void execute( int cursor, Object[] parameters )
   {
      try
      {
         PreparedStatement statement = DBConnectionManager.getInstance( context ).prepareCursor( handle, helper.getSql( cursor ) );
         for ( int i = 0; i < parameters.length; i++ )
         {
            statement.setObject( i + 1, parameters[i] );
         }
         results.put( cursor, statement.executeQuery( ) );
      }
      catch ( SQLException e )
      {
         throw new RuntimeException( e );
      }
      readNext( cursor );
   }

   public int getStatus( int cursor )
   {
      return status.get( cursor );
   }

   public void readNext( int cursor )
   {
      ResultSet row = results.get( cursor );
      try
      {
         if ( !row.next( ) )
         {
            status.put( cursor, END_OF_CURSOR );
            return;
         }
         Object[] columns = (Object[]) buffers[cursor];
         for ( int i = 0; i < columns.length; i++ )
         {
            if ( columns[i] instanceof int[] )
            {
               ((int[]) columns[i])[0] = row.getInt( i + 1 );
            }
            else
            {
               ((String[]) columns[i])[0] = row.getString( i + 1 );
            }
         }
         status.put( cursor, 0 );
      }
      catch ( SQLException e )
      {
         throw new RuntimeException( e );
      }
   }

   public void close( int cursor )
   {
      try
      {
         results.remove( cursor ).getStatement( ).close( );
      }
      catch ( SQLException e )
      {
         throw new RuntimeException( e );
      }
   }
}
