// Stand-in for the application runtime's cursor definitions, written from reorg.java's calls.
package com.genexus.db;

/**
 * Gives the SQL of each cursor of a procedure, by cursor number.
 */
public interface DataStoreHelper
{
   String getSql( int cursor );
}
