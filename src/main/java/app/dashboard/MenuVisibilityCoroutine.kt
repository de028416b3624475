/*
 * Fetches the plan config, and only on a successful response with data stores menu visibility
 * (when present) and features, then signals _menuVisibilityUpdated. Any failure returns early or
 * is only logged.
 */
package app.dashboard

import android.util.Log
import com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel

/**
 * Pull the active plan's menu visibility and features from the plan config API and cache locally.
 */
internal suspend fun DashboardViewModel.refreshMenuVisibility() {
    try {
        val response = api.getPlanConfig()
        if (!response.isSuccessful || response.body()?.success != true) return
        val config = response.body()?.data ?: return
        config.menuVisibility?.let { appPreferences.saveMenuVisibility(it) }
        appPreferences.saveFeatures(config.features)
        _menuVisibilityUpdated.value = Unit
    } catch (e: Exception) {
        Log.w("DashboardViewModel", "refreshMenuVisibility failed", e)
    }
}
