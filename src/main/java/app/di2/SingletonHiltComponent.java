/*
 * Application-wide component type that, besides SingletonComponent, implements the app's entry
 * points for the recording player, CallBroadcastReceiver, CallLogMonitor, LocationBootReceiver,
 * CallerIdCacheRefresher and CallerIdMissedActions. The activity-retained and service builder
 * entry points make it the parent from which those scopes are built. FragmentGetContextFix's entry
 * point exposes Hilt's fragment-context flag.
 */
package app.di2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.RecordingPlayerEntryPoint;
import com.quadetec.mobilego.service.CallBroadcastReceiver;
import com.quadetec.mobilego.service.CallLogMonitor$CallLogMonitorEntryPoint;
import com.quadetec.mobilego.service.LocationBootReceiver;
import app.dashboard.CallerIdCacheRefresher$LookupEntryPoint;
import com.quadetec.mobilego.util.CallerIdMissedActions;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SingletonHiltComponent implements AppHiltEntryPoint, RecordingPlayerEntryPoint, CallBroadcastReceiver.CallBroadcastReceiverEntryPoint, CallLogMonitor$CallLogMonitorEntryPoint, LocationBootReceiver.LocationBootReceiverEntryPoint, CallerIdCacheRefresher$LookupEntryPoint, CallerIdMissedActions.MissedActionsEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
}
