/*
 * The key that identifies one call row across the call-history screens: the call's id and its
 * start time in milliseconds joined by "_" (for example "42_1717401234000"), so that a device row
 * and a server row with the same id but different times stay apart. Expanded rows, downloaded
 * recordings, resolved recordings and playback state are all kept in maps and sets under this key.
 */
package app.callkeys;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.util.CallerIdUtils;

public final class CallKeys {
    private CallKeys() {
    }

    /** "<id>_<start millis>" of the call; a call without a readable start time gives "<id>_0". */
    public static String keyOf(CallLogResponse call) {
        return call.getId() + "_" + CallerIdUtils.callKeySuffix(call);
    }
}
