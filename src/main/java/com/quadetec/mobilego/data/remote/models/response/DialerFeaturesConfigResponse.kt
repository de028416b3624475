/*
 * Carries dialer feature flags mapped from snake_case JSON keys, with an optional number masking
 * block.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Defaults: recording and mute tracking on, default dialer not required, number masking absent.
 */
data class DialerFeaturesConfigResponse(
    @SerializedName("default_dialer_required")
    val defaultDialerRequired: Boolean = false,

    @SerializedName("recording_mandatory")
    val recordingMandatory: Boolean = true,

    @SerializedName("mute_track_enabled")
    val muteTrackEnabled: Boolean = true,

    @SerializedName("number_masking")
    val numberMasking: NumberMaskingConfigResponse? = null
)
