/*
 * Saves an agent profile. It sets the view model's save result to loading, awaits the repository
 * update with every text field trimmed, and stores the returned result. keepPhoto is passed on as
 * keepExistingPhotoIfNull, together with a photo that may be null.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel
import com.quadetec.mobilego.util.Loading
import java.io.File
import app.calllog.AgentProfileRepository
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse
import com.quadetec.mobilego.util.ApiSuccess

internal class AgentProfileSaveTask(
    val viewModel: AgentProfileViewModel,
    val firstName: String,
    val lastName: String,
    val department: String,
    val mobile: String,
    val photo: File?,
    val keepPhoto: Boolean,
) {
    suspend fun update() {
        viewModel._saveResult.value = null
        viewModel._saveResult.value = viewModel.repository.updateProfile(
            firstName = firstName.trim(),
            lastName = lastName.trim(),
            department = department.trim(),
            mobile = mobile.trim(),
            photo = photo,
            keepExistingPhotoIfNull = keepPhoto,
        )
    }
}

/**
 * The save in the form this task calls. The server's profile form takes a full name, initials,
 * avatar colour and e-mail: first and last name are joined, and the initials, colour and e-mail of
 * the current profile (fetched first) are sent again; department and mobile have no field there
 * and are not sent. Without a new photo, keepExistingPhotoIfNull false removes the custom one.
 */
private suspend fun AgentProfileRepository.updateProfile(
    firstName: String,
    lastName: String,
    department: String,
    mobile: String,
    photo: File?,
    keepExistingPhotoIfNull: Boolean,
): Result<AgentProfileResponse> {
    val current = fetchProfile()
    if (current !is ApiSuccess) return Result.failure(Exception(current.message ?: "Failed to load profile"))
    val profile = current.data
    val saved = updateProfile(
        fullName = "$firstName $lastName".trim(),
        initials = profile.initials,
        avatarColor = profile.avatarColor,
        email = profile.email,
        profilePhotoFile = photo,
        removeCustomProfilePhoto = photo == null && !keepExistingPhotoIfNull,
    )
    return if (saved is ApiSuccess) Result.success(saved.data)
    else Result.failure(Exception(saved.message ?: "Failed to update profile"))
}
