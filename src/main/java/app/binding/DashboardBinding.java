/*
 * Holds typed references to the views of the dashboard layout, so screen code can reach each view
 * without repeated lookups. The static inflate method builds the layout with no parent and finds
 * every required child by id in a fixed order. It casts each child to its widget type and passes
 * them all to the constructor, which only stores them. A binding is built in one step and never
 * changes afterwards. If any required view is absent, inflate throws a NullPointerException naming
 * the first missing id instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.quadetec.mobilego.R;

import androidx.viewbinding.ViewBindings;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is public and final, so the fields of one instance always point into the single view
 * tree that inflate created for that instance.
 */
public final class DashboardBinding {
    /**
     * Each declared type must match the widget class used in the layout, because inflate casts to
     * exactly these types. Changing a tag in the layout without changing the field type makes
     * inflate throw ClassCastException.
     */
    public final MaterialButton breakButton;
    public final ImageView dateNextButton;
    public final ImageView datePrevButton;
    public final MaterialButton endSessionButton;
    public final ImageView menuButton;
    public final MaterialButton offlineDetailsButton;
    public final MaterialButton offlinePrimaryButton;
    public final MaterialButton startSessionButton;
    /**
     * The card fields mix two container types, LinearLayout and MaterialCardView, and each follows
     * its layout entry. Styling code must use the API of the declared type, because a LinearLayout
     * offers none of the card-specific setters.
     */
    public final LinearLayout cardActivities;
    public final MaterialCardView cardCallBacks;
    public final LinearLayout cardCampaigns;
    public final MaterialCardView cardIncoming;
    public final LinearLayout cardLocation;
    public final MaterialCardView cardMissed;
    public final LinearLayout cardMyLeads;
    public final LinearLayout cardMyQueue;
    public final MaterialCardView cardOfflineMeeting;
    public final MaterialCardView cardOutgoing;
    public final LinearLayout cardReminders;
    public final MaterialCardView cardRemindersStats;
    public final LinearLayout cardTeam;
    public final MaterialCardView cardViewMore;
    /**
     * These two are looked up as descendants of the root, the same way as the other children, and
     * are never taken from the root itself.
     */
    public final BottomNavigationView dashboardBottomNav;
    public final NestedScrollView dashboardScrollView;
    /**
     * When the binding is built by inflate, rootView and drawerLayout hold the same object, the
     * root of the inflated tree. This is the view to pass to setContentView or add to a parent,
     * since inflate attaches it to nothing.
     */
    public final DrawerLayout rootView;
    /**
     * Unlike every other child field, this one is never looked up by id. Inflate obtains it by
     * casting the root view, so the layout's root element must be a DrawerLayout.
     */
    public final DrawerLayout drawerLayout;
    /**
     * ivProfile is declared as CircleImageView from the hdodenhof library, a subclass of
     * ImageView, so the layout must use that class for the cast in inflate to succeed.
     */
    public final ImageView ivAgentStatusDot;
    public final ImageView ivMyLeadsIcon;
    public final CircleImageView ivProfile;
    public final NavigationView navView;
    /**
     * All of these are typed as TextView, and a cast to TextView accepts any subclass. An EditText
     * or a button placed in the layout for one of these ids would therefore still bind without
     * error.
     */
    public final TextView tvCallBacks;
    public final TextView tvCompanyName;
    public final TextView tvDate;
    public final TextView tvIncoming;
    public final TextView tvMissed;
    public final TextView tvMyLeadsLabel;
    public final TextView tvOfflineStatus;
    public final TextView tvOfflineTimer;
    public final TextView tvOutgoing;
    public final TextView tvProfileInitials;
    public final TextView tvReminders;
    public final TextView tvToday;
    /**
     * The two pulse views are kept as plain View because inflate applies no cast to them. Any
     * widget class in the layout is accepted for these ids.
     */
    public final View vOfflinePulseInner;
    public final View vOfflinePulseOuter;
    /**
     * Stores its 44 arguments without checking them, so the non-null guarantee holds only for
     * instances returned by inflate. Direct callers must supply every view themselves. Many
     * parameters share a type, so two TextView arguments passed in swapped order still compile and
     * silently bind the wrong views.
     */
    public DashboardBinding(DrawerLayout rootView, MaterialButton breakButton, ImageView dateNextButton,
                             ImageView datePrevButton, MaterialButton endSessionButton, ImageView menuButton,
                             MaterialButton offlineDetailsButton, MaterialButton offlinePrimaryButton,
                             MaterialButton startSessionButton, LinearLayout cardActivities,
                             MaterialCardView cardCallBacks, LinearLayout cardCampaigns,
                             MaterialCardView cardIncoming, LinearLayout cardLocation,
                             MaterialCardView cardMissed, LinearLayout cardMyLeads,
                             LinearLayout cardMyQueue, MaterialCardView cardOfflineMeeting,
                             MaterialCardView cardOutgoing, LinearLayout cardReminders,
                             MaterialCardView cardRemindersStats, LinearLayout cardTeam,
                             MaterialCardView cardViewMore, BottomNavigationView dashboardBottomNav,
                             NestedScrollView dashboardScrollView, DrawerLayout drawerLayout,
                             ImageView ivAgentStatusDot, ImageView ivMyLeadsIcon, CircleImageView ivProfile,
                             NavigationView navView, TextView tvCallBacks, TextView tvCompanyName,
                             TextView tvDate, TextView tvIncoming, TextView tvMissed,
                             TextView tvMyLeadsLabel, TextView tvOfflineStatus, TextView tvOfflineTimer,
                             TextView tvOutgoing, TextView tvProfileInitials, TextView tvReminders,
                             TextView tvToday, View vOfflinePulseInner, View vOfflinePulseOuter) {
        // The order of these assignments does not matter. Java checks at compile time that each
        // final field is set exactly once, so a new field needs both a parameter and an assignment
        // here.
        this.rootView = rootView;
        this.breakButton = breakButton;
        this.dateNextButton = dateNextButton;
        this.datePrevButton = datePrevButton;
        this.endSessionButton = endSessionButton;
        this.menuButton = menuButton;
        this.offlineDetailsButton = offlineDetailsButton;
        this.offlinePrimaryButton = offlinePrimaryButton;
        this.startSessionButton = startSessionButton;
        this.cardActivities = cardActivities;
        this.cardCallBacks = cardCallBacks;
        this.cardCampaigns = cardCampaigns;
        this.cardIncoming = cardIncoming;
        this.cardLocation = cardLocation;
        this.cardMissed = cardMissed;
        this.cardMyLeads = cardMyLeads;
        this.cardMyQueue = cardMyQueue;
        this.cardOfflineMeeting = cardOfflineMeeting;
        this.cardOutgoing = cardOutgoing;
        this.cardReminders = cardReminders;
        this.cardRemindersStats = cardRemindersStats;
        this.cardTeam = cardTeam;
        this.cardViewMore = cardViewMore;
        this.dashboardBottomNav = dashboardBottomNav;
        this.dashboardScrollView = dashboardScrollView;
        this.drawerLayout = drawerLayout;
        this.ivAgentStatusDot = ivAgentStatusDot;
        this.ivMyLeadsIcon = ivMyLeadsIcon;
        this.ivProfile = ivProfile;
        this.navView = navView;
        this.tvCallBacks = tvCallBacks;
        this.tvCompanyName = tvCompanyName;
        this.tvDate = tvDate;
        this.tvIncoming = tvIncoming;
        this.tvMissed = tvMissed;
        this.tvMyLeadsLabel = tvMyLeadsLabel;
        this.tvOfflineStatus = tvOfflineStatus;
        this.tvOfflineTimer = tvOfflineTimer;
        this.tvOutgoing = tvOutgoing;
        this.tvProfileInitials = tvProfileInitials;
        this.tvReminders = tvReminders;
        this.tvToday = tvToday;
        this.vOfflinePulseInner = vOfflinePulseInner;
        this.vOfflinePulseOuter = vOfflinePulseOuter;
    }
    /**
     * Inflates the dashboard layout and either returns a binding whose fields are all non-null or
     * throws. Each lookup is nested inside the success check of the one before, so the method
     * stops at the first missing view. A view found with the wrong class makes its cast throw
     * ClassCastException. That exception is not caught and reaches the caller, rather than the
     * NullPointerException used for missing views.
     */
    public static DashboardBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's root detached
        // from any hierarchy. Layout attributes that depend on a parent are not applied, and the
        // caller must attach the result.
        View view = layoutInflater.inflate(R.layout.activity_dashboard, null, false);
        // id always holds the id of the lookup being tried and is reassigned just before each
        // search. When a check fails and control falls to the end of the method, id still names
        // the view that was missing.
        int id = R.id.btnBreak;
        // Casting a null reference succeeds in Java, so this cast never fails for a missing view.
        // The null check that follows is what detects absence.
        MaterialButton breakButton = ((MaterialButton) ViewBindings.findChildViewById(view, id));
        // This check wraps every later lookup. A failure here skips all remaining searches and
        // goes straight to the error path, and no binding is created.
        if(breakButton != null) {
            id = R.id.btnDateNext;
            ImageView dateNextButton = ((ImageView) ViewBindings.findChildViewById(view, id));
            if(dateNextButton != null) {
                id = R.id.btnDatePrev;
                ImageView datePrevButton = ((ImageView) ViewBindings.findChildViewById(view, id));
                if(datePrevButton != null) {
                    id = R.id.btnEndSession;
                    MaterialButton endSessionButton = ((MaterialButton) ViewBindings.findChildViewById(view, id));
                    if(endSessionButton != null) {
                        id = R.id.btnMenu;
                        ImageView menuButton = ((ImageView) ViewBindings.findChildViewById(view, id));
                        if(menuButton != null) {
                            id = R.id.btnOfflineDetails;
                            MaterialButton offlineDetailsButton = ((MaterialButton) ViewBindings.findChildViewById(view, id));
                            if(offlineDetailsButton != null) {
                                id = R.id.btnOfflinePrimary;
                                MaterialButton offlinePrimaryButton = ((MaterialButton) ViewBindings.findChildViewById(view, id));
                                if(offlinePrimaryButton != null) {
                                    // btnShare is a required view like the others. A layout
                                    // without it makes inflate throw, and the message names the
                                    // btnShare id.
                                    id = R.id.btnShare;
                                    ImageView btnShare = ((ImageView) ViewBindings.findChildViewById(view, id));
                                    if(btnShare != null) {
                                        id = R.id.btnStartSession;
                                        MaterialButton startSessionButton = ((MaterialButton) ViewBindings.findChildViewById(view, id));
                                        if(startSessionButton != null) {
                                            id = R.id.cardActivities;
                                            LinearLayout cardActivities = ((LinearLayout) ViewBindings.findChildViewById(view, id));
                                            if(cardActivities != null) {
                                                id = R.id.cardCallBacks;
                                                // The MaterialCardView cards must be that class or a
                                                // subclass in the layout. The LinearLayout cards,
                                                // such as cardCampaigns just before and cardLocation
                                                // just after, must be LinearLayout instead.
                                                MaterialCardView cardCallBacks = ((MaterialCardView) ViewBindings.findChildViewById(view, id));
                                                if(cardCallBacks != null) {
                                                    id = R.id.cardCampaigns;
                                                    LinearLayout cardCampaigns = ((LinearLayout) ViewBindings.findChildViewById(view, id));
                                                    if(cardCampaigns != null) {
                                                        id = R.id.cardIncoming;
                                                        MaterialCardView cardIncoming = ((MaterialCardView) ViewBindings.findChildViewById(view, id));
                                                        if(cardIncoming != null) {
                                                            id = R.id.cardLocation;
                                                            LinearLayout cardLocation = ((LinearLayout) ViewBindings.findChildViewById(view, id));
                                                            if(cardLocation != null) {
                                                                id = R.id.cardMissed;
                                                                MaterialCardView cardMissed = ((MaterialCardView) ViewBindings.findChildViewById(view, id));
                                                                if(cardMissed != null) {
                                                                    id = R.id.cardMyLeads;
                                                                    LinearLayout cardMyLeads = ((LinearLayout) ViewBindings.findChildViewById(view, id));
                                                                    if(cardMyLeads != null) {
                                                                        id = R.id.cardMyQueue;
                                                                        LinearLayout cardMyQueue = ((LinearLayout) ViewBindings.findChildViewById(view, id));
                                                                        if(cardMyQueue != null) {
                                                                            id = R.id.cardOfflineMeeting;
                                                                            MaterialCardView cardOfflineMeeting = ((MaterialCardView) ViewBindings.findChildViewById(view, id));
                                                                            if(cardOfflineMeeting != null) {
                                                                                id = R.id.cardOutgoing;
                                                                                MaterialCardView cardOutgoing = ((MaterialCardView) ViewBindings.findChildViewById(view, id));
                                                                                if(cardOutgoing != null) {
                                                                                    id = R.id.cardReminders;
                                                                                    LinearLayout cardReminders = ((LinearLayout) ViewBindings.findChildViewById(view, id));
                                                                                    if(cardReminders != null) {
                                                                                        id = R.id.cardRemindersStats;
                                                                                        MaterialCardView cardRemindersStats = ((MaterialCardView) ViewBindings.findChildViewById(view, id));
                                                                                        if(cardRemindersStats != null) {
                                                                                            id = R.id.cardTeam;
                                                                                            LinearLayout cardTeam = ((LinearLayout) ViewBindings.findChildViewById(view, id));
                                                                                            if(cardTeam != null) {
                                                                                                id = R.id.cardViewMore;
                                                                                                MaterialCardView cardViewMore = ((MaterialCardView) ViewBindings.findChildViewById(view, id));
                                                                                                if(cardViewMore != null) {
                                                                                                    // The lookup order matters only for error reporting.
                                                                                                    // When several views are missing, the exception
                                                                                                    // names the one tried first in this chain.
                                                                                                    id = R.id.dashboardBottomNav;
                                                                                                    BottomNavigationView dashboardBottomNav = ((BottomNavigationView) ViewBindings.findChildViewById(view, id));
                                                                                                    if(dashboardBottomNav != null) {
                                                                                                        id = R.id.dashboardScrollView;
                                                                                                        NestedScrollView dashboardScrollView = ((NestedScrollView) ViewBindings.findChildViewById(view, id));
                                                                                                        if(dashboardScrollView != null) {
                                                                                                            // The drawer is the root itself, so it is cast
                                                                                                            // directly, with no lookup and no null check. If the
                                                                                                            // layout root is some other class, this cast throws
                                                                                                            // ClassCastException before the remaining views are
                                                                                                            // searched.
                                                                                                            DrawerLayout drawerLayout = (DrawerLayout)view;
                                                                                                            // The cast above does not change id, and id is
                                                                                                            // reassigned here before the next search, so a
                                                                                                            // failure from this point on still reports the
                                                                                                            // correct view.
                                                                                                            id = R.id.ivAgentStatusDot;
                                                                                                            ImageView ivAgentStatusDot = ((ImageView) ViewBindings.findChildViewById(view, id));
                                                                                                            if(ivAgentStatusDot != null) {
                                                                                                                id = R.id.ivMyLeadsIcon;
                                                                                                                ImageView ivMyLeadsIcon = ((ImageView) ViewBindings.findChildViewById(view, id));
                                                                                                                if(ivMyLeadsIcon != null) {
                                                                                                                    id = R.id.ivProfile;
                                                                                                                    // This cast requires CircleImageView specifically. A
                                                                                                                    // plain ImageView in the layout for ivProfile fails
                                                                                                                    // here, although ivMyLeadsIcon just above accepts
                                                                                                                    // any ImageView.
                                                                                                                    CircleImageView ivProfile = ((CircleImageView) ViewBindings.findChildViewById(view, id));
                                                                                                                    if(ivProfile != null) {
                                                                                                                        id = R.id.navView;
                                                                                                                        // navView is found by id under the same root as the
                                                                                                                        // other views, so the layout must place it as a
                                                                                                                        // descendant of the drawer.
                                                                                                                        NavigationView navView = ((NavigationView) ViewBindings.findChildViewById(view, id));
                                                                                                                        if(navView != null) {
                                                                                                                            id = R.id.tvCallBacks;
                                                                                                                            // The twelve TextView lookups from here on differ
                                                                                                                            // only in their id. When one of them is missing,
                                                                                                                            // only the resource name in the exception message
                                                                                                                            // tells which one.
                                                                                                                            TextView tvCallBacks = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                            if(tvCallBacks != null) {
                                                                                                                                id = R.id.tvCompanyName;
                                                                                                                                TextView tvCompanyName = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                if(tvCompanyName != null) {
                                                                                                                                    id = R.id.tvDate;
                                                                                                                                    TextView tvDate = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                    if(tvDate != null) {
                                                                                                                                        id = R.id.tvIncoming;
                                                                                                                                        TextView tvIncoming = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                        if(tvIncoming != null) {
                                                                                                                                            id = R.id.tvMissed;
                                                                                                                                            TextView tvMissed = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                            if(tvMissed != null) {
                                                                                                                                                id = R.id.tvMyLeadsLabel;
                                                                                                                                                TextView tvMyLeadsLabel = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                                if(tvMyLeadsLabel != null) {
                                                                                                                                                    id = R.id.tvOfflineStatus;
                                                                                                                                                    TextView tvOfflineStatus = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                                    if(tvOfflineStatus != null) {
                                                                                                                                                        id = R.id.tvOfflineTimer;
                                                                                                                                                        TextView tvOfflineTimer = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                                        if(tvOfflineTimer != null) {
                                                                                                                                                            id = R.id.tvOutgoing;
                                                                                                                                                            TextView tvOutgoing = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                                            if(tvOutgoing != null) {
                                                                                                                                                                id = R.id.tvProfileInitials;
                                                                                                                                                                TextView tvProfileInitials = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                                                if(tvProfileInitials != null) {
                                                                                                                                                                    id = R.id.tvReminders;
                                                                                                                                                                    TextView tvReminders = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                                                    if(tvReminders != null) {
                                                                                                                                                                        id = R.id.tvToday;
                                                                                                                                                                        TextView tvToday = ((TextView) ViewBindings.findChildViewById(view, id));
                                                                                                                                                                        if(tvToday != null) {
                                                                                                                                                                            id = R.id.vOfflinePulseInner;
                                                                                                                                                                            // Only presence is checked for the pulse views.
                                                                                                                                                                            // There is no cast, so a missing id is the only way
                                                                                                                                                                            // these two lookups can fail.
                                                                                                                                                                            View vOfflinePulseInner = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if(vOfflinePulseInner != null) {
                                                                                                                                                                                id = R.id.vOfflinePulseOuter;
                                                                                                                                                                                View vOfflinePulseOuter = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if(vOfflinePulseOuter != null){
                                                                                                                                                                                    // Reached only when all 43 lookups and the root cast
                                                                                                                                                                                    // have succeeded. The drawer is passed twice, first
                                                                                                                                                                                    // as rootView and again as drawerLayout, so both
                                                                                                                                                                                    // fields refer to the same object. Arguments follow
                                                                                                                                                                                    // the constructor's parameter order, not the lookup
                                                                                                                                                                                    // order: drawerLayout is obtained after
                                                                                                                                                                                    // dashboardScrollView but is passed first.
                                                                                                                                                                                    return new app.binding.DashboardBinding(drawerLayout,breakButton,dateNextButton,datePrevButton,endSessionButton,menuButton,offlineDetailsButton,offlinePrimaryButton,startSessionButton,cardActivities,cardCallBacks,cardCampaigns,cardIncoming,cardLocation,cardMissed,cardMyLeads,cardMyQueue,cardOfflineMeeting,cardOutgoing,cardReminders,cardRemindersStats,cardTeam,cardViewMore,dashboardBottomNav,dashboardScrollView,drawerLayout,ivAgentStatusDot,ivMyLeadsIcon,ivProfile,navView,tvCallBacks,tvCompanyName,tvDate,tvIncoming,tvMissed,tvMyLeadsLabel,tvOfflineStatus,tvOfflineTimer,tvOutgoing,tvProfileInitials,tvReminders,tvToday,vOfflinePulseInner,vOfflinePulseOuter);
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some check has failed. For example, if btnDateNext is absent, the
        // btnBreak check passes, id is set to btnDateNext's id, and that lookup yields null. Every
        // nested block is then skipped, and getResourceName turns the id into a name of the form
        // package:id/btnDateNext for the message.
        String resourceName = view.getResources().getResourceName(id);
        // The method has no normal return on this path, so a caller never receives a binding with
        // missing fields.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
