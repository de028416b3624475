/*
 * Audio profile payload pairing the profile list with default URLs, each falling back to an empty
 * value.
 */
package com.quadetec.mobilego.data.remote.models.response

data class CallAudioProfilesResponse(
    val profiles: List<CallAudioProfileDto> = emptyList(),
    val defaults: CallAudioProfileDefaultsDto = CallAudioProfileDefaultsDto()
)
