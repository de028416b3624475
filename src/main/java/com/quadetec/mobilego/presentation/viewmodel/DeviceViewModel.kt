/*
 * Sends device-registration, login (by password or QR token) and forgot-password calls to
 * SimCallingApi, and posts each outcome on a LiveData of type Any as either Result.success or a
 * MessageWithCauseException. Both login paths hand a successful response to finalizeLoginResponse.
 * It writes session, agent, client, branch, menu and device data into AppPreferences, decides
 * whether the SIM registration screen is needed, and starts background device lookup and profile
 * sync. checkAndAutoRegisterDevice tries getDeviceInfo first and falls back to
 * findDeviceByIdentifier. Observers must branch on the runtime class, because success and failure
 * share one LiveData.
 */
package com.quadetec.mobilego.presentation.viewmodel

import app.calllog.AgentProfileRepository
import app.dashboard.UserLoginOutcome
import app.prefs2.AppPreferences
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.ForgotPasswordRequest
import com.quadetec.mobilego.data.remote.models.request.QrCodeLoginRequest
import com.quadetec.mobilego.data.remote.models.request.UserLoginRequest
import com.quadetec.mobilego.data.remote.models.response.UserLoginResponse
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt injects the application context rather than an activity context, so this view model can
 * keep it past configuration changes without holding on to a screen.
 */
