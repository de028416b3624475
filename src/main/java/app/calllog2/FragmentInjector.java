/*
 * Hilt entry point installed in the fragment component, with RecentCallsFragment as its
 * originating class; it declares no methods.
 */
package app.calllog2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = RecentCallsFragment.class)
public interface FragmentInjector {
}
