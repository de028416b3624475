/*
 * Grouping key of the contact activity feed: activities of one contact share a key. The campaign
 * lead id is used when present, otherwise the lead phone with everything but digits dropped,
 * otherwise the lead name; an activity with none of these gets its own key from its id.
 */
package common;

import com.quadetec.mobilego.data.remote.models.response.ActivityResponse;

public final class MathUtil {
    private MathUtil() {
    }

    public static String groupKey(ActivityResponse activity) {
        Long leadId = activity.getCampaignLeadId();
        if (leadId != null) {
            return "lead:" + leadId;
        }
        String phone = activity.getLeadPhone();
        if (phone != null) {
            String digits = phone.replaceAll("[^0-9]", "");
            if (!digits.isEmpty()) {
                return "phone:" + digits;
            }
        }
        String name = activity.getLeadName();
        if (name != null && !name.trim().isEmpty()) {
            return "name:" + name.trim();
        }
        return "activity:" + activity.getId();
    }
}
