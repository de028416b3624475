/*
 * OkHttp application interceptor for the SimCallingApi client: asks for JSON and, when a token is
 * stored, sends it as a Bearer Authorization header. The token is resolved on every request
 * (PrefValueReader kind 0: the in-memory copy, api_token, api_token_last_good, then the token
 * backup file), so a log-in or log-out takes effect from the next request on. Requests that carry
 * their own Authorization header keep it.
 */
package network;

import java.io.IOException;

import app.prefs2.AppPreferences;
import app.prefs2.PrefValueReader;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    public final AppPreferences appPreferences;

    public AuthInterceptor(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    /** The current token, or null when none is stored or reading it fails. */
    public String currentToken() {
        try {
            String token = (String) appPreferences.invokeWithCryptoRecovery(new PrefValueReader(appPreferences, 0));
            return token != null && !token.trim().isEmpty() ? token.trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The request with the Accept header and, for a non-null token, the Authorization header. */
    public Request authorize(Request request, String token) {
        Request.Builder builder = request.newBuilder();
        if (request.header("Accept") == null) {
            builder.header("Accept", "application/json");
        }
        if (token != null && request.header("Authorization") == null) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder.build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(authorize(chain.request(), currentToken()));
    }
}
