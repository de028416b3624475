package app.calllog2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FavouritesFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentEntryPoint {
}
