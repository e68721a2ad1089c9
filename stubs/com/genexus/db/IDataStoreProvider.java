// Stand-in for the application runtime's data store provider type, written from reorg.java's calls.
package com.genexus.db;

public interface IDataStoreProvider
{
   void execute( int cursor );

   void execute( int cursor, Object[] parameters );

   int getStatus( int cursor );

   void readNext( int cursor );

   void close( int cursor );
}
