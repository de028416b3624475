/*
 * Immutable result of an offline upload: a success flag and an optional message. Equality and
 * hashing use both fields, and a null message is allowed in both.
 */
package app.dashboard2;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineUploadResult {
    public final String message;
    public final boolean success;

    public OfflineUploadResult(boolean success, String str) {
        this.success = success;
        this.message = str;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OfflineUploadResult)) {
            return false;
        }
        OfflineUploadResult offlineUploadResult = (OfflineUploadResult) other;
        if (this.success != offlineUploadResult.success) {
            return false;
        }
        return Intrinsics.areEqual(this.message, offlineUploadResult.message);
    }

    @Override
    public final int hashCode() {
        // Example: success true with null message gives 1231 * 31 + 0 = 38161.
        int result = Boolean.hashCode(this.success) * 31;
        String str = this.message;
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "OfflineUploadResult(success=" + this.success + ", message=" + ((Object) this.message) + ")";
    }
}
