/*
 * Common set-up for the plain vertical lists on the queue screens.
 */
package views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewHelper {
    /** Gives the list a vertical linear layout manager; the caller sets the adapter. */
    @JvmStatic
    fun setup(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }
}
