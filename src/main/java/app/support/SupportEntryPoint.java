/*
 * Empty Hilt entry point installed in the activity component for the support screen; it declares
 * no accessors. The activity component lists it among the entry points it implements.
 */
package app.support;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface SupportEntryPoint {
}
