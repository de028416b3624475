/*
 * Stores the map once it is ready, enables zoom controls, sends marker clicks to a
 * SwitchingCallback bound to the activity, and marks the map ready. The first time only, it sets
 * mapVisible and records a map load through the view model. It then renders markers for any agents
 * already loaded, since the agent result can arrive before the map does.
 */
package app.location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;

import app.injection.SwitchingCallback;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;

public final class MapReadyListener implements OnMapReadyCallback {
    public final LocationActivity activity;

    public MapReadyListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        SimpleDateFormat simpleDateFormat = LocationActivity.dateFormat;
        Intrinsics.checkNotNullParameter(googleMap, "map");
        LocationActivity locationActivity = this.activity;
        locationActivity.map = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.setOnMarkerClickListener(new SwitchingCallback(28, locationActivity));
        locationActivity.mapReady = true;
        if (!locationActivity.mapVisible) {
            locationActivity.mapVisible = true;
            locationActivity.getViewModel().recordMapLoad();
        }
        locationActivity.renderAgentMarkers(locationActivity.agents);
    }
}
