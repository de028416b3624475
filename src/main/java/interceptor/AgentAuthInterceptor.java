/*
 * Authorization for the calling-agent clients (SimCallingApi2 and CallingAgentApi): the same
 * headers as the SimCallingApi client's AuthInterceptor, from the same stored token.
 */
package interceptor;

import app.prefs2.AppPreferences;
import network.AuthInterceptor;

public final class AgentAuthInterceptor extends AuthInterceptor {

    public AgentAuthInterceptor(AppPreferences appPreferences) {
        super(appPreferences);
    }
}
