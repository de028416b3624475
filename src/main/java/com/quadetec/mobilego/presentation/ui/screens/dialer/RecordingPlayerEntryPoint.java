/*
 * Hilt entry point on the singleton component, exposing AppPreferences to code that cannot take
 * field injection.
 */
package com.quadetec.mobilego.presentation.ui.screens.dialer;

import app.prefs2.AppPreferences;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface RecordingPlayerEntryPoint {
    AppPreferences appPreferences();
}
