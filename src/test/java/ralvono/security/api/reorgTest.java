/*
 * Runs reorg end to end on an H2 in-memory database in Oracle mode and checks the rows, column
 * lengths, indexes and status lines it leaves. The URL sits in the system property DEFAULT.url so
 * that reorg's own connection can reach the same database. Each test starts from the reloaded
 * previous layout with System.out captured. Layout snapshots taken before and after a run show
 * whether the run changed the schema.
 */
package ralvono.security.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.genexus.GXReorganization;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs reorg as its main joins it, on an in-memory database loaded with the previous layout.
 */
class reorgTest
{
   /**
    * Gives one line per index of schema SECURITY: the table, then KEY for a primary key or else
    * the index name, then the columns in key order, as in "AUDITORY KEY REPID,AUDID"; sorting on
    * the whole line makes the result independent of catalog order.
    */
   private static final String INDEXES = "SELECT I.TABLE_NAME || ' ' || CASE I.INDEX_TYPE_NAME WHEN 'PRIMARY KEY' THEN 'KEY' ELSE I.INDEX_NAME END"
      + " || ' ' || LISTAGG(C.COLUMN_NAME, ',') WITHIN GROUP (ORDER BY C.ORDINAL_POSITION) FROM INFORMATION_SCHEMA.INDEXES I"
      + " JOIN INFORMATION_SCHEMA.INDEX_COLUMNS C ON C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.INDEX_NAME = I.INDEX_NAME"
      + " WHERE I.INDEX_SCHEMA = 'SECURITY' GROUP BY I.TABLE_NAME, I.INDEX_NAME, I.INDEX_TYPE_NAME ORDER BY 1" ;

   private static final String COLUMNS = "SELECT TABLE_NAME || ' ' || COLUMN_NAME || ' ' || DATA_TYPE || ' ' || CHARACTER_MAXIMUM_LENGTH"
      + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'SECURITY' ORDER BY 1" ;

   /**
    * Opened once and held for all tests, which also keeps the named in-memory database alive,
    * since H2 drops it when its last connection closes.
    */
   private static Connection db ;

   private final ByteArrayOutputStream out = new ByteArrayOutputStream( ) ;

   private PrintStream console ;

   @BeforeAll
   static void openDatabase( ) throws SQLException
   {
      // MODE=Oracle lets Oracle SQL run on H2, and INIT runs the dictionary script each time a
      // connection opens.
      System.setProperty( "DEFAULT.url", "jdbc:h2:mem:reorg;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:oracle-dictionary.sql'" ) ;
      db = DriverManager.getConnection( System.getProperty( "DEFAULT.url" ), "SECURITY", "security" ) ;
   }

   @BeforeEach
   void captureConsole( ) throws SQLException
   {
      loadPreviousLayout( ) ;
      console = System.out ;
      System.setOut( new PrintStream( out, true ) ) ;
   }

   @AfterEach
   void restoreConsole( )
   {
      System.setOut( console ) ;
   }

   @Test
   void reorganizesThePreviousLayoutKeepingItsRows( ) throws SQLException
   {
      // Rows are taken as text in key order before the run and compared after it, so a row lost or
      // altered by the run fails the test.
      List<String> auditory = rows( "SELECT * FROM Auditory ORDER BY RepId, AudId" ) ;
      List<String> user = rows( "SELECT * FROM \"User\" ORDER BY UserGUID" ) ;
      run( ) ;
      assertEquals( auditory, rows( "SELECT * FROM Auditory ORDER BY RepId, AudId" ) ) ;
      assertEquals( user, rows( "SELECT * FROM \"User\" ORDER BY UserGUID" ) ) ;
      assertEquals( List.of( "APPAUTHREQREDIRURL", "APPCLIIMAGEURL", "APPCLILOCALLOGINURL", "APPCLISITEDOMAIN", "APPCLISITEURL",
         "AUDACTCURDET", "AUDACTPREDET", "SESHISLASTURL", "SESHISOAUTHSCOPE", "SESHISURL", "SESLASTURL", "SESOAUTHSCOPE", "SESURL",
         "USERPHOTO_GXI", "USERURLIMAGE", "USERURLPROF" ), rows( "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
         + " WHERE TABLE_SCHEMA = 'SECURITY' AND CHARACTER_MAXIMUM_LENGTH = 2000 ORDER BY 1" ) ) ;
      // Session and User keep their mixed case because those tables are named with quotes, as in
      // reorg__default's cursors; unquoted names fold to upper case.
      assertEquals( List.of( "APPAUTHREQ KEY REPID,APPAUTHREQID", "APPLICATION KEY REPID,APPID",
         "APPMENUOPTION KEY REPID,APPID,APPMNUID,APPMNUOPTID", "APPMENUOPTION UAPPMENUOPTION REPID,APPID,APPMNUID,APPMNUOPTORDER",
         "AUDITORY IAUDITORY1 AUDACTID", "AUDITORY KEY REPID,AUDID", "REPOSITORYEVENTS KEY REPID,REPEVEENTITY,REPEVEACTION,REPEVECLASSNAME",
         "SESSIONHISTORY KEY REPID,SESHISID", "Session KEY REPID,SESTOKEN", "User IUSERCOUNTRY COUNTRYID", "User KEY USERGUID",
         "User UUSEREMAIL USERNAMESPACE,USERAUTTYPENAME,USEREMAIL,USERISDLT", "User UUSEREXTID USERNAMESPACE,USERAUTTYPENAME,USEREXTID,USERISDLT",
         "User UUSERLOGIN USERNAMESPACE,USERAUTTYPENAME,USERNAME,USERISDLT" ), rows( INDEXES ) ) ;
      // Seven counts, one per counting cursor 0 to 6 of reorg__default, are printed even without
      // -recordcount.
      assertEquals( 7, lines( "Records in " ).size( ) ) ;
      for ( int task = 1; task <= 8; task++ )
      {
         assertEquals( "ENDED", status( task ) ) ;
      }
   }

