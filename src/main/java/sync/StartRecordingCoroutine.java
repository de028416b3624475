/*
 * Listener told about each stored installation entry and about a failure; each method returns
 * true when the listener has consumed the event and can be dropped.
 */
package sync;

import local.TokenEntry;

public interface StartRecordingCoroutine {
   boolean handle(TokenEntry response);

   boolean handleError(Exception exception);
}
