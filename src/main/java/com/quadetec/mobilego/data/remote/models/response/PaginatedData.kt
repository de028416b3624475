package com.quadetec.mobilego.data.remote.models.response

/** One page of a list as the list screens read it: its rows, or null when there are none. */
data class PaginatedData(val items: List<Any?>? = null)
