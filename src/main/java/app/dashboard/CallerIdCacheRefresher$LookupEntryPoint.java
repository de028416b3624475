/*
 * Hilt entry point on the singleton component through which code outside injection (the caller-ID
 * cache refresh started from the overlay and the call receivers) reaches the call repository that
 * CallerIdCacheRefresher uses for its server caller-ID lookups.
 */
package app.dashboard;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import app.calllog.CallRepository;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface CallerIdCacheRefresher$LookupEntryPoint {
    CallRepository callRepository();
}
