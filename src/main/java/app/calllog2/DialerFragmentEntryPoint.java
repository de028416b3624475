/*
 * Empty Hilt entry point for DialerFragment, installed in FragmentComponent, declaring no
 * accessors.
 */
package app.calllog2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = DialerFragment.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface DialerFragmentEntryPoint {
}
