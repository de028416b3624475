/*
 * Label and value pair filling PreviousDispositionItem.formDataDisplay; either may be null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class PreviousDispositionFormRow(
    val label: String? = null,
    val value: String? = null
)
