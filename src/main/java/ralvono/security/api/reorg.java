/*
 * Runs a one-off database reorganization: it checks that the schema is in the expected state,
 * prints row counts, then runs eight numbered table tasks. main passes the command-line arguments
 * to GXReorganization, runs execute, commits and cleans up, and exits with 1 if any check error
 * was recorded. execute builds pr_default, whose cursors 0–6 count rows and 7–9 query the catalog.
 * previousCheck then gates the run, and executeReorganization sets up message slots and pool
 * blocks before queuing the tasks. The task numbers passed to callSubmit match the cases of
 * submitReorg, which wraps each task with STARTED/ENDED messages.
 */
package ralvono.security.api;

import com.genexus.Application;
import com.genexus.ExecuteDirectSQL;
import com.genexus.GXProcedure;
import com.genexus.GXReorganization;
import com.genexus.GXutil;
import com.genexus.ModelContext;
import com.genexus.db.DBConnectionManager;
import com.genexus.db.DataStoreProvider;
import com.genexus.db.IDataStoreProvider;
import com.genexus.db.Namespace;
import com.genexus.db.UserInformation;
import com.genexus.util.ReorgSubmitThreadPool;

import java.sql.SQLException;

/**
 * Each task widens URL-like columns, rebuilds Auditory and User through temporary tables and
 * conversion procedures, creates RepositoryEvents, or recreates indexes. All SQL goes to the
 * "DEFAULT" data store.
 */
public final  class reorg extends GXProcedure
{
   /**
    * Checked by executeReorganization before any counting or table work, and no shown code assigns
    * it. Any nonzero value skips the whole reorganization, while zero, the field default, lets it
    * proceed.
    */
   protected   short  ErrCode;

   /**
    * Builds a fresh ModelContext keyed to this class; main uses this form with handle -1.
    */
   public  reorg( int remoteHandle )
   {
      super( remoteHandle,  new ModelContext(  reorg.class ), "" );
   }

   /**
    * Reuses the caller's context, so the SQL and commits go through the caller's model settings.
    */
   public  reorg( int remoteHandle ,
                  ModelContext context )
   {
      super( remoteHandle, context, "");
   }

   /**
    * This field and the six below hold the row counts that tablesCount reads from cursors 0 to 6,
    * one per table. They are printed before any table is changed.
    */
   protected    int SessionCount ;

   protected    int SessionHistoryCount ;

   protected    int AuditoryCount ;

   protected    int ApplicationCount ;

   protected    int UserCount ;

   protected    int AppAuthReqCount ;

   protected    int AppMenuOptionCount ;

   protected   String scmdbuf ;

   /**
    * Schema name, read from context.getUserId("Server", ...) in previousCheck and passed to every
    * tableexist lookup.
    */
   protected   String sSchemaVar ;

   protected   String sTableName ;

   protected   String sMySchemaName ;

   protected   String sMyColumnName ;

   /**
    * This flag and the other flags and strings below it are overwritten for each catalog row that
    * tableexist or ColumnExist reads. Those methods return only a boolean, so the values left here
    * are the last row seen.
    */
   protected   boolean ntablename ;

   protected   boolean nschemaname ;

   protected   boolean ncolumnname ;

   protected    String tablename ;

   protected    String schemaname ;

   protected    String columnname ;

   /**
    * Built in initialize over reorg__default. Cursor index n in execute/close writes its row into
    * the n-th group of arrays given to the constructor.
    */
   protected  IDataStoreProvider pr_default ;

   /**
    * One-element arrays bound to cursors 0–6. Each is read at index 0 right after execute, when
    * the provider has placed that cursor's single count there.
    */
   protected  int[] P00012_ASessionCount ;

   protected  int[] P00023_ASessionHistoryCount ;

   protected  int[] P00034_AAuditoryCount ;

   protected  int[] P00045_AApplicationCount ;

   protected  int[] P00056_AUserCount ;

   protected  int[] P00067_AAppAuthReqCount ;

   protected  int[] P00078_AAppMenuOptionCount ;

   /**
    * Output arrays for cursor 7, the first of two catalog queries that tableexist runs with the
    * same table and schema arguments.
    */
   protected  String[] P00089_Atablename ;

   protected  boolean[] P00089_ntablename ;

   protected  String[] P00089_Aschemaname ;

   protected  boolean[] P00089_nschemaname ;

   /**
    * Output arrays for cursor 8, the second table lookup. A row from either cursor 7 or cursor 8
    * makes tableexist return true.
    */
   protected  String[] P000910_Atablename ;

   protected  boolean[] P000910_ntablename ;

   protected  String[] P000910_Aschemaname ;

