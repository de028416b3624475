/*
 * Row callback of the offline meetings list. MixedListAdapter keeps the play and delete callbacks
 * as ContextClickLambda and MeetingRowClickListener invokes them with the clicked row.
 */
package app.solletor

import com.quadetec.mobilego.domain.models.OfflineMeetingListRow

class ContextClickLambda(private val action: (OfflineMeetingListRow) -> Unit) : (OfflineMeetingListRow) -> Unit {
    override fun invoke(row: OfflineMeetingListRow) = action(row)
}
