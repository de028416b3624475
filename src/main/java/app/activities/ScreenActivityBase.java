/*
 * Provides one shared base for eleven screen activities, told apart by an integer variant passed
 * up from each subclass constructor. The constructor uses the variant to pick the matching member
 * injector and casts this to that concrete screen class, so each subclass must pass the number
 * that matches its own type. The Hilt hooks (component manager, generated component and default
 * ViewModel factory) all go through activityComponentManager. That method creates one
 * ActivityComponentManager per instance on first use, with double-checked locking on lock. Every
 * variant ends in the same lazy creation of the same field, so the manager returned never depends
 * on the branch taken.
 */
package app.activities;

import androidx.lifecycle.ViewModelProvider;

import app.calllog2.MemberInjector;
import app.injection.ActivityMembersInjector;

import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.RegisterDeviceActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Implements GeneratedComponentManagerHolder so Hilt can ask this activity for its component
 * manager and its generated component.
 */
public abstract class ScreenActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Created at most once per activity, on first request. It is volatile so that a thread which
     * sees a non-null value outside the lock also sees a fully built manager, which the
     * double-checked locking below relies on.
     */
    public volatile ActivityComponentManager componentManager;
    /**
     * Chooses the screen in the constructor and is read again by every switch below. In the
     * constructor, any value other than 1 to 10 takes the default branch, which casts to
     * ActivitiesActivity.
     */
    public final int variant;
    /**
     * Monitor that guards the one-time creation of componentManager. It is final and built in the
     * constructor, so it exists before any request for the manager.
     */
    public final Object lock;
    public boolean injected;

    /**
     * Example: a DialerActivity subclass passes 4, so a MemberInjector built from that dialer with
     * the number 0 is handed to l. A variant that does not match the runtime class fails its cast
     * with a ClassCastException during construction.
     */
    public ScreenActivityBase(int variant) {
        super();
        // The fields are assigned before the switch, so variant and lock are already set when an
        // injector object is built from this.
        this.variant = variant;
        this.lock = new Object();
        this.injected = false;
        // Each variant registers the member injection for its own screen once a context is available
        switch (variant) {
            case 1:
                addOnContextAvailableListener(new ActivityMembersInjector((RegisterDeviceActivity) this, 9));
                return;
            case 2:
                addOnContextAvailableListener(new ActivityMembersInjector((PendingDispositionsActivity) this, 20));
                return;
            case 3:
                addOnContextAvailableListener(new ActivityMembersInjector((DashboardActivity) this, 26));
                return;
            case 4:
                addOnContextAvailableListener(new MemberInjector((DialerActivity) this, 0));
                return;
            case 5:
                addOnContextAvailableListener(new MemberInjector((EngageHubActivity) this, 3));
                return;
            case 6:
                addOnContextAvailableListener(new MemberInjector((LeadManageActivity) this, 4));
                return;
            case 7:
                addOnContextAvailableListener(new MemberInjector((LocationActivity) this, 6));
                return;
            case 8:
                addOnContextAvailableListener(new MemberInjector((OfflineMeetingActivity) (Object) this, 7));
                return;
            case 9:
                addOnContextAvailableListener(new MemberInjector((PcaDetailActivity) this, 10));
                return;
            case 10:
                addOnContextAvailableListener(new MemberInjector((IxveZoActivity) this, 17));
                return;
            default:
                // Variant 0 and any unrecognised value land here, so a subclass other than
                // ActivitiesActivity that passes such a value throws ClassCastException.
                addOnContextAvailableListener(new ActivityMembersInjector((ActivitiesActivity) this, 4));
                return;
        }
    }

    /**
     * Used for variant 6 and repeats the double-checked creation in activityComponentManager. All
     * these helpers write the one shared field, so whichever runs first builds the manager and the
     * rest return that same object.
     */
    private final ActivityComponentManager leadManageComponentManager() {
        // The first check runs without the lock, so once the manager exists the common path never
        // synchronizes.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Used for variant 7, with the same behaviour as the other helpers.
     */
    private final ActivityComponentManager locationComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Used for variant 8.
     */
    private final ActivityComponentManager offlineMeetingComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Used for variant 9.
     */
    private final ActivityComponentManager pcaDetailComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Used for variant 3.
     */
    private final ActivityComponentManager dashboardComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Used for variant 4.
     */
    private final ActivityComponentManager dialerComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Used for variant 5.
     */
    private final ActivityComponentManager engageHubComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Every branch returns activityComponentManager(), so all variants get the same instance.
     * Variant 10 has no case here and falls to default with the same result.
     */
    @Override
    public final GeneratedComponentManager componentManager() {
        switch (this.variant) {
            case 0:
                return activityComponentManager();
            case 1:
                return activityComponentManager();
            case 2:
                return activityComponentManager();
            case 3:
                return activityComponentManager();
            case 4:
                return activityComponentManager();
            case 5:
                return activityComponentManager();
            case 6:
                return activityComponentManager();
            case 7:
                return activityComponentManager();
            case 8:
                return activityComponentManager();
            case 9:
                return activityComponentManager();
            default:
                return activityComponentManager();
        }
    }

    /**
     * Asks the lazily created manager for its component. The first call to this method also
     * creates the manager.
     */
    @Override
    public final Object generatedComponent() {
        switch (this.variant) {
            case 0:
                return activityComponentManager().generatedComponent();
            case 1:
                return activityComponentManager().generatedComponent();
            case 2:
                return activityComponentManager().generatedComponent();
            case 3:
                return activityComponentManager().generatedComponent();
            case 4:
                return activityComponentManager().generatedComponent();
            case 5:
                return activityComponentManager().generatedComponent();
            case 6:
                return activityComponentManager().generatedComponent();
            case 7:
                return activityComponentManager().generatedComponent();
            case 8:
                return activityComponentManager().generatedComponent();
            case 9:
                return activityComponentManager().generatedComponent();
            default:
                return activityComponentManager().generatedComponent();
        }
    }

    /**
     * Wraps the superclass factory with Hilt's activity factory so that ViewModels from the
     * default provider can be supplied by Hilt. The result is built the same way for every
     * variant.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.variant) {
            case 0:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 3:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 4:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 5:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 6:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 7:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 8:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            case 9:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * This is the entry point the overrides above share. Variants 0 to 2 and default create the
     * manager inline, and variants 3 to 9 delegate to the private helpers. All paths read and
     * write the same componentManager field, so one activity never holds more than one manager.
     */
    public final ActivityComponentManager activityComponentManager() {
        switch (this.variant) {
            case 0:
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ActivityComponentManager(this);
                        }
                    }
                }
                // The field is read again after the block instead of being kept in a local. That
                // works because the field only ever changes once, from null to a single manager.
                return this.componentManager;
            case 1:
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ActivityComponentManager(this);
                        }
                    }
                }
                return this.componentManager;
            case 2:
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ActivityComponentManager(this);
                        }
                    }
                }
                return this.componentManager;
            case 3:
                return dashboardComponentManager();
            case 4:
                return dialerComponentManager();
            case 5:
                return engageHubComponentManager();
            case 6:
                return leadManageComponentManager();
            case 7:
                return locationComponentManager();
            case 8:
                return offlineMeetingComponentManager();
            case 9:
                return pcaDetailComponentManager();
            // Variant 10 and any value outside 0 to 9 reach this branch.
            default:
                if (this.componentManager == null) {
                    synchronized (this.lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new ActivityComponentManager(this);
                        }
                    }
                }
                return this.componentManager;
        }
    }
}
