/*
 * Returns a Failure's exception, or null for any other value, null included, since instanceof is
 * false for null.
 */
package app.pca.result;

import java.io.Serializable;

public abstract class ResultKt implements Serializable {
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
