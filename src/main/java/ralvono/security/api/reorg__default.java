package ralvono.security.api;

import com.genexus.db.DataStoreHelper;

/**
 * The cursors of reorg, in Oracle's SQL, numbered as reorg's initialize and its calls use them: 0 to
 * 6 count the rows of each table, 7 finds a table whose name Oracle keeps upper-case, 8 a table
 * named exactly as given, and 9 a column.
 */
public final  class reorg__default implements DataStoreHelper
{
   private static final String[] cursors = {
      "SELECT COUNT(*) FROM \"Session\"",
      "SELECT COUNT(*) FROM SessionHistory",
      "SELECT COUNT(*) FROM Auditory",
      "SELECT COUNT(*) FROM Application",
      "SELECT COUNT(*) FROM \"User\"",
      "SELECT COUNT(*) FROM AppAuthReq",
      "SELECT COUNT(*) FROM AppMenuOption",
      "SELECT TABLE_NAME, OWNER FROM ALL_TABLES WHERE TABLE_NAME = UPPER(?) AND OWNER = ?",
      "SELECT TABLE_NAME, OWNER FROM ALL_TABLES WHERE TABLE_NAME = ? AND OWNER = ?",
      "SELECT TABLE_NAME, OWNER, COLUMN_NAME FROM ALL_TAB_COLUMNS WHERE TABLE_NAME = ? AND OWNER = ? AND COLUMN_NAME = ?"
   };

   public String getSql( int cursor )
   {
      return cursors[cursor] ;
   }
}
