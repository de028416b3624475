/*
 * Builds one heartbeat report as a flat set of battery, network, call, recording-queue, SIM,
 * permission, folder and location readings. Gson's SerializedName maps each reading to the
 * snake_case JSON key written into the body. Every field is nullable and defaults to null, so a
 * caller fills in only the readings it has and leaves the rest unset. The class holds no logic; it
 * only carries values from whoever builds it to the serializer.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * As a data class, it gets equals, hashCode, toString and copy from these constructor properties,
 * so copy can change one reading and keep the others. Pass arguments by name, because positional
 * arguments and componentN follow declaration order, and adding or moving a parameter shifts every
 * later position. Renaming a Kotlin property leaves the JSON unchanged, since the key comes from
 * the SerializedName string, but editing that string renames the key the server receives. Nullable
 * types let a reading be absent instead of a real value, so batteryLevel = null differs from
 * batteryLevel = 0.
 */
data class HeartbeatRequest(
    @SerializedName("battery_level") val batteryLevel: Int? = null,
    @SerializedName("signal_strength") val signalStrength: Int? = null,
    @SerializedName("network_type") val networkType: String? = null,
    @SerializedName("agent_on_call") val agentOnCall: Boolean? = null,
    @SerializedName("recording_upload_pending") val recordingUploadPending: Int? = null,
    @SerializedName("recording_upload_progress_percent") val recordingUploadProgressPercent: Int? = null,
    @SerializedName("battery_temperature") val batteryTemperature: Int? = null,
    @SerializedName("is_overheating") val isOverheating: Boolean? = null,
    // Status of the current recording upload: error, id and type.
    @SerializedName("recording_upload_error") val recordingUploadError: String? = null,
    @SerializedName("recording_upload_current_id") val recordingUploadCurrentId: Long? = null,
    @SerializedName("recording_upload_current_type") val recordingUploadCurrentType: String? = null,
    // Local recording queue depth and its breakdown.
    @SerializedName("recording_local_queue_count") val recordingLocalQueueCount: Int? = null,
    @SerializedName("recording_queue_claimable_count") val zalraNorClaimableCount: Int? = null,
    @SerializedName("recording_queue_detecting_count") val zalraNorDetectingCount: Int? = null,
    @SerializedName("recording_queue_due_now_count") val zalraNorDueNowCount: Int? = null,
    @SerializedName("fcm_token") val fcmToken: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    // SIM telemetry: active SIM cards and the slot of the only active SIM.
    @SerializedName("active_sim_count") val activeSimCount: Int? = null,
    @SerializedName("sole_active_sim_slot") val soleActiveSimSlot: Int? = null,


    // Network state.
    @SerializedName("is_wifi") val isWifi: Boolean? = null,
    @SerializedName("is_metered") val isMetered: Boolean? = null,
    // Permission and eligibility flags.
    @SerializedName("mic_granted") val micGranted: Boolean? = null,
    @SerializedName("battery_optimization_ignored") val batteryOptimizationIgnored: Boolean? = null,
    @SerializedName("is_default_dialer") val isDefaultDialer: Boolean? = null,
    @SerializedName("notifications_granted") val notificationsGranted: Boolean? = null,
    @SerializedName("read_call_log_granted") val readCallLogGranted: Boolean? = null,
    @SerializedName("read_phone_state_granted") val readPhoneStateGranted: Boolean? = null,
    @SerializedName("read_media_audio_granted") val readMediaAudioGranted: Boolean? = null,
    // Whether the SAF tree is readable.
    @SerializedName("saf_tree_readable") val safTreeReadable: Boolean? = null,
    // Remote-support code.
    @SerializedName("support_code") val supportCode: String? = null,
    // Recording folder telemetry.
    @SerializedName("recording_folder_path") val recordingFolderPath: String? = null,
    @SerializedName("recording_folder_source") val recordingFolderSource: String? = null,
    @SerializedName("recording_folder_name") val recordingFolderName: String? = null,
    @SerializedName("recording_manufacturer") val recordingManufacturer: String? = null,
    // Whether recordings upload over Wi-Fi only.
    @SerializedName("recording_upload_wifi_only") val recordingUploadWifiOnly: Boolean? = null,
    // Device location and whether the location permission is granted.
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("accuracy") val accuracy: Float? = null,
    @SerializedName("speed") val speed: Float? = null,
    @SerializedName("bearing") val bearing: Float? = null,
    @SerializedName("location_granted") val locationGranted: Boolean? = null,
    @SerializedName("is_mock") val isMock: Boolean? = null
)
