/*
 * Hilt entry point installed in the fragment component, with ContactsFragment as its originating
 * element. It declares no methods.
 */
package app.calllog2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = ContactsFragment.class)
@GeneratedEntryPoint
public interface CallHistoryFragmentEntryPoint {
}
