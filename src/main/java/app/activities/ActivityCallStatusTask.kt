/*
 * Packs the call's id, duration, status, SIM and subscription ids and number into DispositionArgs,
 * then opens the disposition screen with those same fields.
 */
package app.activities

import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity

suspend fun ActivitiesActivity.ActivityCallStatusTask(callId: Long, durationMs: Long, status: String, simId: Long?, subscriptionId: Long?, phoneNumber: String) {
    val args = DispositionArgs(callId, durationMs, status, simId, subscriptionId, phoneNumber)
    openDisposition(args.callId, args.durationMs, args.status, args.simId, args.subscriptionId, args.phoneNumber)
}