   @Test
   void recordCountPrintsTheCountsAndChangesNothing( ) throws SQLException
   {
      List<String> layout = layout( ) ;
      // lines("") keeps every line, so this mode must print only the seven counts, in cursor
      // order, with the row numbers the previous layout holds.
      run( "-recordcount" ) ;
      assertEquals( List.of( "Records in Session: 1", "Records in SessionHistory: 2", "Records in Auditory: 2",
         "Records in Application: 1", "Records in User: 2", "Records in AppAuthReq: 1", "Records in AppMenuOption: 2" ),
         lines( "" ) ) ;
      assertEquals( layout, layout( ) ) ;
   }

   @Test
   void refusesADatabaseThatFailsTheChecksAndChangesNothing( ) throws SQLException
   {
      // Each broken precondition must yield its check error while the run returns normally and
      // leaves the layout unchanged.
      refuses( "DROP TABLE Auditory", "Table Auditory does not exist" ) ;
      refuses( "DROP TABLE \"User\"", "Table User does not exist" ) ;
      refuses( "CREATE TABLE RepositoryEvents (RepId NUMERIC(9))", "Table RepositoryEvents already exists" ) ;
      // Without a reload, the RepositoryEvents table from the line above still exists; with
      // -nocheck the check error stays empty and task 7 still ends.
      run( "-nocheck" ) ;
      assertEquals( "", GXReorganization.getCheckError( ) ) ;
      assertEquals( "ENDED", status( 7 ) ) ;
      loadPreviousLayout( ) ;
      // A missing Session table must make the run throw and still leave the layout as it was.
      sql( "DROP TABLE \"Session\"" ) ;
      List<String> layout = layout( ) ;
      assertThrows( RuntimeException.class, ( ) -> run( ) ) ;
      assertEquals( layout, layout( ) ) ;
   }

   @Test
   void aFailingTaskEndsTheRunWithItsErrorOnceTheOthersEnded( ) throws SQLException
   {
      sql( "ALTER TABLE \"Session\" DROP COLUMN SesURL" ) ;
      RuntimeException error = assertThrows( RuntimeException.class, ( ) -> run( ) ) ;
      assertInstanceOf( SQLException.class, error.getCause( ) ) ;
      assertEquals( "STARTED", status( 1 ) ) ;
      for ( int task = 2; task <= 8; task++ )
      {
         assertEquals( "ENDED", status( task ) ) ;
      }
   }

   private void refuses( String change, String message ) throws SQLException
   {
      loadPreviousLayout( ) ;
      sql( change ) ;
      List<String> layout = layout( ) ;
      run( ) ;
      assertEquals( message, GXReorganization.getCheckError( ) ) ;
      assertEquals( layout, layout( ) ) ;
   }

   private static void loadPreviousLayout( ) throws SQLException
   {
      // H2 reads this path relative to the working directory, so the tests must start from the
      // folder that holds stubs.
      sql( "RUNSCRIPT FROM 'stubs/previous-layout.sql'" ) ;
   }

   private static List<String> layout( ) throws SQLException
   {
      List<String> layout = rows( COLUMNS ) ;
      layout.addAll( rows( INDEXES ) ) ;
      return layout ;
   }

   /**
    * Builds a fresh reorg with handle -1 on each call; if execute throws, UtilsCleanup is skipped
    * and the exception reaches the test.
    */
   private void run( String... args )
   {
      GXReorganization.setArguments( args ) ;
      reorg pgm = new reorg( -1 ) ;
      pgm.execute( ) ;
      pgm.UtilsCleanup( ) ;
   }

   private List<String> lines( String start )
   {
      // Reads all output captured so far in this test; an empty prefix keeps every line.
      return out.toString( ).lines( ).filter( line -> line.startsWith( start ) ).toList( ) ;
   }

   /** The last word of the task's last status line. */
   private String status( int task )
   {
      // For task 2 the prefix is "2. ", which lines of task 12 do not match; with no matching
      // line, get(-1) throws.
      List<String> changes = lines( task + ". " ) ;
      String line = changes.get( changes.size( ) - 1 ) ;
      return line.substring( line.lastIndexOf( ' ' ) + 1 ) ;
   }

   private static void sql( String statement ) throws SQLException
   {
      try ( Statement command = db.createStatement( ) )
      {
         command.execute( statement ) ;
      }
   }

   private static List<String> rows( String query ) throws SQLException
   {
      List<String> rows = new ArrayList<>( ) ;
      try ( Statement command = db.createStatement( ); ResultSet result = command.executeQuery( query ) )
      {
         while ( result.next( ) )
         {
            StringJoiner row = new StringJoiner( "|" ) ;
            for ( int column = 1; column <= result.getMetaData( ).getColumnCount( ); column++ )
            {
               // A SQL NULL is added as the text null, so it still compares equal across
               // snapshots.
               row.add( result.getString( column ) ) ;
            }
            rows.add( row.toString( ) ) ;
         }
      }
      return rows ;
   }
}
