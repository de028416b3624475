/*
 * Keeps the local copy of the agent's profile photo in step with the profile the server last
 * confirmed. The copy lives at files/profile_photos/agent_profile_photo.jpg (the file that logout
 * deletes), and the profile_photo_cache_key preference names the device and photo URL it was made
 * from. A profile without a custom photo removes the copy and the key; a photo the agent has just
 * uploaded is taken over from its local file; otherwise the photo is downloaded again only when the
 * key no longer matches or the file is gone. Must run off the main thread.
 */
package app.calllog

import android.content.Context
import android.util.Log
import app.prefs2.AppPreferences
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object AgentProfilePhotoCacheHelper {
    private const val TAG = "AgentProfilePhotoCache"
    private const val CONNECT_TIMEOUT_MS = 15_000
    private const val READ_TIMEOUT_MS = 30_000

    fun photoFile(context: Context): File =
        File(File(context.filesDir, "profile_photos"), "agent_profile_photo.jpg")

    /**
     * Brings the cached photo in line with [profile] for [deviceId]. [pendingPhotoFile] is the
     * file the agent uploaded in this session, if any; it is preferred over a download.
     */
    fun persistServerVerifiedProfile(
        context: Context,
        appPreferences: AppPreferences,
        deviceId: String?,
        profile: AgentProfileResponse,
        pendingPhotoFile: File?
    ) {
        val target = photoFile(context)
        val url = profile.profilePhotoUrl?.trim().orEmpty()
        if (!profile.hasCustomPhoto || url.isEmpty()) {
            if (target.exists() && !target.delete()) {
                Log.w(TAG, "could not delete cached photo ${target.path}")
            }
            appPreferences.setProfilePhotoCacheKey("")
            return
        }
        val key = "${deviceId.orEmpty()}|$url"
        if (pendingPhotoFile != null && pendingPhotoFile.isFile && pendingPhotoFile.length() > 0) {
            if (replace(target) { out -> pendingPhotoFile.inputStream().use { it.copyTo(out) } }) {
                appPreferences.setProfilePhotoCacheKey(key)
            }
            return
        }
        val cachedKey = appPreferences.getPrefs().getString("profile_photo_cache_key", null)
        if (cachedKey == key && target.isFile && target.length() > 0) {
            return
        }
        val downloaded = replace(target) { out ->
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = CONNECT_TIMEOUT_MS
                connection.readTimeout = READ_TIMEOUT_MS
                val code = connection.responseCode
                if (code !in 200..299) {
                    throw IllegalStateException("HTTP $code for profile photo")
                }
                connection.inputStream.use { it.copyTo(out) }
            } finally {
                connection.disconnect()
            }
        }
        if (downloaded) {
            appPreferences.setProfilePhotoCacheKey(key)
        }
    }

    /**
     * Writes through a temporary file beside [target] and renames it over [target] only when the
     * write finished and produced bytes, so a failed copy never leaves a broken photo behind.
     */
    private fun replace(target: File, write: (java.io.OutputStream) -> Unit): Boolean {
        val dir = target.parentFile
        if (dir != null && !dir.isDirectory && !dir.mkdirs()) {
            Log.w(TAG, "could not create ${dir.path}")
            return false
        }
        val temp = File(dir, target.name + ".tmp")
        return try {
            temp.outputStream().use(write)
            if (temp.length() == 0L) {
                temp.delete()
                false
            } else {
                if (target.exists()) {
                    target.delete()
                }
                temp.renameTo(target)
            }
        } catch (e: Exception) {
            Log.w(TAG, "profile photo not cached: ${e.message}")
            temp.delete()
            false
        }
    }
}
