/*
 * Empty interface whose Hilt annotations tie it to PcaDetailActivity in the activity component; it
 * declares no members of its own.
 */
package app.pca.ui;

import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = PcaDetailActivity.class)
@GeneratedEntryPoint
public interface PcaDetailEntryPoint {
}
