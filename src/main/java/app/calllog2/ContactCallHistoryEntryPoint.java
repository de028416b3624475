/*
 * Declares an empty Hilt entry point installed in the activity component and tied to
 * ContactCallHistoryActivity; it exposes no methods.
 */
package app.calllog2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ContactCallHistoryActivity.class)
@GeneratedEntryPoint
public interface ContactCallHistoryEntryPoint {
}
