/*
 * Body of the second API's device registration (SimCallingApi2.register): the device's name and
 * identifier, the SIM's number and operator, and the Android version, model and app version,
 * under the same keys as the main API's RegisterDeviceRequest.
 */
package requests

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("device_identifier") val deviceIdentifier: String,
    @SerializedName("sim_phone_number") val simPhoneNumber: String,
    @SerializedName("sim_operator") val simOperator: String,
    @SerializedName("android_version") val androidVersion: String,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("app_version") val appVersion: String,
)
