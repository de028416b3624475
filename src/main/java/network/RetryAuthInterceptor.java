/*
 * Like AuthInterceptor, and in addition answers a 401 once: when the stored token has changed
 * since the request was sent (a new log-in, or a token restored from the backup file), the request
 * is sent again with the new token. With the same token, or no token at all, the 401 goes back to
 * the caller unchanged.
 */
package network;

import java.io.IOException;

import app.prefs2.AppPreferences;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryAuthInterceptor extends AuthInterceptor {

    public RetryAuthInterceptor(AppPreferences appPreferences) {
        super(appPreferences);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        boolean ownHeader = original.header("Authorization") != null;
        String token = currentToken();
        Response response = chain.proceed(authorize(original, token));
        if (response.code() != 401 || ownHeader) {
            return response;
        }
        // Drop the in-memory copy so the token is read from the store again.
        appPreferences.refresh();
        String fresh = currentToken();
        if (fresh == null || fresh.equals(token)) {
            return response;
        }
        response.close();
        return chain.proceed(authorize(original, fresh));
    }
}
