/*
 * A font request paired with the ResourcesCompat.FontCallback to tell about its outcome;
 * DeferredTask kind 2 reports a failed retrieval to callback, which may be null.
 */
package app.fonts;

import androidx.core.content.res.ResourcesCompat;

public final class FontLoadRequest {
    public final ResourcesCompat.FontCallback callback;

    public FontLoadRequest(ResourcesCompat.FontCallback callback) {
        this.callback = callback;
    }
}
