/*
 * Describes one lead custom field; constructor defaults make it optional plain text.
 */
package com.quadetec.mobilego.data.remote.models.response

data class LeadCustomFieldDef(
    val key: String,
    val name: String,
    val type: String = "text",
    val options: List<String> = emptyList(),
    val required: Boolean = false
)
