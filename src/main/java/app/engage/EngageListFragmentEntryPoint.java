/*
 * Empty Hilt entry point installed in the fragment component and tied to EngageHubFragment, the
 * engage contact list (fragment_engage_list); it declares no bindings.
 */
package app.engage;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = EngageHubFragment.class)
@GeneratedEntryPoint
public interface EngageListFragmentEntryPoint {
}
