package com.quadetec.mobilego.data.remote.models.request

/**
 * Request body carrying the text of a lead note.
 */
data class AppendLeadNoteRequest(
    val note: String,
)
