/*
 * An empty base type that upload states such as UploadingState extend.
 */
package com.quadetec.mobilego.util;

public abstract class UploadState {
}
