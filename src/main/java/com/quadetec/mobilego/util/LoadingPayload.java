/*
 * TaggedPayload that the call view model posts before it fetches favourites, pending calls or the
 * call history: no value, message or detail while the fetch runs.
 */
package com.quadetec.mobilego.util;

public final class LoadingPayload extends TaggedPayload {
    public LoadingPayload() {
        super(7, null);
    }
}