   protected  boolean[] P000910_nschemaname ;

   /**
    * Output arrays for cursor 9, which ColumnExist runs with table, schema and column name.
    */
   protected  String[] P000A11_Atablename ;

   protected  boolean[] P000A11_ntablename ;

   protected  String[] P000A11_Aschemaname ;

   protected  boolean[] P000A11_nschemaname ;

   protected  String[] P000A11_Acolumnname ;

   protected  boolean[] P000A11_ncolumnname ;

   /**
    * Entry point for a stand-alone run. UtilsCleanup commits before exit, and System.exit maps an
    * empty check-error text to status 0 and anything else to 1.
    */
   public static void main( String[] args )
   {
      GXReorganization.setArguments( args ) ;
      reorg pgm = new reorg( -1 ) ;
      pgm.execute( ) ;
      pgm.UtilsCleanup( ) ;
      System.exit( GXReorganization.getCheckError( ).isEmpty( ) ? 0 : 1 ) ;
   }

   public void execute( )
   {
      execute_int();
   }

   /**
    * initialize must come first because previousCheck and all the counting cursors go through
    * pr_default. If previousCheck fails, no table is touched.
    */
   private void execute_int( )
   {
      initialize();
      if ( previousCheck( ) )
      {
         executeReorganization( );
      }
   }

   /**
    * Runs after the counts and before setPrecedence; it has no statements.
    */
   private void FirstActions( )
   {
   }

