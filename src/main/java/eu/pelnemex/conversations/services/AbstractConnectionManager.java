/*
 * Holds the XmppConnectionService given at construction and reads the limit for auto-accepting
 * files from that service's preferences.
 */
package eu.pelnemex.conversations.services;

public class AbstractConnectionManager {
   protected XmppConnectionService mXmppConnectionService;

   public AbstractConnectionManager(XmppConnectionService service) {
      this.mXmppConnectionService = service;
   }

   public XmppConnectionService getXmppConnectionService() {
      return this.mXmppConnectionService;
   }

   public long getAutoAcceptFileSize() {
      String config = this.mXmppConnectionService.getPreferences().getString("auto_accept_file_size", "524288");

      // The preference is stored as a string, so an unparsable value such as "abc" falls back to
      // the same 524288 that is used when the key is absent.
      try {
         return Long.parseLong(config);
      } catch (NumberFormatException e) {
         return 524288L;
      }
   }
}
