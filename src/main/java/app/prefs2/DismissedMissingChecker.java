/*
 * Answers whether a timestamp appears in the list of manually dismissed missing recordings, which
 * is stored as a JSON array under manually_dismissed_missing_json. The id to look for comes from
 * AppPreferences.syncKey applied to the timestamp and includeFlag. A missing, blank or
 * unparsable list answers false instead of throwing.
 */
package app.prefs2;

import org.json.JSONArray;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DismissedMissingChecker implements Function0<Object> {
    public final boolean includeFlag;
    public final AppPreferences owner;
    public final long timestamp;

    public DismissedMissingChecker(AppPreferences appPreferences, boolean includeFlag, long timestamp) {
        this.owner = appPreferences;
        this.includeFlag = includeFlag;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        boolean dismissed;
        String string = this.owner.getPrefs().getString("manually_dismissed_missing_json", null);
        if (string == null) {
            string = "";
        }
        try {
            if (StringsKt.isBlank(string)) {
                return Boolean.FALSE;
            }
            JSONArray jsonArray = new JSONArray(string);
            String prefixedId = AppPreferences.syncKey(this.timestamp, this.includeFlag);
            int length = jsonArray.length();
            int i = 0;
            while (true) {
                if (i >= length) {
                    dismissed = false;
                    break;
                }
                // optString turns each entry into its string form, so only an exact string match
                // counts, and the scan stops at the first hit.
                if (Intrinsics.areEqual(jsonArray.optString(i), prefixedId)) {
                    dismissed = true;
                    break;
                }
                i++;
            }
            return Boolean.valueOf(dismissed);
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }
}