   /**
    * Widens three columns of Session to NVARCHAR2(2000) in place, so existing rows stay. The table
    * name is quoted, so it is matched exactly as written. A failing statement throws to
    * submitReorg, and statements that already ran are not undone here.
    */
   public void ReorganizeSession( ) throws SQLException
   {
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "\"Session\"" + " MODIFY " + "SesOauthScope" + "  " + "NVARCHAR2(2000)" + "   ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "\"Session\"" + " MODIFY " + "SesLastURL" + "  " + "NVARCHAR2(2000)" + "   ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "\"Session\"" + " MODIFY " + "SesURL" + "  " + "NVARCHAR2(2000)" + "   ");
   }

   /**
    * Same in-place widening for the three matching columns of SessionHistory.
    */
   public void ReorganizeSessionHistory( ) throws SQLException
   {
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "SessionHistory" + " MODIFY " + "SesHisOauthScope" + "  " + "NVARCHAR2(2000)" + "   ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "SessionHistory" + " MODIFY " + "SesHisLastURL" + "  " + "NVARCHAR2(2000)" + "   ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "SessionHistory" + " MODIFY " + "SesHisURL" + "  " + "NVARCHAR2(2000)" + "   ");
   }

   /**
    * Runs in order: create GXA0110, commit, let auditoryconversion fill it while Auditory still
    * exists, drop Auditory, rename GXA0110 to Auditory, add the key, then recreate the index.
    */
   public void ReorganizeAuditory( ) throws SQLException
   {
      /* Local Variables */
      String  sCmd  = "" ;
      /*
         Rebuild Auditory through the temporary table GXA0110
      */
      try
      {
         // If this CREATE fails, the catch assumes some object already holds the name GXA0110. It
         // tries to drop it as a table, then a view, then a function, ignoring each failure, and
         // retries the CREATE once. A second failure propagates.
         sCmd = " CREATE TABLE GXA0110 (RepId  NUMERIC(9) NOT NULL , AudId  NUMERIC(9) NOT NULL , AudSesRepId " ;
         sCmd = sCmd + "   NUMERIC(9) NOT NULL , AudSesToken  NCHAR(120) NOT NULL , AudDate  DATE NOT NULL " ;
         sCmd = sCmd + "  , AudActId  NUMERIC(12) NOT NULL , AudPgmName  NCHAR(254) NOT NULL , AudActKey1 " ;
         sCmd = sCmd + "   NUMERIC(12) , AudActKey2  NUMERIC(12) , AudActKey3  NUMERIC(12) , AudActKey4  NUMERIC(12) " ;
         sCmd = sCmd + "  , AudActPreDet  NVARCHAR2(2000) , AudActCurDet  NVARCHAR2(2000) , AudActionKeyGUID1 " ;
         sCmd = sCmd + "   NCHAR(40) , AudActionKeyGUID2  NCHAR(40) , AudActionKeyChar1  NCHAR(254) )  " ;
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", sCmd);
      }
      catch (SQLException e)
      {
         try
         {
            ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP TABLE " + "GXA0110" + " ");
         }
         catch (SQLException e2)
         {
            try
            {
               ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP VIEW " + "GXA0110" + " ");
            }
            catch (SQLException e3)
            {
               try
               {
                  ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP FUNCTION " + "GXA0110" + " ");
               }
               catch (SQLException slvfunc)
               {
               }
            }
         }
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", sCmd);
      } 
      // Commits the new empty table before auditoryconversion runs on the same context and handle.
      Application.commitDataStores( context, remoteHandle, pr_default, "reorg");
      new auditoryconversion(remoteHandle, context).execute();
      // Closes every cursor on this handle and commits again, so nothing opened by the conversion
      // is still open when Auditory is dropped.
      DBConnectionManager.getInstance(context).dropAllCursors(remoteHandle) ;
      Application.commitDataStores( context, remoteHandle, pr_default, "reorg");
      try
      {
         // Drops the old table with the same table/view/function fallback. If all three fail, the
         // error is swallowed and the RENAME below is the statement that fails.
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP TABLE " + "Auditory" + " ");
      }
      catch (SQLException e)
      {
         try
         {
            ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP VIEW " + "Auditory" + " ");
         }
         catch (SQLException e2)
         {
            try
            {
               ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP FUNCTION " + "Auditory" + " ");
            }
            catch (SQLException slvfunc)
            {
            }
         }
      }
      // The primary key (RepId, AudId) is added only after the rename, so it is attached to the
      // final table name.
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "GXA0110" + " RENAME TO " + "Auditory" + " ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "Auditory" + " ADD PRIMARY KEY(RepId, AudId) " + "");
      try
      {
         // If the index cannot be created, for example because the name already exists, it is
         // dropped and created again. An error from either retry statement propagates.
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "IAUDITORY1" + " ON " + "Auditory" + " (AudActId ) " + "");
      }
      catch (SQLException e)
      {
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP INDEX " + "IAUDITORY1" + " ");
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "IAUDITORY1" + " ON " + "Auditory" + " (AudActId ) " + "");
      }
   }

   public void ReorganizeApplication( ) throws SQLException
   {
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "Application" + " MODIFY " + "AppCliLocalLoginURL" + "  " + "NVARCHAR2(2000)" + "   ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "Application" + " MODIFY " + "AppCliSiteDomain" + "  " + "NVARCHAR2(2000)" + "   ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "Application" + " MODIFY " + "AppCliSiteURL" + "  " + "NVARCHAR2(2000)" + "   ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "Application" + " MODIFY " + "AppCliImageURL" + "  " + "NVARCHAR2(2000)" + "   ");
   }

   /**
    * Same rebuild pattern as ReorganizeAuditory, using GXA0142 and userconversion. The final table
    * name is quoted, as with Session. Four indexes are then recreated, each with drop-and-retry.
    */
   public void ReorganizeUser( ) throws SQLException
   {
      /* Local Variables */
      String  sCmd  = "" ;
      /*
         Rebuild User through the temporary table GXA0142
      */
      try
      {
         // Column list of the rebuilt User table. The create and the retry after the drop fallback
         // both use this same sCmd, so the two can never differ.
         sCmd = " CREATE TABLE GXA0142 (UserGUID  NCHAR(40) NOT NULL , UserNameSpace  NCHAR(60) NOT " ;
         sCmd = sCmd + "  NULL , UserAutTypeName  NCHAR(60) NOT NULL , UserName  NVARCHAR2(100) NOT NULL , " ;
         sCmd = sCmd + "  UserEMail  NVARCHAR2(100) NOT NULL , UserExtId  NVARCHAR2(100) , UserPwd  NCHAR(254) " ;
         sCmd = sCmd + "  NOT NULL , UserFirstName  NCHAR(60) , UserLastName  NCHAR(60) , UserBirthday  DATE " ;
         sCmd = sCmd + "  , UserGender  NCHAR(1) NOT NULL , UserPhone  NCHAR(254) , UserAddress  NCHAR(254) " ;
         sCmd = sCmd + "  , UserAddress2  NCHAR(254) , UserCity  NCHAR(254) , UserState  NCHAR(254) , CountryId " ;
         sCmd = sCmd + "   NCHAR(9) , UserPostCode  NCHAR(60) , UserLng  NCHAR(3) , UserTimeZone  NCHAR(60) " ;
         sCmd = sCmd + "  , UserPhoto  BLOB , UserPhoto_GXI  VARCHAR2(2000) , UserNotRcvInf  NUMERIC(1) NOT " ;
         sCmd = sCmd + "  NULL , UserIsBlk  NUMERIC(1) NOT NULL , UserBlkLastDate  DATE , UserIsAct  NUMERIC(1) " ;
         sCmd = sCmd + "  NOT NULL , UserActKey  NCHAR(254) , UserActDate  DATE , UserNotChgPwd  NUMERIC(1) " ;
         sCmd = sCmd + "  NOT NULL , UserChgPwdNexLog  NUMERIC(1) NOT NULL , UserPwdNevExp  NUMERIC(1) NOT " ;
         sCmd = sCmd + "  NULL , UserRecPwdKey  NCHAR(254) , UserRecPwdKeyExp  DATE , UserDateLastChgPwd  " ;
         sCmd = sCmd + "  DATE , UserIsDlt  NUMERIC(1) NOT NULL , UserDateLastAuth  DATE , UserCreDate  DATE " ;
         sCmd = sCmd + "  , UserCreUser  NVARCHAR2(250) , UserUpdDate  DATE , UserUpdUser  NVARCHAR2(250) " ;
         sCmd = sCmd + "  , UserURLImage  NVARCHAR2(2000) , UserURLProf  NVARCHAR2(2000) , UserDataReqComplete " ;
         sCmd = sCmd + "   NUMERIC(1) NOT NULL , UserDataReqCompleteKey  NCHAR(254) , UserIsDevice  NUMERIC(1) " ;
         sCmd = sCmd + "  NOT NULL , UserPwdEncryption  NCHAR(3) )  " ;
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", sCmd);
      }
      catch (SQLException e)
      {
         try
         {
            ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP TABLE " + "GXA0142" + " ");
         }
         catch (SQLException e2)
         {
            try
            {
               ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP VIEW " + "GXA0142" + " ");
            }
            catch (SQLException e3)
            {
               try
               {
                  ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP FUNCTION " + "GXA0142" + " ");
               }
               catch (SQLException slvfunc)
               {
               }
            }
         }
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", sCmd);
      } 
      // The temp table is committed before userconversion runs, and cursors are dropped and a
      // second commit made before the old table is dropped.
      Application.commitDataStores( context, remoteHandle, pr_default, "reorg");
      new userconversion(remoteHandle, context).execute();
      DBConnectionManager.getInstance(context).dropAllCursors(remoteHandle) ;
      Application.commitDataStores( context, remoteHandle, pr_default, "reorg");
      try
      {
         // Failures of all three drop forms are swallowed, leaving the RENAME below to report the
         // problem.
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP TABLE " + "\"User\"" + " ");
      }
      catch (SQLException e)
      {
         try
         {
            ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP VIEW " + "\"User\"" + " ");
         }
         catch (SQLException e2)
         {
            try
            {
               ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP FUNCTION " + "\"User\"" + " ");
            }
            catch (SQLException slvfunc)
            {
            }
         }
      }
      // Rename first, then add the UserGUID primary key to the table under its final name.
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "GXA0142" + " RENAME TO " + "\"User\"" + " ");
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "\"User\"" + " ADD PRIMARY KEY(UserGUID) " + "");
      try
      {
         // Plain, non-unique index over namespace, authentication type, name and deleted flag. On
         // failure it is dropped and recreated, and any further error propagates.
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UUSERLOGIN" + " ON " + "\"User\"" + " (UserNameSpace ,UserAutTypeName ,UserName ,UserIsDlt   ) " + "");
      }
      catch (SQLException e)
      {
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP INDEX " + "UUSERLOGIN" + " ");
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UUSERLOGIN" + " ON " + "\"User\"" + " (UserNameSpace ,UserAutTypeName ,UserName ,UserIsDlt   ) " + "");
      }
      try
      {
         // Index on CountryId, with the same drop-and-retry rule.
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "IUSERCOUNTRY" + " ON " + "\"User\"" + " (CountryId ) " + "");
      }
      catch (SQLException e)
      {
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP INDEX " + "IUSERCOUNTRY" + " ");
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "IUSERCOUNTRY" + " ON " + "\"User\"" + " (CountryId ) " + "");
      }
      try
      {
         // Index over namespace, authentication type, e-mail and deleted flag, created the same
         // way.
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UUSEREMAIL" + " ON " + "\"User\"" + " (UserNameSpace ,UserAutTypeName ,UserEMail ,UserIsDlt   ) " + "");
      }
      catch (SQLException e)
      {
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP INDEX " + "UUSEREMAIL" + " ");
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UUSEREMAIL" + " ON " + "\"User\"" + " (UserNameSpace ,UserAutTypeName ,UserEMail ,UserIsDlt   ) " + "");
      }
      try
      {
         // Index over namespace, authentication type, external id and deleted flag, created the
         // same way.
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UUSEREXTID" + " ON " + "\"User\"" + " (UserNameSpace ,UserAutTypeName ,UserExtId ,UserIsDlt   ) " + "");
      }
      catch (SQLException e)
      {
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP INDEX " + "UUSEREXTID" + " ");
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UUSEREXTID" + " ON " + "\"User\"" + " (UserNameSpace ,UserAutTypeName ,UserExtId ,UserIsDlt   ) " + "");
      }
   }

   /**
    * Widens the single redirect URL column in place; a failure throws to submitReorg.
    */
   public void ReorganizeAppAuthReq( ) throws SQLException
   {
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " ALTER TABLE " + "AppAuthReq" + " MODIFY " + "AppAuthReqRedirURL" + "  " + "NVARCHAR2(2000)" + "   ");
   }

   /**
    * Creates RepositoryEvents with its four-column primary key declared inline. When mustRunCheck
    * is true, previousCheck already stops the run if this table exists. Otherwise a failed CREATE
    * drops whatever object holds the name, losing any rows, and creates the table again.
    */
   public void CreateRepositoryEvents( ) throws SQLException
   {
      /* Local Variables */
      String  sCmd  = "" ;
      try
      {
         sCmd = " CREATE TABLE RepositoryEvents (RepId  NUMERIC(9) NOT NULL , RepEveEntity  NCHAR(60) " ;
         sCmd = sCmd + "  NOT NULL , RepEveAction  NCHAR(20) NOT NULL , RepEveClassName  NCHAR(60) NOT NULL " ;
         sCmd = sCmd + "  , RepEveFileName  NCHAR(254) NOT NULL , RepEveMethodName  NCHAR(60) NOT NULL , PRIMARY " ;
         sCmd = sCmd + "  KEY(RepId, RepEveEntity, RepEveAction, RepEveClassName))  " ;
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", sCmd);
      }
      catch (SQLException e)
      {
         try
         {
            ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP TABLE " + "RepositoryEvents" + " ");
         }
         catch (SQLException e2)
         {
            try
            {
               ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP VIEW " + "RepositoryEvents" + " ");
            }
            catch (SQLException e3)
            {
               try
               {
                  ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP FUNCTION " + "RepositoryEvents" + " ");
               }
               catch (SQLException slvfunc)
               {
               }
            }
         }
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", sCmd);
      } 
   }

   /**
    * Only (re)creates the UAPPMENUOPTION index over RepId, AppId, AppMnuId and AppMnuOptOrder; the
    * table's columns are left as they are.
    */
   public void ReorganizeAppMenuOption( ) throws SQLException
   {
      try
      {
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UAPPMENUOPTION" + " ON " + "AppMenuOption" + " (RepId ,AppId ,AppMnuId ,AppMnuOptOrder   ) " + "");
      }
      catch (SQLException e)
      {
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " DROP INDEX " + "UAPPMENUOPTION" + " ");
         ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "" +  " CREATE INDEX " + "UAPPMENUOPTION" + " ON " + "AppMenuOption" + " (RepId ,AppId ,AppMnuId ,AppMnuOptOrder   ) " + "");
      }
   }

   /**
    * Skipped in resume mode. Otherwise it opens cursors 0 to 6 in turn, copies element 0 of each
    * bound array, closes the cursor and prints the count under the table name.
    */
   private void tablesCount( )
   {
      if ( !GXReorganization.isResumeMode( ) )
      {
         /* Opening cursor */
         pr_default.execute(0);
         SessionCount = P00012_ASessionCount[0] ;
         pr_default.close(0);
         GXReorganization.printRecordCount("Session", SessionCount );
         /* Opening cursor */
         pr_default.execute(1);
         SessionHistoryCount = P00023_ASessionHistoryCount[0] ;
         pr_default.close(1);
         GXReorganization.printRecordCount("SessionHistory", SessionHistoryCount );
         /* Opening cursor */
         pr_default.execute(2);
         AuditoryCount = P00034_AAuditoryCount[0] ;
         pr_default.close(2);
         GXReorganization.printRecordCount("Auditory", AuditoryCount );
         /* Opening cursor */
         pr_default.execute(3);
         ApplicationCount = P00045_AApplicationCount[0] ;
         pr_default.close(3);
         GXReorganization.printRecordCount("Application", ApplicationCount );
         /* Opening cursor */
         pr_default.execute(4);
         UserCount = P00056_AUserCount[0] ;
         pr_default.close(4);
         GXReorganization.printRecordCount("User", UserCount );
         /* Opening cursor */
         pr_default.execute(5);
         AppAuthReqCount = P00067_AAppAuthReqCount[0] ;
         pr_default.close(5);
         GXReorganization.printRecordCount("AppAuthReq", AppAuthReqCount );
         /* Opening cursor */
         pr_default.execute(6);
         AppMenuOptionCount = P00078_AAppMenuOptionCount[0] ;
         pr_default.close(6);
         GXReorganization.printRecordCount("AppMenuOption", AppMenuOptionCount );
      }
   }

   /**
    * Returns false only after recording a check error, which main turns into exit status 1.
    */
   private boolean previousCheck( )
   {
      // The DBMS version test runs only outside resume mode. A version below 1 fails with the
      // message parameter "1".
      if ( ! GXReorganization.isResumeMode( ) )
      {
         if ( GXutil.dbmsVersion( context, remoteHandle, "DEFAULT") < 1 )
         {
            GXReorganization.setCheckError( localUtil.getMessages().getMessage("GXM_bad_DBMS_version", new Object[] {"1"}) );
            return false ;
         }
      }
      // When no check is requested, the table-existence rules below are skipped and the run goes
      // ahead.
      if ( !GXReorganization.mustRunCheck( ) )
      {
         return true ;
      }
      // Auditory and User must exist because they are rebuilt from their current rows.
      // RepositoryEvents must not exist because it is created. The first rule broken stops the
      // checks.
      sSchemaVar = context.getUserId("Server", remoteHandle, pr_default);
      if ( ! tableexist("Auditory", sSchemaVar) )
      {
         GXReorganization.setCheckError( localUtil.getMessages().getMessage("GXM_table_not_exist", new Object[] {"Auditory"}) );
         return false ;
      }
      if ( ! tableexist("User", sSchemaVar) )
      {
         GXReorganization.setCheckError( localUtil.getMessages().getMessage("GXM_table_not_exist", new Object[] {"User"}) );
         return false ;
      }
      if ( tableexist("RepositoryEvents", sSchemaVar) )
      {
         GXReorganization.setCheckError( localUtil.getMessages().getMessage("GXM_table_exist", new Object[] {"RepositoryEvents"}) );
         return false ;
      }
      return true;
   }

   /**
    * Runs cursors 7 and 8 with the same arguments and reads each to the end; status 101 marks no
    * more rows. It returns true if either cursor produced at least one row. For example, no row
    * from cursor 7 and one from cursor 8 skips the first loop, and the second loop sets true.
    */
   private boolean tableexist( String sTableName ,
                               String sMySchemaName )
   {
      boolean returnValue;
      returnValue = false;
      /* Using cursor P00089 */
      pr_default.execute(7, new Object[] {sTableName, sMySchemaName});
      while ( (pr_default.getStatus(7) != 101) )
      {
         tablename = P00089_Atablename[0] ;
         ntablename = P00089_ntablename[0] ;
         schemaname = P00089_Aschemaname[0] ;
         nschemaname = P00089_nschemaname[0] ;
         returnValue = true;
         pr_default.readNext(7);
      }
      pr_default.close(7);
      /* Using cursor P000910 */
      pr_default.execute(8, new Object[] {sTableName, sMySchemaName});
      while ( (pr_default.getStatus(8) != 101) )
      {
         tablename = P000910_Atablename[0] ;
         ntablename = P000910_ntablename[0] ;
         schemaname = P000910_Aschemaname[0] ;
         nschemaname = P000910_nschemaname[0] ;
         returnValue = true;
         pr_default.readNext(8);
      }
      pr_default.close(8);
      return returnValue ;
   }

   /**
    * Same read-to-end pattern over cursor 9 with table, schema and column arguments. It returns
    * true as soon as any row has been read.
    */
   private boolean ColumnExist( String sTableName ,
                                String sMySchemaName ,
                                String sMyColumnName )
   {
      boolean returnValue;
      returnValue = false;
      /* Using cursor P000A11 */
      pr_default.execute(9, new Object[] {sTableName, sMySchemaName, sMyColumnName});
      while ( (pr_default.getStatus(9) != 101) )
      {
         tablename = P000A11_Atablename[0] ;
         ntablename = P000A11_ntablename[0] ;
         schemaname = P000A11_Aschemaname[0] ;
         nschemaname = P000A11_nschemaname[0] ;
         columnname = P000A11_Acolumnname[0] ;
         ncolumnname = P000A11_ncolumnname[0] ;
         returnValue = true;
         pr_default.readNext(9);
      }
      pr_default.close(9);
      return returnValue ;
   }

   /**
    * Queues the eight tasks by method name and number 1–8, matching the message slots from
    * setPrecedencetables and the cases of submitReorg. RepositoryEvents uses the creation message,
    * while the others use the update message.
    */
   private void executeOnlyTablesReorganization( )
   {
      callSubmit("ReorganizeSession", localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Session", ""}), 1, new Object[] {});
      callSubmit("ReorganizeSessionHistory", localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"SessionHistory", ""}), 2, new Object[] {});
      callSubmit("ReorganizeAuditory", localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Auditory", ""}), 3, new Object[] {});
      callSubmit("ReorganizeApplication", localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Application", ""}), 4, new Object[] {});
      callSubmit("ReorganizeUser", localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"User", ""}), 5, new Object[] {});
      callSubmit("ReorganizeAppAuthReq", localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppAuthReq", ""}), 6, new Object[] {});
      callSubmit("CreateRepositoryEvents", localUtil.getMessages().getMessage("GXM_filecrea", new Object[] {"RepositoryEvents", ""}), 7, new Object[] {});
      callSubmit("ReorganizeAppMenuOption", localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppMenuOption", ""}), 8, new Object[] {});
   }

   private void executeOnlyRisReorganization( )
   {
   }

   /**
    * Tasks are queued first, and then ReorgSubmitThreadPool.startProcess runs them.
    */
   private void executeTablesReorganization( )
   {
      executeOnlyTablesReorganization();
      executeOnlyRisReorganization();
      ReorgSubmitThreadPool.startProcess();
   }

   /**
    * Must run before executeTablesReorganization so that each message slot and pool block exists
    * when its task is queued.
    */
   private void setPrecedence( )
   {
      setPrecedencetables();
      setPrecedenceris();
   }

   /**
    * For each task n, reserves message slot n with its base text, which submitReorg later
    * replaces, and registers the task's method name as a block with the pool.
    */
   private void setPrecedencetables( )
   {
      GXReorganization.addMsg(1, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Session", ""}));
      ReorgSubmitThreadPool.addBlock("ReorganizeSession");
      GXReorganization.addMsg(2, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"SessionHistory", ""}));
      ReorgSubmitThreadPool.addBlock("ReorganizeSessionHistory");
      GXReorganization.addMsg(3, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Auditory", ""}));
      ReorgSubmitThreadPool.addBlock("ReorganizeAuditory");
      GXReorganization.addMsg(4, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Application", ""}));
      ReorgSubmitThreadPool.addBlock("ReorganizeApplication");
      GXReorganization.addMsg(5, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"User", ""}));
      ReorgSubmitThreadPool.addBlock("ReorganizeUser");
      GXReorganization.addMsg(6, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppAuthReq", ""}));
      ReorgSubmitThreadPool.addBlock("ReorganizeAppAuthReq");
      GXReorganization.addMsg(7, localUtil.getMessages().getMessage("GXM_filecrea", new Object[] {"RepositoryEvents", ""}));
      ReorgSubmitThreadPool.addBlock("CreateRepositoryEvents");
      GXReorganization.addMsg(8, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppMenuOption", ""}));
      ReorgSubmitThreadPool.addBlock("ReorganizeAppMenuOption");
   }

   /**
    * Has no statements, like executeOnlyRisReorganization; both are called in their turn.
    */
   private void setPrecedenceris( )
   {
   }

   /**
    * Record counts are always printed first. The table work runs only when
    * GXReorganization.getRecordCount() returns false.
    */
   private void executeReorganization( )
   {
      if ( ErrCode == 0 )
      {
         tablesCount( ) ;
         if ( ! GXReorganization.getRecordCount( ) )
         {
            FirstActions( ) ;
            setPrecedence( ) ;
            executeTablesReorganization( ) ;
         }
      }
   }

   public void UtilsCleanup( )
   {
      cleanup();
   }

   /**
    * Commits any open work on pr_default; CloseOpenCursors has no statements.
    */
   protected void cleanup( )
   {
      Application.commitDataStores( context, remoteHandle, pr_default, "reorg");
      CloseOpenCursors();
   }

   protected void CloseOpenCursors( )
   {
   }

   /**
    * Builds a UserInformation for this context's namespace, runs the numbered task, and
    * disconnects it, ignoring any error from the disconnect. If the task throws a SQLException,
    * the ENDED message and the disconnect are skipped and the exception propagates. An id outside
    * 1–8 matches no case.
    */
   public void submitReorg( int taskId ,
                            Object[] args ) throws java.sql.SQLException
   {
      UserInformation userInfo = Application.getConnectionManager().createUserInformation(Namespace.getNamespace(context.getNAME_SPACE()));
      switch ( taskId )
      {
         case 1 :
            // Slot 1 goes from the base text plus " STARTED" to plus " ENDED". Every case below
            // follows this pattern with its own slot number.
            GXReorganization.replaceMsg( 1, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Session", ""}) + " STARTED" );
            ReorganizeSession();
            GXReorganization.replaceMsg( 1, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Session", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
         case 2 :
            GXReorganization.replaceMsg( 2, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"SessionHistory", ""}) + " STARTED" );
            ReorganizeSessionHistory();
            GXReorganization.replaceMsg( 2, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"SessionHistory", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
         case 3 :
            GXReorganization.replaceMsg( 3, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Auditory", ""}) + " STARTED" );
            ReorganizeAuditory();
            GXReorganization.replaceMsg( 3, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Auditory", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
         case 4 :
            GXReorganization.replaceMsg( 4, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Application", ""}) + " STARTED" );
            ReorganizeApplication();
            GXReorganization.replaceMsg( 4, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"Application", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
         case 5 :
            GXReorganization.replaceMsg( 5, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"User", ""}) + " STARTED" );
            ReorganizeUser();
            GXReorganization.replaceMsg( 5, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"User", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
         case 6 :
            GXReorganization.replaceMsg( 6, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppAuthReq", ""}) + " STARTED" );
            ReorganizeAppAuthReq();
            GXReorganization.replaceMsg( 6, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppAuthReq", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
         case 7 :
            GXReorganization.replaceMsg( 7, localUtil.getMessages().getMessage("GXM_filecrea", new Object[] {"RepositoryEvents", ""}) + " STARTED" );
            CreateRepositoryEvents();
            GXReorganization.replaceMsg( 7, localUtil.getMessages().getMessage("GXM_filecrea", new Object[] {"RepositoryEvents", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
         case 8 :
            GXReorganization.replaceMsg( 8, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppMenuOption", ""}) + " STARTED" );
            ReorganizeAppMenuOption();
            GXReorganization.replaceMsg( 8, localUtil.getMessages().getMessage("GXM_fileupdate", new Object[] {"AppMenuOption", ""}) + " ENDED" );
            try
            {
               userInfo.disconnect();
            }
            catch (Exception ex)
            {
            }
            break;
      }
   }

   /**
    * Every output array must be allocated before the provider is built, because the provider is
    * given these same array objects to fill. The order of the ten groups fixes the cursor indices
    * 0 to 9 used by tablesCount, tableexist and ColumnExist.
    */
   public void initialize( )
   {
      scmdbuf = "" ;
      P00012_ASessionCount = new int[1] ;
      P00023_ASessionHistoryCount = new int[1] ;
      P00034_AAuditoryCount = new int[1] ;
      P00045_AApplicationCount = new int[1] ;
      P00056_AUserCount = new int[1] ;
      P00067_AAppAuthReqCount = new int[1] ;
      P00078_AAppMenuOptionCount = new int[1] ;
      sSchemaVar = "" ;
      sTableName = "" ;
      sMySchemaName = "" ;
      tablename = "" ;
      ntablename = false ;
      schemaname = "" ;
      nschemaname = false ;
      P00089_Atablename = new String[] {""} ;
      P00089_ntablename = new boolean[] {false} ;
      P00089_Aschemaname = new String[] {""} ;
      P00089_nschemaname = new boolean[] {false} ;
      P000910_Atablename = new String[] {""} ;
      P000910_ntablename = new boolean[] {false} ;
      P000910_Aschemaname = new String[] {""} ;
      P000910_nschemaname = new boolean[] {false} ;
      sMyColumnName = "" ;
      columnname = "" ;
      ncolumnname = false ;
      P000A11_Atablename = new String[] {""} ;
      P000A11_ntablename = new boolean[] {false} ;
      P000A11_Aschemaname = new String[] {""} ;
      P000A11_nschemaname = new boolean[] {false} ;
      P000A11_Acolumnname = new String[] {""} ;
      P000A11_ncolumnname = new boolean[] {false} ;
      // Each group lists the value arrays for one cursor in column order. For example, cursor 9
      // fills table, schema and column name.
      pr_default = new DataStoreProvider(context, remoteHandle, new reorg__default(),
         new Object[] {
             new Object[] {
            P00012_ASessionCount
            }
            , new Object[] {
            P00023_ASessionHistoryCount
            }
            , new Object[] {
            P00034_AAuditoryCount
            }
            , new Object[] {
            P00045_AApplicationCount
            }
            , new Object[] {
            P00056_AUserCount
            }
            , new Object[] {
            P00067_AAppAuthReqCount
            }
            , new Object[] {
            P00078_AAppMenuOptionCount
            }
            , new Object[] {
            P00089_Atablename, P00089_Aschemaname
            }
            , new Object[] {
            P000910_Atablename, P000910_Aschemaname
            }
            , new Object[] {
            P000A11_Atablename, P000A11_Aschemaname, P000A11_Acolumnname
            }
         }
      );
   }

}
