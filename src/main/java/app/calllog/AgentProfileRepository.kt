/*
 * Loads and updates the agent's profile through the API and stores the server's answer on the
 * device. Both fetchProfile and updateProfile pass a successful response to saveProfile, which
 * writes name, photo URL, custom-photo flag, initials and avatar color into preferences. It then
 * hands the profile and any new photo file to the photo cache helper on the IO dispatcher, and
 * last records the time of the server check. Failed responses and thrown exceptions become
 * ApiResult.Error values, so callers get a result rather than an exception.
 */
package app.calllog

import android.content.Context
import android.util.Log
import app.prefs2.AppPreferences
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.CallServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.regex.Pattern

class AgentProfileRepository(
    private val api: SimCallingApi,
    private val appPreferences: AppPreferences,
    private val context: Context
) {

    /**
     * A blank fullName leaves the stored agent name unchanged, while the other fields are always
     * overwritten. If the cache helper throws, the check timestamp is not written and the
     * exception reaches the caller.
     */
    suspend fun saveProfile(profile: AgentProfileResponse, pendingPhotoFile: File?) {
        if (!profile.fullName.isBlank()) {
            appPreferences.setAgentName(profile.fullName)
        }
        // A URL counts as a custom photo only if it points at uploaded profile storage and is not the default avatar
        val hasPhoto = profile.hasCustomPhoto ||
            !profile.profilePhotoUrl?.trim()?.lowercase().orEmpty().let { url ->
                url.isEmpty() || url.contains("default-user-avatar") ||
                    (!url.contains("agent-profiles") && !url.contains("/storage/"))
            }
        // The raw URL is stored even when hasPhoto is false, so readers must check the
        // custom-photo flag before showing it.
        appPreferences.setProfilePhotoUrl(profile.profilePhotoUrl)
        appPreferences.setProfileHasCustomPhoto(hasPhoto)
        appPreferences.sharedPreferences.edit()
            .putString("profile_initials", profile.initials?.trim().orEmpty()).apply()
        appPreferences.sharedPreferences.edit()
            .putString("profile_avatar_color", profile.avatarColor?.trim().orEmpty()).apply()
        // The device id is read before switching to the IO dispatcher and passed to the helper
        // along with the profile.
        val deviceId = appPreferences.getMcubeDeviceId()
        withContext(Dispatchers.IO) {
            AgentProfilePhotoCacheHelper.persistServerVerifiedProfile(
                context, appPreferences, deviceId, profile, pendingPhotoFile
            )
        }
        appPreferences.sharedPreferences.edit()
            .putLong("profile_photo_last_server_check_ms", System.currentTimeMillis()).apply()
    }

    suspend fun fetchProfile(): ApiResult<AgentProfileResponse> {
        return try {
            val response = api.getAgentProfile()
            val body = response.body()
            // Success needs all three: an HTTP 2xx status, success set to true in the body, and
            // non-null data.
            if (response.isSuccessful && body?.success == true && body.data != null) {
                val profile = body.data!!
                saveProfile(profile, null)
                ApiResult.Success(profile)
            } else {
                ApiResult.Error(body?.message ?: "Failed to load profile")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * fetchProfile as a kotlin.Result, for AgentProfileViewModel: the profile on success, or a
     * failure carrying the error message.
     */
    suspend fun getProfileRemote(): kotlin.Result<AgentProfileResponse> = when (val r = fetchProfile()) {
        is ApiResult.Success -> kotlin.Result.success(r.data)
        else -> kotlin.Result.failure(Exception(r.message ?: "Failed to load profile"))
    }

    /**
     * updateProfile as a kotlin.Result, for AgentProfileViewModel. The API's text parts are first
     * name, last name, email and phone, in updateProfile's order.
     */
    suspend fun updateProfileMultipart(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        avatarFile: File?,
        deleteAvatar: Boolean
    ): kotlin.Result<AgentProfileResponse> =
        when (val r = updateProfile(firstName, lastName, email, phone, avatarFile, deleteAvatar)) {
            is ApiResult.Success -> kotlin.Result.success(r.data)
            else -> kotlin.Result.failure(Exception(r.message ?: "Failed to update profile"))
        }

    /**
     * Run after a login: fetches the profile from the server, which fetchProfile stores on the
     * device. With forceMarkComplete the server-check time is written even when the fetch fails.
     */
    suspend fun syncProfileOnLogin(forceMarkComplete: Boolean = false) {
        val result = fetchProfile()
        if (result !is ApiResult.Success && forceMarkComplete) {
            appPreferences.sharedPreferences.edit()
                .putLong("profile_photo_last_server_check_ms", System.currentTimeMillis()).apply()
        }
    }

    suspend fun updateProfile(
        fullName: String,
        initials: String,
        avatarColor: String,
        email: String,
        profilePhotoFile: File?,
        removeCustomProfilePhoto: Boolean
    ): ApiResult<AgentProfileResponse> {
        return try {
            val textType = "text/plain".toMediaTypeOrNull()
            val fullNameBody = fullName.toRequestBody(textType)
            val initialsBody = initials.toRequestBody(textType)
            val avatarBody = avatarColor.toRequestBody(textType)
            val emailBody = email.toRequestBody(textType)
            val photoPart = profilePhotoFile?.let { file ->
                val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                MultipartBody.Part.createFormData("profile_photo", "profile_photo.jpg", requestFile)
            }
            // The remove flag is sent as "1" only when removal is requested; otherwise the part is
            // null and left out of the request.
            val removePhotoBody = if (removeCustomProfilePhoto) "1".toRequestBody(textType) else null
            val response = api.updateAgentProfile(fullNameBody, initialsBody, avatarBody, emailBody, photoPart, removePhotoBody)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                // When removal is requested, a photo file passed in is not handed to the cache, so
                // the removal is what gets stored locally.
                val pendingFile = if (removeCustomProfilePhoto) null else profilePhotoFile
                val profile = body.data!!
                saveProfile(profile, pendingFile)
                ApiResult.Success(profile)
            } else {
                val rawErrorBody = try {
                    // The error body is cut to 500 characters, and any failure while reading it
                    // gives null.
                    response.errorBody()?.string()?.let { it.take(500) }
                } catch (_: Exception) {
                    null
                }
                Log.e(
                    "AgentProfileRepository",
                    "updateProfile failed http=${response.code()} success=${body?.success} message=${body?.message} errorBody=$rawErrorBody"
                )
                // All field errors are merged into one text, e.g. email ["a"] and profile_photo
                // ["b"] give "a\nb".
                val parsedValidation = body?.errors?.values?.flatten()?.joinToString("\n")
                // Without structured errors, pull the first profile_photo message out of the raw JSON body
                val fallbackProfilePhotoMessage = if (parsedValidation.isNullOrBlank() && !rawErrorBody.isNullOrBlank()) {
                    if (rawErrorBody.contains("profile_photo")) {
                        // For an error body such as {"profile_photo":["The file is too large."]},
                        // group 1 is "The file is too large.", and a body with no match gives
                        // null.
                        Pattern.compile("\"profile_photo\"\\s*:\\s*\\[\\s*\"([^\"]+)\"")
                            .matcher(rawErrorBody).takeIf { it.find() }?.group(1)
                    } else null
                } else null
                // The order of preference is parsed field errors, then the profile_photo message
                // from the raw body, then the body's message.
                val fieldMessage = parsedValidation ?: fallbackProfilePhotoMessage ?: body?.message
                // The text shown to the user comes from friendlyProfilePhotoError, which gets the
                // status code, the raw body and the chosen field message.
                val userVisible = CallServiceManager.friendlyProfilePhotoError(context, response.code(), rawErrorBody, fieldMessage)
                ApiResult.Error(userVisible)
            }
        } catch (e: Exception) {
            Log.e("AgentProfileRepository", "updateProfile exception", e)
            ApiResult.Error(e.message ?: "Network error")
        }
    }
}
