/*
 * Judges whether a TokenEntry should be treated as expired, using its type, epoch and expires_in
 * fields against the system clock with a one-hour safety margin.
 */
package sync;

import android.text.TextUtils;

import app.ui.dialogs.RecordingPlayerDialog;
import local.TokenEntry;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class CacheValidator {

   /** Shared instance. */
   public static CacheValidator
         sharedInstance;

   /** Seconds before expiry from which a token already counts as expired. */
   public static final long
         maxAgeSeconds =
         TimeUnit.HOURS.toSeconds(/* value = */ 1);

   /** An {@code A} followed by 38 word characters or dashes. */
   public static final Pattern
         tokenPattern = Pattern.compile(/* regex = */ "\\AA[\\w-]{38}\\z");

   public final RecordingPlayerDialog
         store;

   public CacheValidator(RecordingPlayerDialog store) {
      this.store = store;
   }

   /** A token is expired when it is empty or expires within {@link #maxAgeSeconds}. */
   public boolean isExpired(TokenEntry token) {
      if (!TextUtils.isEmpty(token.type)) {
         long
               expires_at =
               token.expires_in + token.epoch,
               currentTimeSeconds =
                     TimeUnit.MILLISECONDS.toSeconds(/* value = */ System.currentTimeMillis());
         // Example: epoch 1000 and expires_in 5000 give expires_at 6000; at 2500 seconds now, 2500
         // + 3600 = 6100 is past 6000, so the token already counts as expired.
         return expires_at < currentTimeSeconds + CacheValidator.maxAgeSeconds;
      }
      return true;
   }
}
