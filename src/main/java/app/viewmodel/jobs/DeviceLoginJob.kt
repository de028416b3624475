/*
 * Runs two login requests for DeviceViewModel. Each publishes a loading state first, then either a
 * StatusResult with the response body or an ErrorResult with a message. login sends only the email
 * and password. loginUser also reads the device identifier and the assigned user from app
 * preferences, logs the attempt and any failure, and sends a UserLoginRequest. Exceptions are
 * caught and become an ErrorResult, so neither holder is left in the loading state.
 */
package app.viewmodel.jobs

import android.util.Log
import app.prefs.PrefValueSupplier
import app.request.LoginRequest2
import result.ErrorResult
import app.result.LeadsLoadingState
import app.result.StatusResult
import com.quadetec.mobilego.data.remote.models.request.UserLoginRequest
import com.alsatra.simcalling.presentation.viewmodel.DeviceViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The login replies arrive untyped (Gson maps); this reads their "message" key.
private val Any.message: String?
    get() = (this as? Map<*, *>)?.get("message") as? String

class DeviceLoginJob(private val viewModel: DeviceViewModel, private val email: String, private val password: String) : suspend (CoroutineScope) -> Unit {
    /** 0 runs login (the device login), 1 runs loginUser (the selectors DeviceViewModel passes). */
    private var kind = 0

    /** The form DeviceViewModel builds from Java; the continuation slot is unused. */
    constructor(viewModel: DeviceViewModel, email: String, password: String, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) : this(viewModel, email, password) {
        this.kind = kind
    }

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 1) loginUser() else login()
    }

    suspend fun login() {
        viewModel._loginResult.value = LeadsLoadingState()
        try {
            val response = viewModel.api.login(LoginRequest2(email, password))
            val body = response.body()
            // Success needs both a 2xx response and a non-null body. Otherwise the body's message
            // is used if present, else the fixed text.
            viewModel._loginResult.value = if (response.isSuccessful && body != null) StatusResult(body) else ErrorResult(body?.message ?: "Login failed")
        } catch (ex: Exception) {
            viewModel._loginResult.value = ErrorResult(ex.message ?: "Network error")
        }
    }

    suspend fun loginUser() {
        viewModel._userLoginResult.value = LeadsLoadingState()
        try {
            // Supplier index 2 reads the base URL, 0 the device identifier, 1 the assigned user.
            val baseUrlForLog = viewModel.appPreferences.readValue(PrefValueSupplier(viewModel.appPreferences, 2))
            Log.i(
                "DeviceViewModel",
                "loginUser attempt baseUrl=${baseUrlForLog} email=${email} deviceIdentifier=${
                    viewModel.appPreferences.readValue(PrefValueSupplier(viewModel.appPreferences, 0))
                }",
            )
            val req = UserLoginRequest(
                user_email = email,
                user_password = password,
                mobile_device_id = viewModel.appPreferences.readValue(PrefValueSupplier(viewModel.appPreferences, 0)),
                device_assigned_to = viewModel.appPreferences.readValue(PrefValueSupplier(viewModel.appPreferences, 1)),
            )
            val response = viewModel.api.loginUser(req)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                viewModel._userLoginResult.value = StatusResult(body)
            } else {
                // The error body is cut to its first 200 characters and only logged. It never
                // feeds the published message.
                val errBody = response.errorBody()?.string()?.take(200)
                Log.e("DeviceViewModel", "loginUser failed code=${response.code()} message=${body?.message} errorBody=${errBody}")
                // The fallback carries the status code, so a 401 with no body publishes "Login
                // failed (HTTP 401)".
                viewModel._userLoginResult.value = ErrorResult(body?.message ?: "Login failed (HTTP ${response.code()})")
            }
        } catch (ex: Exception) {
            // The base URL is read again because the earlier value is scoped to the try block.
            val snapshotBaseUrl = viewModel.appPreferences.readValue(PrefValueSupplier(viewModel.appPreferences, 2))
            Log.e("DeviceViewModel", "loginUser exception baseUrl=$snapshotBaseUrl type=${ex::class.java.simpleName} msg=${ex.message}", ex)
            viewModel._userLoginResult.value = ErrorResult(ex.message ?: "Network error")
        }
    }
}
