/*
 * A procedure whose execute runs one INSERT ... SELECT on the DEFAULT data store, catching no SQL
 * error.
 */
package ralvono.security.api;

import com.genexus.ExecuteDirectSQL;
import com.genexus.GXProcedure;
import com.genexus.ModelContext;

import java.sql.SQLException;

/**
 * Copies every row of the old Auditory into GXA0110, column by name.
 */
public final  class auditoryconversion extends GXProcedure
{
   public  auditoryconversion( int remoteHandle ,
                               ModelContext context )
   {
      super( remoteHandle, context, "");
   }

   public void execute( ) throws SQLException
   {
      // One list names both target and source columns, so they cannot drift apart; a name absent
      // from either table fails the statement.
      String  sColumns  = "RepId, AudId, AudSesRepId, AudSesToken, AudDate, AudActId, AudPgmName, AudActKey1, AudActKey2, "
         + "AudActKey3, AudActKey4, AudActPreDet, AudActCurDet, AudActionKeyGUID1, AudActionKeyGUID2, AudActionKeyChar1" ;
      ExecuteDirectSQL.executeWithThrow(context, remoteHandle, "DEFAULT", "INSERT INTO GXA0110 (" + sColumns + ") SELECT " + sColumns + " FROM Auditory");
   }
}
