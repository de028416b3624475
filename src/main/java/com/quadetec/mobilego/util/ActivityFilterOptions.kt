/*
 * The filter an activity list was fetched with: an optional activity type ("followup", "callback",
 * "reminder") and an optional date or status category ("today", "upcoming", "closed", "overdue",
 * "open"); null means no filter. The fetch passes it on unchanged to the screen that renders it.
 */
package com.quadetec.mobilego.util

data class ActivityFilterOptions(
    val filter: String? = null,
    val category: String? = null
)
