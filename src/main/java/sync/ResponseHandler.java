/*
 * Completes a result source from token entries: handle passes the entry's id to the delegate's
 * complete only when the status is 3, 4 or 5, then returns true. Every other status, and every
 * error, returns false, so the boolean tells the caller whether the entry was consumed.
 */
package sync;

import local.TokenEntry;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes the delegate with the entry's id when the entry's status is 3, 4 or 5.
 */
public final class ResponseHandler implements StartRecordingCoroutine {

   public final TaskCompletionSource
         delegate;

   public ResponseHandler(TaskCompletionSource delegate) {
      this.delegate = delegate;
   }

   /**
    * Forwards the entry's id if the status is 3, 4 or 5.
    */
   @Override
   public boolean handle(TokenEntry response) {
      switch (response.status) {
         case 3:
         case 4:
            /* FALLTHRU */
         case 5: {
            delegate.trySetResult(response.id);
            return true;
         }
      }
      return false;
   }

   /**
    * Errors are not handled here.
    *
    * @see #handle(TokenEntry)
    */
   @Override
   public boolean handleError(Exception exception) {
      return false;
   }
}
