/*
 * Authorization with one retry after a 401 for the calling-agent client with short time limits:
 * the behaviour of RetryAuthInterceptor, from the same stored token.
 */
package interceptor;

import app.prefs2.AppPreferences;
import network.RetryAuthInterceptor;

public final class AgentRetryAuthInterceptor extends RetryAuthInterceptor {

    public AgentRetryAuthInterceptor(AppPreferences appPreferences) {
        super(appPreferences);
    }
}