@HiltViewModel
class DeviceViewModel @Inject constructor(
    val api: SimCallingApi,
    val appPreferences: AppPreferences,
    val agentProfileRepository: AgentProfileRepository,
    @JvmField val locationPingHelper: com.quadetec.mobilego.util.LocationTracker,
    @ApplicationContext val context: android.content.Context
) : ViewModel() {
    
    /**
     * Holds either Result.Success wrapping the registration response body or a
     * Result.MessageWithCauseException, the forms the register-device screen matches.
     */
    private val _registrationResult = MutableLiveData<Any>()
    val registrationResult: LiveData<Any> = _registrationResult

    /**
     * Shared by loginUser, loginWithQrCode and finalizeLoginResponse; success is always
     * TaggedObjectPayload(UserLoginOutcome), as the login and SIM screens read it, and every failure posts a
     * MessageWithCauseException with code 6.
     */
    val _userLoginResult = MutableLiveData<Any>()
    val userLoginResult: LiveData<Any> = _userLoginResult

    /**
     * On success this holds a fixed message string rather than any server response.
     */
    private val _forgotPasswordResult = MutableLiveData<Any>()
    val forgotPasswordResult: LiveData<Any> = _forgotPasswordResult

    /**
     * Looks up this handset on the server and, when it is registered, stores its
     * device id, identifier and registered SIM locally.
     * Skipped while SIM registration is still required.
     */
    suspend fun checkAndAutoRegisterDevice() {
        // Returns before any network call, so a handset still waiting on SIM registration never
        // has a device id or SIM written here from the server.
        if (appPreferences.requiresIxveZo()) {
            return
        }
        try {
            // Get device identifier
            val deviceIdentifier = try {
                // ANDROID_ID can be null; the fallback embeds the current time, so it differs on
                // every call and cannot equal an identifier the server stored earlier.
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    ?: "unknown_device_${System.currentTimeMillis()}"
            } catch (e: Exception) {
                "device_${System.currentTimeMillis()}"
            }

            // First, try to get device info directly
            try {
                val getDeviceInfoResult = api.getDeviceInfo()
                
                // Both the HTTP status and the body's success flag must hold; an HTTP 200 with
                // success=false falls through to the identifier lookup.
                if (getDeviceInfoResult.isSuccessful && getDeviceInfoResult.body()?.success == true) {
                    val deviceInfo = getDeviceInfoResult.body()?.data
                    // The identifier comparison keeps a record for some other handset from being
                    // saved; a mismatch, or isRegistered being null or false, falls through to the
                    // second lookup.
                    if (deviceInfo != null && deviceInfo.isRegistered == true && deviceInfo.deviceIdentifier == deviceIdentifier) {
                        appPreferences.setDeviceId(deviceInfo.id)
                        appPreferences.saveDeviceIdentifier(deviceInfo.deviceIdentifier)
                        appPreferences.applyRegisteredSimFromServer(
                            deviceInfo.simPhoneNumber,
                            deviceInfo.simSlot
                        )
                        return // Device already registered, no need to check further
                    }
                }
            } catch (e: Exception) {
                // Direct device info failed - fall back to the lookup by identifier
                Log.d("DeviceViewModel", "getDeviceInfo failed: ${e.message}")
            }

            // Otherwise, try to find the device by its identifier
            try {
                // Reached when getDeviceInfo threw, failed, or returned a record that was
                // unregistered or belonged to another identifier.
                val findDeviceResult = api.findDeviceByIdentifier(deviceIdentifier)
                
                if (findDeviceResult.isSuccessful && findDeviceResult.body()?.success == true) {
                    // The !! only runs after body()?.success == true has held, so the body is
                    // non-null here.
                    val deviceInfo = findDeviceResult.body()!!.data
                    // Same checks as the first lookup; if they fail, the method ends with nothing
                    // saved.
                    if (deviceInfo != null && deviceInfo.deviceIdentifier == deviceIdentifier && deviceInfo.isRegistered == true) {
                        appPreferences.setDeviceId(deviceInfo.id)
                        appPreferences.saveDeviceIdentifier(deviceInfo.deviceIdentifier)
                        appPreferences.applyRegisteredSimFromServer(
                            deviceInfo.simPhoneNumber,
                            deviceInfo.simSlot
                        )
                        return // Device already registered
                    }
                }
            } catch (e: Exception) {
                Log.e("DeviceViewModel", "Error finding device", e)
            }
        } catch (e: Exception) {
            // Silent fail - don't interrupt the user experience
            Log.e("DeviceViewModel", "Error checking device registration", e)
        }
    }

    fun registerDevice(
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
        phoneLineNumber: String? = null
    ) {
        // viewModelScope cancels the request when the view model is cleared, and it runs on the
        // main dispatcher, so assigning .value directly is allowed.
        viewModelScope.launch {
            try {
                val result = api.registerDevice(
                    deviceName = deviceName,
                    deviceIdentifier = deviceIdentifier,
                    simPhoneNumber = simPhoneNumber,
                    simOperator = simOperator,
                    androidVersion = androidVersion,
                    deviceModel = deviceModel,
                    appVersion = appVersion,
                    binNumber = binNumber,
                    simSlot = simSlot,
                    carrierName = carrierName,
                    phoneLineNumber = phoneLineNumber
                )
                val body = result.body()
                // A successful status with a null body still counts as a failure, and only the
                // HTTP code is reported, e.g. "Registration failed: 500".
                if (result.isSuccessful && body != null) {
                    _registrationResult.value = com.quadetec.mobilego.util.Result.Success(body)
                } else {
                    _registrationResult.value = com.quadetec.mobilego.util.Result.MessageWithCauseException<Any>("Registration failed: ${result.code()}")
                }
            } catch (e: Exception) {
                _registrationResult.value = com.quadetec.mobilego.util.Result.MessageWithCauseException<Any>("Registration failed: ${e.message}")
            }
        }
    }

    /**
     * Login with a token scanned from a QR code
     */
    fun loginWithQrCode(token: String) {
        viewModelScope.launch {
            try {
                // The scanned token is the user id that QrCodeLoginRequest carries.
                val qrResponse = api.qrCodeLogin(QrCodeLoginRequest(token, appPreferences.getDeviceIdentifier(), appPreferences.getDeviceName()))
                val body = qrResponse.body()
                // Needs both HTTP success and body.success == true; that comparison smart-casts
                // body to non-null for the next line.
                if (qrResponse.isSuccessful && body?.success == true) {
                    val response = body.data
                    // A server that reports success but sends no data is treated as a failed
                    // login.
                    if (response == null) {
                        _userLoginResult.value = MessageWithCauseException(6, "Invalid response data from server", null)
                        return@launch
                    }
                    // On failure finalizeLoginResponse posts its own error and returns null, so
                    // nothing is posted here and that error stays visible.
                    val outcome = finalizeLoginResponse(response)
                    if (outcome != null) {
                        _userLoginResult.value = TaggedObjectPayload(outcome)
                    }
                } else {
                    // The message is taken from the raw error body through parseLoginErrorBody and
                    // falls back to the status code.
                    _userLoginResult.value = MessageWithCauseException(
                        6,
                        parseLoginErrorBody(qrResponse.errorBody()?.string(), qrResponse.code()),
                        null
                    )
                }
            } catch (e: Exception) {
                _userLoginResult.value = MessageWithCauseException(6, e.message ?: "Login failed", null)
            }
        }
    }

    fun forgotPassword(email: String) {
        viewModelScope.launch {
            try {
                val result = api.forgotPassword(ForgotPasswordRequest(email))
                // Only the HTTP status is checked; the response body is never read.
                if (result.isSuccessful) {
                    _forgotPasswordResult.value = Result.success("Password reset email sent successfully")
                } else {
                    _forgotPasswordResult.value = MessageWithCauseException(6, "Failed to send email", null)
                }
            } catch (e: Exception) {
                _forgotPasswordResult.value = MessageWithCauseException(6, "Failed to send email: ${e.message}", null)
            }
        }
    }

    fun loginUser(email: String, password: String) {
        viewModelScope.launch {
            try {
                val result = api.loginUser(UserLoginRequest(email, password))
                val response = result.body()?.data
                // Unlike the QR path, the body here is the UserLoginResponse itself with no
                // success wrapper, so any successful status with a body goes on to finalize.
                if (result.isSuccessful && response != null) {
                    val outcome = finalizeLoginResponse(response)
                    if (outcome != null) {
                        _userLoginResult.value = TaggedObjectPayload(outcome)
                    }
                } else {
                    _userLoginResult.value = MessageWithCauseException(
                        6,
                        parseLoginErrorBody(result.errorBody()?.string(), result.code()),
                        null
                    )
                }
            } catch (e: Exception) {
                _userLoginResult.value = MessageWithCauseException(6, e.message ?: "Login failed", null)
            }
        }
    }

    /** Saves the login response to preferences and starts the post-login work. Returns null when saving fails. */
    fun finalizeLoginResponse(response: UserLoginResponse): UserLoginOutcome? {
        Log.d("DeviceViewModel", "Login data received: user=${response.user.name}, agent=${response.agent?.name}, requiresSim=${response.requiresIxveZo}")
        return try {
            // An empty token aborts before any preference is written, so no partial session is
            // stored in this case.
            if (response.apiToken.isEmpty()) {
                _userLoginResult.value =
                    MessageWithCauseException(6, "Login failed: No authentication token received from server", null)
                return null
            }
            // The token and logged-in flag are written first; if a later step throws, the catch
            // posts an error but these writes remain.
            appPreferences.saveApiToken2(response.apiToken)
            appPreferences.setLoggedIn(true)
            appPreferences.saveUserId(response.user.id)
            appPreferences.setAgentName(response.user.name)
            // With an agent, its id and trimmed role (empty when null) are stored; without one,
            // the user id stands in as agent id and the role is cleared. This runs before
            // resolveRequiresIxveZoAfterLogin, which consults isAgentRole.
            if (response.agent != null) {
                appPreferences.saveAgentId(response.agent.id)
                val role = response.agent.role?.trim().orEmpty()
                appPreferences.getPrefs().edit().putString("agent_role", role).apply()
            } else {
                appPreferences.saveAgentId(response.user.id)
                appPreferences.clearAgentRole()
            }
            // A client id of 0 or less leaves any earlier client_id in place, while the client's
            // name is always stored as company_name, with an empty string when the name is null.
            response.client?.let { client ->
                if (client.id > 0L) appPreferences.getPrefs().edit().putLong("client_id", client.id).apply()
                appPreferences.getPrefs().edit().putString("company_name", client.name ?: "").apply()
            }
            // A branch id is stored only when positive; null or 0 removes branch_id, so a branch
            // from an earlier session does not carry over.
            val branchId = response.branchId
            val branchEditor = appPreferences.getPrefs().edit()
            if (branchId != null && branchId > 0L) {
                branchEditor.putLong("branch_id", branchId)
            } else {
                branchEditor.remove("branch_id")
            }
            branchEditor.apply()
            // A whitespace-only name trims to empty and removes the key, e.g. "  " clears
            // branch_name.
            val branchName = response.branchName?.trim().orEmpty()
            val branchNameEditor = appPreferences.getPrefs().edit()
            if (branchName.isNotEmpty()) {
                branchNameEditor.putString("branch_name", branchName)
            } else {
                branchNameEditor.remove("branch_name")
            }
            branchNameEditor.apply()
            // A null menuVisibility leaves the saved menu unchanged, whereas features are always
            // passed through.
            response.menuVisibility?.let { appPreferences.saveMobileMenuVisibility(it) }
            appPreferences.setPlanFeatureModules(response.features)
            // Resolved before the device block because it decides whether the server's SIM is
            // applied as registered.
            val requiresIxveZo = resolveRequiresIxveZoAfterLogin(response)
            response.device?.let { device ->
                appPreferences.setDeviceId(device.id)
                appPreferences.saveDeviceIdentifier(device.deviceIdentifier)
                // A blank SIM number is not saved as the profile-assigned phone.
                device.simPhoneNumber.takeIf { it.isNotBlank() }
                    ?.let { appPreferences.setProfileAssignedSimPhone(it) }
                // While the SIM screen is still pending, the server's SIM is not applied, so the
                // user goes through registration instead.
                if (!requiresIxveZo) {
                    appPreferences.applyRegisteredSimFromServer(
                        device.simPhoneNumber,
                        device.simSlot
                    )
                }
            }
            // The raw decision is stored under requires_sim_registration; the extra clear call
            // runs only when registration is not needed.
            appPreferences.getPrefs().edit().putBoolean("requires_sim_registration", requiresIxveZo).apply()
            if (!requiresIxveZo) {
                appPreferences.clearIxveZoRequirement()
            }
            // This check runs after all the writes above, so an empty server URL reports failure
            // and returns null even though the session keys were already saved.
            val finalServerUrl = appPreferences.getServerUrl()
            if (finalServerUrl.isNullOrEmpty()) {
                _userLoginResult.value = MessageWithCauseException(6, "Failed to save authentication token", null)
                return null
            }
            // Background device lookup starts only when no SIM screen is pending;
            // checkAndAutoRegisterDevice also re-checks requiresIxveZo itself.
            if (!requiresIxveZo) {
                viewModelScope.launch { checkAndAutoRegisterDevice() }
            }
            // Profile sync is launched after every successful save, whatever the SIM decision, and
            // its result does not affect the returned outcome.
            viewModelScope.launch {
                agentProfileRepository.syncProfileOnLogin(forceMarkComplete = false)
            }
            // A failure to schedule the previous-day punch is only logged, and login goes on.
            try {
                com.quadetec.mobilego.util.CallServiceManager.schedulePreviousDayPunch(context)
            } catch (e: Exception) {
                Log.w("DeviceViewModel", "Previous-day punch enqueue failed", e)
            }
            // Check if SIM is present only when not prompting for registration
            val registeredSimMissingDevice = if (!requiresIxveZo) {
                // True only when a registered SIM number is stored and
                // refreshRegisteredSimPresence reports it absent; an empty stored number
                // short-circuits, so the presence refresh is skipped.
                appPreferences.getRegisteredSimPhoneNumber()?.trim().orEmpty().isNotEmpty() &&
                    !appPreferences.refreshRegisteredSimPresence()
            } else {
                false
            }
            if (registeredSimMissingDevice) {
                Log.w("DeviceViewModel", "Login: registered SIM ${appPreferences.getRegisteredSimPhoneNumber()} not found on device")
            }
            // Both login methods here only test this outcome for null before posting success; its
            // two flags are for other callers.
            UserLoginOutcome(
                requiresIxveZo,
                registeredSimMissingDevice
            )
        } catch (e: Exception) {
            // Any exception from the steps above becomes a posted error and a null return, and
            // writes made before it stay in place.
            Log.e("DeviceViewModel", "Error saving preferences", e)
            _userLoginResult.value = MessageWithCauseException(6, "Failed to save login data: ${e.message}", null)
            null
        }
    }

    /**
     * Parse 'message' from login error body; falls back to the status code.
     */
    /** The current location sample that logins send (see LocationTracker.toPingBody). */
    fun getLocationPingBody(): com.quadetec.mobilego.data.remote.models.request.LocationPingBody = locationPingHelper.toPingBody()

    fun parseLoginErrorBody(body: String?, code: Int): String {
        // Covers null, "" and whitespace-only bodies, e.g. a null body with code 401 gives "Login
        // failed: 401".
        if (body.isNullOrEmpty() || body.isBlank()) return "Login failed: $code"
        return try {
            val el = com.google.gson.JsonParser.parseString(body)
            if (el.isJsonObject) {
                // Only a primitive message is used: {"message":" Bad password "} gives "Bad
                // password". A missing key, a JSON null, an object, an array or non-JSON text
                // falls back to the code, while a whitespace-only message string trims to an empty
                // result.
                el.asJsonObject.get("message")?.takeIf { it.isJsonPrimitive }?.asString?.trim()
                    ?: "Login failed: $code"
            } else {
                "Login failed: $code"
            }
        } catch (_: Exception) {
            "Login failed: $code"
        }
    }

    /**
     * Checks run in a fixed order: a non-agent role always skips, then an explicit server flag,
     * then the locally registered SIM, then the device record.
     */
    private fun resolveRequiresIxveZoAfterLogin(response: UserLoginResponse): Boolean {
        if (!appPreferences.isAgentRole()) return false
        // An explicit false from the server also marks SIM registration complete locally.
        if (response.requiresIxveZo == false) {
            appPreferences.setMobileIxveZoComplete(true)
            return false
        }
        if (response.requiresIxveZo == true) {
            // Even when the server says true, a handset that still has a registered SIM after
            // healing skips the screen.
            appPreferences.healStaleIxveZoGate()
            if (appPreferences.hasRegisteredSimPhone()) {
                Log.d(
                    "DeviceViewModel",
                    "resolveRequiresIxveZo: server=true but handset already registered — skip SIM screen"
                )
                return false
            }
            appPreferences.setMobileIxveZoComplete(false)
            return true
        }
        // Server omitted flag — still check registered SIM before prompting
        if (appPreferences.hasRegisteredSimPhone()) {
            Log.d(
                "DeviceViewModel",
                "resolveRequiresIxveZo: local SIM registration complete"
            )
            return false
        }
        // With no server flag, no local SIM and no device record, registration is not required.
        val device = response.device ?: return false
        // Example: isRegistered true with a non-blank number gives false and marks registration
        // complete, while isRegistered null or a blank number gives true.
        val needsRegistration = device.isRegistered != true || device.simPhoneNumber.isNullOrBlank()
        if (!needsRegistration) {
            appPreferences.setMobileIxveZoComplete(true)
        }
        return needsRegistration
    }
}
