/*
 * Creates the server call log for a call first seen by CallBroadcastReceiver. The request is built
 * by the call repository (with "mobile" as the source, as every device-side log) and posted to
 * calls/log; the new id becomes the receiver's callLogId and the CallerIdUtils row cache for the
 * number, so later broadcasts for the same call adopt it instead of creating another entry.
 */
package com.quadetec.mobilego.service

import android.content.Context
import android.util.Log
import app.prefs2.AppPreferences
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.util.CallerIdUtils
import dagger.hilt.android.EntryPointAccessors

/** Every failure is logged and swallowed; the call-end path then falls back to its own lookup. */
suspend fun createBroadcastCallLog(
    context: Context,
    number: String,
    callType: String,
    @Suppress("UNUSED_PARAMETER") appPreferences: AppPreferences,
    api: SimCallingApi,
) {
    try {
        val repo = EntryPointAccessors.fromApplication(
            context.applicationContext, CallBroadcastReceiver.CallBroadcastReceiverEntryPoint::class.java
        ).callRepository()
        val request = repo.buildCallPayload(0L, number, callType, null, null, true)
        val response = api.logCall(request)
        val id = response.body()?.data?.id
        if (response.isSuccessful && response.body()?.success == true && id != null && id > 0L) {
            CallBroadcastReceiver.callLogId = id
            CallerIdUtils.cachedNumber = number
            CallerIdUtils.cachedRowId = id
            Log.d("CallBroadcastReceiver", "Created $callType call log id=$id")
        } else {
            Log.w("CallBroadcastReceiver", "Call log create failed: ${response.body()?.message ?: response.message()}")
        }
    } catch (e: Exception) {
        Log.e("CallBroadcastReceiver", "Call log create failed", e)
    }
}
