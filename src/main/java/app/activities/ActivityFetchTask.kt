/*
 * Loads server activities using values taken from the creation dates of local activity items. It
 * keeps only those whose lead phone matches the contact's number and hands the result to the
 * activity detail screen to render. fetch is a suspend function so the repository call can
 * suspend. Its steps run in order: it builds date strings from items, queries
 * agentFeaturesRepository, filters and converts the responses, and then calls renderActivities
 * with the stored leadPhone, callbacks, options and helper.
 */
package app.activities

import app.calllog.FollowUpRepository
import app.ui.handlers.FieldMapper
import app.util.DispositionUtils
import com.quadetec.mobilego.data.remote.models.response.ActivityItem
import com.quadetec.mobilego.data.remote.models.response.ActivityResponse
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity
import com.quadetec.mobilego.util.ActivityFilterOptions
import com.quadetec.mobilego.util.Success

/**
 * items supply only dates. contactPhone drives the matching, and leadPhone is only passed through
 * to rendering.
 */
class ActivityFetchTask(
    private val items: ArrayList<ActivityItem>,
    private val activity: ActivityDetailActivity,
    private val leadPhone: String,
    private val callbacks: ContactActionCallback,
    private val options: ActivityFilterOptions,
    private val helper: FieldMapper,
    private val contactPhone: String
 ) {
    suspend fun fetch() {
        val list = ArrayList<String>()
        val size = items.size
        var i1 = 0
        while (i1 < size) {
            val o2 = items[i1]
            i1++
            val s = ActivityDetailActivity.formatDate(o2.createdAt)
            // Items whose createdAt formatDate turns into null add no date.
            if (s != null) {
                list.add(s)
            }
        }
        val list1 = ArrayList<String>()
        val size1 = list.size
        var i2 = 0
        while (i2 < size1) {
            val o2 = list[i2]
            i2++
            if (o2 != "Unknown") {
                list1.add(o2)
            }
        }
        val s = list1.minOrNull() as String?
        val s1 = list1.maxOrNull() as String?
        val repository: FollowUpRepository = activity.agentFeaturesRepository
        val integer: Int? = 300
        val x3 = repository.getActivities(s, s1, integer)
        // Any result other than Success ends fetch without rendering.
        // The repository answers with ApiResult; Success is the older name of its success.
        if (x3 is Success || x3 is com.quadetec.mobilego.util.ApiResult.Success<*>) {
            val a1 = x3.value as List<ActivityResponse>?
            val iterable = a1 ?: emptyList()
            val list2 = ArrayList<ActivityResponse>()
            // Keep only activities whose lead phone matches the contact's number
            for (o2 in iterable) {
                val o4 = o2
                val sLead = DispositionUtils.normalizePhone(o4.leadPhone)
                val sContact = DispositionUtils.normalizePhone(contactPhone)
                // Both normalized numbers must have at least 7 characters. For example, 98765
                // against 98765 is rejected even though the two are equal.
                if (sLead.length >= 7 && sContact.length >= 7 &&
                    (sLead == sContact || sLead.endsWith(sContact, false) ||
                        sContact.endsWith(sLead, false))
                ) {
                    list2.add(o4)
                }
            }
            val list3 = ArrayList<ActivityItem>(list2.size)
            val size2 = list2.size
            var i = 0
            while (i < size2) {
                val o2 = list2[i]
                i++
                val response = o2
                // callLogId is cleared on every item built from a response.
                list3.add(ActivityItem.from(response).copy(mobileCallLogId = null))
            }
            // If nothing matched, renderActivities is not called at all.
            if (list3.isNotEmpty()) {
                activity.renderActivities(leadPhone, list3, callbacks, options, helper)
            }
        }
    }
}
