/*
 * Hilt base for the activities that extend it without passing a variant (EngageChatActivity,
 * IncomingCallActivity, ContactsLauncherActivity). The constructor registers the member injector
 * that matches the runtime class; the component manager is created once, on first request, with
 * double-checked locking on lock, as in ScreenActivityBase.
 */
package compat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.calllog2.MemberInjector;
import app.injection.ActivityMembersInjector;

import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class AppCompatActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public AppCompatActivityBase() {
        super();
        // ContactsLauncherActivity has nothing injected, so it registers no injector.
        if (this instanceof EngageChatActivity) {
            addOnContextAvailableListener(new MemberInjector((EngageChatActivity) this, 2));
        } else if (this instanceof IncomingCallActivity) {
            addOnContextAvailableListener(new ActivityMembersInjector((IncomingCallActivity) this, 28));
        }
    }

    public final ActivityComponentManager activityComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
