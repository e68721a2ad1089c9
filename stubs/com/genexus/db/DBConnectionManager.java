// Stand-in for the application runtime's connection manager, written from reorg.java's calls.
package com.genexus.db;

import com.genexus.ModelContext;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps one JDBC connection per handle, opened on first use from the settings of the data store
 * DEFAULT in datastores.properties, where a system property of the same name takes precedence.
 */
public final class DBConnectionManager
{
   private static final DBConnectionManager instance = new DBConnectionManager( );

   private final Map<Integer, Connection> connections = new HashMap<>( );

   private final Map<Integer, List<Statement>> cursors = new HashMap<>( );

   private int lastHandle;

   public static DBConnectionManager getInstance( ModelContext context )
   {
      return instance;
   }

   public synchronized Connection getConnection( int handle ) throws SQLException
   {
      Connection connection = connections.get( handle );
      if ( connection == null )
      {
         Properties settings = new Properties( );
         try ( InputStream in = DBConnectionManager.class.getResourceAsStream( "/datastores.properties" ) )
         {
            settings.load( in );
         }
         catch ( IOException e )
         {
            throw new SQLException( "The settings of the data store DEFAULT cannot be read", e );
         }
         connection = DriverManager.getConnection( setting( settings, "DEFAULT.url" ), setting( settings, "DEFAULT.user" ), setting( settings, "DEFAULT.password" ) );
         connection.setAutoCommit( false );
         connections.put( handle, connection );
      }
      return connection;
   }

   private static String setting( Properties settings, String name )
   {
      return System.getProperty( name, settings.getProperty( name ) );
   }

   public synchronized PreparedStatement prepareCursor( int handle, String sql ) throws SQLException
   {
      PreparedStatement statement = getConnection( handle ).prepareStatement( sql );
      cursors.computeIfAbsent( handle, key -> new ArrayList<>( ) ).add( statement );
      return statement;
   }

   public synchronized void dropAllCursors( int handle ) throws SQLException
   {
      List<Statement> open = cursors.remove( handle );
      if ( open != null )
      {
         for ( Statement statement : open )
         {
            statement.close( );
         }
      }
   }

   public synchronized UserInformation createUserInformation( Namespace namespace )
   {
      return new UserInformation( this, ++lastHandle );
   }

   synchronized void disconnect( int handle ) throws SQLException
   {
      dropAllCursors( handle );
      Connection connection = connections.remove( handle );
      if ( connection != null )
      {
         connection.close( );
      }
   }
}
