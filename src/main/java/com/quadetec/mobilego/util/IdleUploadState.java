/*
 * An UploadState subtype with no state of its own, shared through INSTANCE.
 */
package com.quadetec.mobilego.util;

public final class IdleUploadState extends UploadState {
    public static final IdleUploadState INSTANCE = new IdleUploadState();
}
