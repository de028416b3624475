/*
 * Holds the agent's profile and the outcome of the latest save for the UI. `loadProfile` fetches
 * it remotely, and `saveProfile` sends a multipart update. A successful save refreshes `profile`
 * as well, so observers see the new data without reloading.
 */
package com.quadetec.mobilego.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.AgentProfileRepository
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AgentProfileViewModel @Inject constructor(
    val repository: AgentProfileRepository
) : ViewModel() {

    private val _profile = MutableLiveData<AgentProfileResponse?>()
    val profile: LiveData<AgentProfileResponse?> = _profile

    /**
     * Null until the first save finishes, then holds either the returned profile or the throwable
     * from the failed update.
     */
    val _saveResult = MutableLiveData<Result<AgentProfileResponse>?>()
    val saveResult: LiveData<Result<AgentProfileResponse>?> = _saveResult

    fun loadProfile() {
        viewModelScope.launch {
            // On failure the error is only logged, so `profile` keeps whatever value it had
            // before.
            repository.getProfileRemote().onSuccess { dto ->
                _profile.postValue(dto)
            }.onFailure { t ->
                Log.d("AgentProfileViewModel", "loadProfile failed: ${t.message}")
            }
        }
    }

    /**
     * `avatarFile` and `deleteAvatar` are passed through to the repository unchanged; their
     * combined meaning is decided there.
     */
    fun saveProfile(firstName: String, lastName: String, email: String, phone: String, avatarFile: java.io.File? = null, deleteAvatar: Boolean = false) {
        viewModelScope.launch {
            repository.updateProfileMultipart(firstName, lastName, email, phone, avatarFile, deleteAvatar).onSuccess { dto ->
                _profile.postValue(dto)
                // `_profile` is posted before `_saveResult`, so an observer reacting to the save
                // result finds the updated profile already queued.
                _saveResult.postValue(Result.success(dto))
            }.onFailure { t ->
                _saveResult.postValue(Result.failure(t))
            }
        }
    }
}
