/*
 * The type of the one-argument row callbacks that CallLogAdapter holds (play, call, message,
 * WhatsApp, close, follow-up, selection, long press, swipe to lead). Each is a RecentCallsCallback
 * built by RecentCallsFragment with the kind for that action; the adapter's listeners call invoke
 * with the row's CallLogResponse.
 */
package app.calllog2;

import kotlin.jvm.functions.Function1;

public interface CallLogCallbacks extends Function1<Object, Object> {
}
