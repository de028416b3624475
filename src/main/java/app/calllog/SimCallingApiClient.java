/*
 * Turns a retrofit2.Response, holding an OkHttp response, a parsed ApiResponse and an error body, into
 * either a TaggedObjectPayload with the response data or a MessageWithCauseException with the best
 * error text available. The api field holds the SimCallingApi given at construction.
 */
package app.calllog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quadetec.mobilego.data.remote.api.SimCallingApi;
import com.quadetec.mobilego.data.remote.models.response.ApiResponse;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SimCallingApiClient {
    @NonNull
    public final SimCallingApi api;

    public SimCallingApiClient(@NonNull SimCallingApi simCallingApi) {
        Intrinsics.checkNotNullParameter(simCallingApi, "api");
        this.api = simCallingApi;
    }

    @Nullable
    public static final TaggedPayload toResult(@NonNull SimCallingApiClient client, @NonNull retrofit2.Response apiResult) throws IOException {
        ApiResponse apiResponse = (ApiResponse) apiResult.body();
        Response response = apiResult.raw();
        // For a 2xx response, a null body or null data gives "Empty response", and success false
        // gives the server message or "Unknown error".
        if (response.isSuccessful()) {
            if (apiResponse == null) {
                return new MessageWithCauseException(6, "Empty response", null);
            }
            if (!apiResponse.getSuccess()) {
                String str = apiResponse.getMessage();
                return new MessageWithCauseException(6, str == null ? "Unknown error" : str, null);
            }
            Object data = apiResponse.getData();
            if (data == null) {
                return new MessageWithCauseException(6, "Empty response", null);
            }
            return new TaggedObjectPayload(data);
        }
        String errorMessage = null;
        // On HTTP failure, a non-null ApiResponse message that fails StringsKt.isBlank is kept in
        // errorMessage by the assignment inside this condition.
        if (apiResponse != null && (errorMessage = apiResponse.getMessage()) != null && (StringsKt.isBlank(errorMessage) ^ true)) {
        } else {
            errorMessage = null;
            ResponseBody responseBody = apiResult.errorBody();
            // Otherwise the raw error body is read, which can throw the declared IOException.
            String responseBodyRaw = responseBody != null ? responseBody.string() : null;
            if (responseBodyRaw == null || StringsKt.isBlank(responseBodyRaw)) {
            } else {
                String message;
                try {
                    // Only a top-level "message" field of a JSON object body is used; malformed
                    // JSON or a non-object body ends in null.
                    JsonElement jsonFromBody = JsonParser.parseString(responseBodyRaw).getAsJsonObject().get("message");
                    message = jsonFromBody != null ? jsonFromBody.getAsString() : null;
                    if (message != null) {
                        String trimmed = StringsKt.trim((CharSequence) message).toString();
                        message = trimmed.length() > 0 ? trimmed : null;
                    }
                } catch (Exception unused) {
                    message = null;
                }
                errorMessage = message;
            }
        }
        // With no usable message the text comes from the status line, e.g. "HTTP 404: Not Found".
        return new MessageWithCauseException(6, errorMessage == null ? "HTTP " + response.code() + ": " + response.message() : errorMessage, null);
    }
}
