package app.reminders

import com.quadetec.mobilego.data.remote.models.response.ReminderResponse
import java.util.Locale

/**
 * The (kind, id) pair that addresses a reminder's follow-up on the server
 * (api/sim-calling/follow-ups/{kind}/{id}): the lower-cased type, with the id field that type
 * carries (campaign_lead: campaignLeadId, lead: leadId, call_activity: callActivityId). Null for
 * any other type or when that id is missing, so the caller leaves the reminder alone.
 */
fun ReminderResponse.keyForReminder(): Pair<String, Long>? {
    val kind = type.lowercase(Locale.ROOT)
    val id = when (kind) {
        "campaign_lead" -> campaignLeadId
        "lead" -> leadId
        "call_activity" -> callActivityId
        else -> null
    } ?: return null
    return Pair(kind, id)
}
