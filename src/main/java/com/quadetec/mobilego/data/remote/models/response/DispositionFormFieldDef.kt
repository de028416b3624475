/*
 * Holds one disposition form field definition, mapped from snake_case JSON keys, and turns its
 * untyped options into trimmed, non-blank strings for display or submission.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class DispositionFormFieldDef(
    val id: Long,
    @SerializedName("field_key") val fieldKey: String,
    val label: String? = null,
    @SerializedName("field_type") val fieldType: String? = null,
    val value: String? = null,
    @SerializedName("is_required") val isRequired: Boolean = false,
    val placeholder: String? = null,
    val options: List<Any>? = null,
    @SerializedName("actionable_type") val actionableType: String? = null
) {
    /** Options as a plain list or a list of {"label":..., "value":...}; prefers "value", blank entries dropped. */
    fun optionValues(): List<String> {
        // A null options list yields an empty list, never null.
        val raw = options ?: emptyList()
        return raw.map { o ->
            when (o) {
                is Map<*, *> -> (o["value"] ?: o["label"])?.toString()?.trim().orEmpty()
                else -> o.toString().trim()
            }
        }.filter { it.isNotEmpty() }
    }

    /**
     * Works like optionValues with the preference reversed: a map entry gives its "label" and
     * falls back to "value", so {"label":"Yes","value":"1"} yields "Yes" here and "1" there.
     */
    fun optionsAsStrings(): List<String> {
        val raw = options ?: emptyList()
        return raw.map { o ->
            when (o) {
                is Map<*, *> -> (o["label"] ?: o["value"])?.toString()?.trim().orEmpty()
                else -> o.toString().trim()
            }
        }.filter { it.isNotEmpty() }
    }
}
