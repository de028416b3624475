/*
 * Immutable value holding the number-masking settings: whether masking is on, the style name, how
 * many leading and trailing digits stay visible, the mask character, which of five app surfaces
 * apply it, and a plan flag. equals, hashCode and toString cover all eleven fields, so instances
 * compare and hash by value.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class MaskingConfig {
    public final boolean enabled;
    public final String maskStyle;
    public final int prefixDigits;
    public final boolean surfaceCampaigns;
    public final boolean surfaceCloudDialer;
    public final boolean surfaceDialer;
    public final boolean surfaceFollowUps;
    public final boolean surfaceLeads;
    public final char maskChar;
    public final int suffixDigits;
    public final boolean planEnabled;

    /**
     * Defaults are masking off, style "suffix", 4 trailing digits, no leading digits, 'X' as the
     * mask, every surface on and the plan flag off.
     */
    public MaskingConfig() {
        this(false, "suffix", 4, 0, 'X', true, true, true, true, true, false);
    }

    /**
     * The argument order differs from the field order: suffix digits come before prefix digits,
     * and the surfaces go leads, dialer, cloud dialer, follow-ups, campaigns.
     */
    public MaskingConfig(boolean enabled, String mask, int suffixDigits, int prefixDigits, char maskChar, boolean leads, boolean dialer, boolean cloudDialer, boolean followUps, boolean campaigns, boolean planEnabled) {
        this.enabled = enabled;
        this.maskStyle = mask;
        this.suffixDigits = suffixDigits;
        this.prefixDigits = prefixDigits;
        this.maskChar = maskChar;
        this.surfaceLeads = leads;
        this.surfaceDialer = dialer;
        this.surfaceCloudDialer = cloudDialer;
        this.surfaceFollowUps = followUps;
        this.surfaceCampaigns = campaigns;
        this.planEnabled = planEnabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaskingConfig)) {
            return false;
        }
        MaskingConfig maskingConfig = (MaskingConfig) obj;
        if (this.enabled != maskingConfig.enabled) {
            return false;
        }
        // maskStyle is compared through Intrinsics.areEqual rather than a direct equals call.
        if (!Intrinsics.areEqual(this.maskStyle, maskingConfig.maskStyle)) {
            return false;
        }
        if (this.suffixDigits != maskingConfig.suffixDigits) {
            return false;
        }
        if (this.prefixDigits != maskingConfig.prefixDigits) {
            return false;
        }
        if (this.maskChar != maskingConfig.maskChar) {
            return false;
        }
        if (this.surfaceLeads != maskingConfig.surfaceLeads) {
            return false;
        }
        if (this.surfaceDialer != maskingConfig.surfaceDialer) {
            return false;
        }
        if (this.surfaceCloudDialer != maskingConfig.surfaceCloudDialer) {
            return false;
        }
        if (this.surfaceFollowUps != maskingConfig.surfaceFollowUps) {
            return false;
        }
        if (this.surfaceCampaigns != maskingConfig.surfaceCampaigns) {
            return false;
        }
        return this.planEnabled == maskingConfig.planEnabled;
    }

    @Override
    public final int hashCode() {
        // Any field added to equals must be added here too, so that equal configs keep equal
        // hashes.
        int styleHash = (Boolean.hashCode(this.enabled) * 31 + this.maskStyle.hashCode()) * 31;
        int suffixHash = (styleHash + Integer.hashCode(this.suffixDigits)) * 31;
        int prefixHash = (suffixHash + Integer.hashCode(this.prefixDigits)) * 31;
        int surfacesHash = ((((((Character.hashCode(this.maskChar) + prefixHash) * 31 + Boolean.hashCode(this.surfaceLeads)) * 31 + Boolean.hashCode(this.surfaceDialer)) * 31 + Boolean.hashCode(this.surfaceCloudDialer)) * 31 + Boolean.hashCode(this.surfaceFollowUps)) * 31 + Boolean.hashCode(this.surfaceCampaigns)) * 31;
        return Boolean.hashCode(this.planEnabled) + surfacesHash;
    }

    @Override
    public final String toString() {
        // The printed label reads "Config", not the class name.
        StringBuilder builder = new StringBuilder("Config(enabled=");
        builder.append(this.enabled);
        builder.append(", maskStyle=");
        builder.append(this.maskStyle);
        builder.append(", suffixDigits=");
        builder.append(this.suffixDigits).append(", prefixDigits=").append(this.prefixDigits).append(", maskChar=");
        return builder.append(this.maskChar).append(", surfaceLeads=").append(this.surfaceLeads).append(", surfaceDialer=").append(this.surfaceDialer)
                .append(", surfaceCloudDialer=").append(this.surfaceCloudDialer).append(", surfaceFollowUps=").append(this.surfaceFollowUps)
                .append(", surfaceCampaigns=").append(this.surfaceCampaigns).append(", planEnabled=").append(this.planEnabled).append(")").toString();
    }
}
