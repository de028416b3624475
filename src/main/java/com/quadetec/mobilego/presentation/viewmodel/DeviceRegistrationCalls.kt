/*
 * The device registration call in the form DeviceViewModel makes it: one argument per field,
 * packed into the RegisterDeviceRequest body that SimCallingApi.registerDevice sends.
 */
package com.quadetec.mobilego.presentation.viewmodel

import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.RegisterDeviceRequest
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.DeviceRegistrationResponse
import retrofit2.Response

suspend fun SimCallingApi.registerDevice(
    deviceName: String,
    deviceIdentifier: String,
    simPhoneNumber: String,
    simOperator: String,
    androidVersion: String,
    deviceModel: String,
    appVersion: String,
    binNumber: String,
    simSlot: Int? = null,
    carrierName: String? = null,
    phoneLineNumber: String? = null,
): Response<ApiResponse<DeviceRegistrationResponse>> =
    registerDevice(
        RegisterDeviceRequest(
            device_name = deviceName,
            device_identifier = deviceIdentifier,
            sim_phone_number = simPhoneNumber,
            sim_operator = simOperator,
            android_version = androidVersion,
            device_model = deviceModel,
            app_version = appVersion,
            bin_number = binNumber,
            sim_slot = simSlot,
            carrier_name = carrierName,
            phone_line_number = phoneLineNumber,
        )
    )
