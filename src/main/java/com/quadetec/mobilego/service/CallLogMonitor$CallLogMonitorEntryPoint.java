/*
 * Hilt entry point on the singleton component that lets uninjected code obtain the app preferences
 * and call repository.
 */
package com.quadetec.mobilego.service;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import app.prefs2.AppPreferences;

import app.calllog.CallRepository;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface CallLogMonitor$CallLogMonitorEntryPoint {
    AppPreferences appPreferences();

    CallRepository callRepository();
}
