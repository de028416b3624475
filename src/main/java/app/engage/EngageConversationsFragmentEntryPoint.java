/*
 * Empty Hilt entry point in the fragment component for EngageConversationsFragment; onAttach casts
 * the generated component to it.
 */
package app.engage;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = EngageConversationsFragment.class)
@GeneratedEntryPoint
public interface EngageConversationsFragmentEntryPoint {
}
