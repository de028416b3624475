/*
 * Empty Hilt entry point installed in the activity component, with DialerActivity as its
 * originating class; it declares no methods.
 */
package app.calllog2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = DialerActivity.class)
@GeneratedEntryPoint
public interface DialerActivityEntryPoint {}
