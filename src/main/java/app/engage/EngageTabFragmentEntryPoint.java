/*
 * Empty Hilt entry point installed in the fragment component for EngageTabFragment; it declares no
 * bindings.
 */
package app.engage;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = EngageGroupsFragment.class)
@GeneratedEntryPoint
public interface EngageTabFragmentEntryPoint {
}
