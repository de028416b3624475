/*
 * Holds one disposition form's id, optional name and description, and its field definitions.
 */
package com.quadetec.mobilego.data.remote.models.response

data class DispositionFormDefinition(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val fields: List<DispositionFormFieldDef> = emptyList(),
)
