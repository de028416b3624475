/*
 * RecyclerView set-up shared by list screens: a vertical linear layout manager.
 */
package extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setupRecyclerView() {
    layoutManager = LinearLayoutManager(context)
}
