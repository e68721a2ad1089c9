// Stand-in for the application runtime's LocalUtil, written from reorg.java's calls.
package com.genexus;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class LocalUtil
{
   private final Messages messages = new Messages( );

   public Messages getMessages( )
   {
      return messages;
   }

   /**
    * The texts of the message keys, from com/genexus/messages.properties.
    */
   public static final class Messages
   {
      private final ResourceBundle texts = ResourceBundle.getBundle( "com.genexus.messages" );

      public String getMessage( String key, Object[] arguments )
      {
         return MessageFormat.format( texts.getString( key ), arguments );
      }
   }
}
