/*
 * Empty Hilt entry point installed in the fragment component, with CallLogFragment as its
 * originating class; it declares no methods.
 */
package app.calllog2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = RecordingPlayerDialogFragment.class)
@GeneratedEntryPoint
public interface FragmentHiltEntryPoint {}
