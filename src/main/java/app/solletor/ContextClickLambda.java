/*
 * Callback for one offline-meeting row of the meetings list: MixedListAdapter keeps a play and a
 * delete callback, and MeetingRowClickListener hands the tapped row to one of them.
 */
package app.solletor;

import com.quadetec.mobilego.domain.models.OfflineMeetingListRow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ContextClickLambda extends Function1<OfflineMeetingListRow, Unit> {
}
