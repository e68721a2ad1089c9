/*
 * A procedure whose execute copies the rows with one INSERT ... SELECT on the DEFAULT data store,
 * catching no SQL error.
 */
package ralvono.security.api;

import com.genexus.ExecuteDirectSQL;
import com.genexus.GXProcedure;
import com.genexus.ModelContext;

import java.sql.SQLException;

/**
 * Copies every row of the old "User" into GXA0142, column by name.
 */
public final  class userconversion extends GXProcedure
{
   public  userconversion( int remoteHandle ,
                           ModelContext context )
   {
      super( remoteHandle, context, "");
   }

   public void execute( ) throws SQLException
   {
      // The same list gives target and source columns, so each value keeps its column; any name
      // here must exist in both tables.
      String  sColumns  = "UserGUID, UserNameSpace, UserAutTypeName, UserName, UserEMail, UserExtId, UserPwd, UserFirstName, "
         + "UserLastName, UserBirthday, UserGender, UserPhone, UserAddress, UserAddress2, UserCity, UserState, CountryId, "
         + "UserPostCode, UserLng, UserTimeZone, UserPhoto, UserPhoto_GXI, UserNotRcvInf, UserIsBlk, UserBlkLastDate, UserIsAct, "
         + "UserActKey, UserActDate, UserNotChgPwd, UserChgPwdNexLog, UserPwdNevExp, UserRecPwdKey, UserRecPwdKeyExp, "
         + "UserDateLastChgPwd, UserIsDlt, UserDateLastAuth, UserCreDate, UserCreUser, UserUpdDate, UserUpdUser, UserURLImage, "
         + "UserURLProf, UserDataReqComplete, UserDataReqCompleteKey, UserIsDevice, UserPwdEncryption" ;
      // User is quoted because USER is a reserved word in SQL; the quotes also make the name
      // case-sensitive.
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "INSERT INTO GXA0142 (" + sColumns + ") SELECT " + sColumns + " FROM \"User\"");
   }
}
