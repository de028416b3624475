/*
 * Value object pairing notification text with whether a tap resumes the upload. Equality and
 * hashing cover both fields, so instances with the same text and flag are interchangeable as keys.
 */
package app.recording;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationContent {
    public final String text;
    public final boolean resumeUploadOnClick;

    public NotificationContent(String text, boolean resumeUploadOnClick) {
        this.text = text;
        this.resumeUploadOnClick = resumeUploadOnClick;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationContent)) {
            return false;
        }
        NotificationContent notificationContent = (NotificationContent) obj;
        return Intrinsics.areEqual(this.text, notificationContent.text) && this.resumeUploadOnClick == notificationContent.resumeUploadOnClick;
    }

    @Override
    public final int hashCode() {
        // Text hash times 31 plus the flag's hash; Boolean.hashCode(true) is 1231. A null text
        // makes this throw.
        return Boolean.hashCode(this.resumeUploadOnClick) + (this.text.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "NotificationContent(text=" + this.text + ", resumeUploadOnClick=" + this.resumeUploadOnClick + ")";
    }
}
