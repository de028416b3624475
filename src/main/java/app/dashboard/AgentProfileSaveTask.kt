/*
 * Saves an agent profile. It sets the view model's save result to loading, awaits the repository
 * update with every text field trimmed, and stores the returned result. keepPhoto is passed on as
 * keepExistingPhotoIfNull, together with a photo that may be null.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel
import com.quadetec.mobilego.util.Loading
import java.io.File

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
        viewModel._saveResult.value = Loading()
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
