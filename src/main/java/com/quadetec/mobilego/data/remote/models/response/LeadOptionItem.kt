/*
 * Describes one selectable option, and both accessors fall back through its nullable fields to an
 * empty string.
 */
package com.quadetec.mobilego.data.remote.models.response

data class LeadOptionItem(
    val id: Long? = null,
    val value: String? = null,
    val label: String? = null,
    val name: String? = null,
) {
    fun displayLabel(): String = label ?: name ?: value.orEmpty()
    fun optionValue(): String = value ?: id?.toString().orEmpty()
}
