/*
 * Empty interface whose Hilt annotations tie it to PcaHubActivity in the activity component; it
 * has no members.
 */
package app.pca.ui;

import com.quadetec.mobilego.presentation.ui.screens.pca.PcaHubActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = PcaHubActivity.class)
@GeneratedEntryPoint
public interface PcaHubEntryPoint {
}
