/*
 * Gson-mapped set of three optional profile URLs for mute, hold and conference; each stays null
 * when its JSON key is absent.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class CallAudioProfileDefaultsDto(
    @SerializedName("mute_profile_url") val muteProfileUrl: String? = null,
    @SerializedName("hold_profile_url") val holdProfileUrl: String? = null,
    @SerializedName("conference_profile_url") val conferenceProfileUrl: String? = null
)
