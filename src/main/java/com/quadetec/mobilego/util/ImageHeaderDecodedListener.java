/*
 * Configures an ImageDecoder once the image header is read: the bitmap need not be mutable, and
 * allocator 1, ImageDecoder.ALLOCATOR_SOFTWARE, puts its pixels in ordinary memory rather than
 * hardware memory. Only the decoder is used; the info and source are checked non-null and
 * otherwise ignored.
 */
package com.quadetec.mobilego.util;

import android.graphics.ImageDecoder;


public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageDecoder, "decoder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageInfo, "<unused var>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "<unused var>");
        imageDecoder.setMutableRequired(false);
        imageDecoder.setAllocator(1);
    }
}
