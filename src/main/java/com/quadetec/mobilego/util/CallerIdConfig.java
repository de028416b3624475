/*
 * The agent's caller-ID settings read together, as the incoming-call screen builds them from
 * AppPreferences: whether caller ID is on, which callers get it (CallerIdAudience), where it is
 * shown (ChipMode), and the four per-source switches: reject blocked numbers, show spam labels,
 * show TRAI (network) names and show lead details. CallerIdUtils.passesFilters and
 * matchesDisplayRule decide from it whether a CallerIdResult is shown.
 */
package com.quadetec.mobilego.util;

public final class CallerIdConfig {
    public final boolean enabled;
    public final CallerIdAudience audience;
    public final ChipMode chipMode;
    /** Calls from blocked numbers are rejected (and their card shows as blocked). */
    public final boolean autoRejectBlocked;
    /** Spam-labelled callers are shown with their spam label. */
    public final boolean showSpam;
    /** Names from the network (CNAP / TRAI) or the call log's cached name are shown. */
    public final boolean showTrai;
    /** Lead names from the CRM or the remote caller-name cache are shown. */
    public final boolean showLead;

    public CallerIdConfig(boolean enabled, CallerIdAudience audience, ChipMode chipMode, boolean autoRejectBlocked,
                          boolean showSpam, boolean showTrai, boolean showLead) {
        this.enabled = enabled;
        this.audience = audience != null ? audience : CallerIdAudience.ALL;
        this.chipMode = chipMode != null ? chipMode : ChipMode.BOTH;
        this.autoRejectBlocked = autoRejectBlocked;
        this.showSpam = showSpam;
        this.showTrai = showTrai;
        this.showLead = showLead;
    }

    @Override
    public String toString() {
        return "CallerIdConfig(enabled=" + enabled + ", audience=" + audience + ", chipMode=" + chipMode
                + ", autoRejectBlocked=" + autoRejectBlocked + ", showSpam=" + showSpam + ", showTrai=" + showTrai
                + ", showLead=" + showLead + ")";
    }
}
