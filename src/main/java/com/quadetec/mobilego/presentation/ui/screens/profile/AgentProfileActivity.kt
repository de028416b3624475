/*
 * The agent's own profile, opened from the dashboard (for a result: RESULT_OK after a save, so the
 * dashboard refreshes its header). AgentProfileViewModel loads the profile from the server and
 * ProfileStateObserver kind 0 fills the form (bindProfile); "Save" (ProfileClickListener, default
 * action) sends first name, last name, e-mail and the photo choice, and ProfileStateObserver kind
 * 1 shows the outcome. The avatar shows the photo picked but not yet saved, else the server photo,
 * else the initials on the avatar colour. "Change photo" opens the image picker (action 0), whose
 * result TaskAdapter.onPhotoPicked shrinks to an upload-sized JPEG and hands back through
 * pendingPhotoFile; "Remove photo" (action 1) drops the pick or marks the server photo for
 * removal. MemberInjector kind 12 fills appPreferences.
 */
package com.quadetec.mobilego.presentation.ui.screens.profile

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.alerts.LifecycleCallbackAdapter
import app.calllog2.MemberInjector
import app.pca.ui.TaskAdapter
import app.prefs2.AppPreferences
import app.profile.ui.ActivityViewModelSupplier
import app.profile.ui.ProfileClickListener
import app.profile.ui.ProfileStateObserver
import app.shared.RegisterDeviceBinding
import com.google.android.material.textfield.TextInputEditText
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse
import com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

@AndroidEntryPoint
class AgentProfileActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    @JvmField
    var binding: RegisterDeviceBinding? = null

    @JvmField
    var appPreferences: AppPreferences? = null

    /** AgentProfileViewModel, created on first use from this screen's store and Hilt factory. */
    @JvmField
    val viewModelLazy: Lazy<AgentProfileViewModel> = ViewModelLazy(
        AgentProfileViewModel::class,
        ActivityViewModelSupplier(this, 1) as () -> androidx.lifecycle.ViewModelStore,
        ActivityViewModelSupplier(this, 0) as () -> ViewModelProvider.Factory,
        ActivityViewModelSupplier(this, 2) as () -> androidx.lifecycle.viewmodel.CreationExtras
    )

    /** The loaded profile; null until the first load succeeds. */
    @JvmField
    var profile: AgentProfileResponse? = null

    /** A photo picked and prepared for upload but not yet saved. */
    @JvmField
    var selectedPhoto: File? = null

    /** Whether the next save asks the server to delete the current photo. */
    @JvmField
    var removePhoto: Boolean = false

    /** Whether the server holds a custom photo for the agent. */
    @JvmField
    var hasRemotePhoto: Boolean = false

    /** The image picker (any image type); its result goes to TaskAdapter.onPhotoPicked. */
    @JvmField
    val imagePickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            TaskAdapter(3, this).onPhotoPicked(uri)
        }

    @JvmField
    var injected: Boolean = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    /** The same pending pick, under the name the photo-pick callback uses. */
    var pendingPhotoFile: File?
        get() = selectedPhoto
        set(value) {
            selectedPhoto = value
        }

    init {
        addOnContextAvailableListener(MemberInjector(this, 12))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RegisterDeviceBinding.inflateProfile(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        val toolbar = binding.toolbar as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        binding.avatarImage!!.setOnClickListener(ProfileClickListener(this, 0))
        binding.changePhotoButton!!.setOnClickListener { imagePickerLauncher.launch("image/*") }
        binding.removePhotoButton!!.setOnClickListener(ProfileClickListener(this, 1))
        binding.submitButton.setOnClickListener(ProfileClickListener(this, 2))

        val viewModel = viewModelLazy.value
        val loadObserver = ProfileStateObserver(this, 0)
        val saveObserver = ProfileStateObserver(this, 1)
        // The view model publishes the plain profile and a kotlin.Result for saves; both are
        // turned into the loaded / failed states the observers draw.
        viewModel.profile.observe(this, LifecycleCallbackAdapter({ value: Any? ->
            if (value != null) loadObserver.invoke(TaggedObjectPayload(value))
            Unit
        }, 0))
        viewModel.saveResult.observe(this) { result ->
            if (result != null) {
                result.onSuccess { saveObserver.invoke(TaggedObjectPayload(it)) }
                    .onFailure { saveObserver.invoke(MessageWithCauseException(it.message)) }
            }
        }

        updatePhotoPreview()
        loadObserver.invoke(DefaultTaggedPayload())
        viewModel.loadProfile()
    }

    /** Fills the form from a loaded or saved profile and redraws the avatar. */
    fun bindProfile(profile: AgentProfileResponse) {
        this.profile = profile
        hasRemotePhoto = profile.hasCustomPhoto && !profile.profilePhotoUrl.isNullOrBlank()
        val b = binding ?: return
        (b.firstNameInput as TextInputEditText).setText(profile.firstName)
        (b.lastNameInput as TextInputEditText).setText(profile.lastName)
        b.emailInput.setText(profile.email)
        // The e-mail on file is the one saved, so it is shown but not edited.
        b.emailInput.isEnabled = profile.email.isBlank()
        b.phoneText!!.text = if (profile.phone.isBlank()) "" else "Phone: ${profile.phone}"
        b.phoneText!!.visibility = if (profile.phone.isBlank()) View.GONE else View.VISIBLE
        updatePhotoPreview()
    }

    /** Whether the avatar shows a photo now: a pending pick, or the server photo not marked for removal. */
    fun hasPhoto(): Boolean = selectedPhoto != null || (hasRemotePhoto && !removePhoto)

    /** The same redraw, under the name the photo-pick callback uses. */
    fun updatePhotoViews() = updatePhotoPreview()

    /**
     * Draws the avatar for the current photo state: the pending pick decoded from its file, the
     * server photo, or the initials on the avatar colour; "Remove photo" shows only when there
     * is a photo to remove.
     */
    fun updatePhotoPreview() {
        val b = binding ?: return
        val avatar = b.avatarImage!!
        val initials = b.avatarInitials!!
        val profile = profile
        val picked = selectedPhoto?.let { BitmapFactory.decodeFile(it.absolutePath) }
        if (picked != null) {
            avatar.setImageBitmap(picked)
            initials.visibility = View.GONE
        } else if (profile != null && hasRemotePhoto && !removePhoto) {
            CallerIdUtils.bindAgentAvatar(avatar as CircleImageView, initials, profile, appPreferences?.serverUrl ?: "")
        } else {
            avatar.setImageDrawable(null)
            val color = try {
                Color.parseColor(profile?.avatarColor ?: "#6366f1")
            } catch (e: IllegalArgumentException) {
                Color.parseColor("#6366f1")
            }
            avatar.setBackgroundColor(color)
            initials.text = profile?.initials ?: "?"
            initials.visibility = View.VISIBLE
        }
        b.removePhotoButton!!.visibility = if (hasPhoto()) View.VISIBLE else View.GONE
    }

    fun activityComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun componentManager(): GeneratedComponentManager<*> = activityComponentManager()

    override fun generatedComponent(): Any = activityComponentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    companion object {
        /** Read by the listeners before they touch the screen; it carries no value of its own. */
        @JvmField
        var STATIC_MARKER: Int = 0
    }
}
