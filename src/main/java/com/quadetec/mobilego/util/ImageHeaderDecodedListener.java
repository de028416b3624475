/*
 * Configures an ImageDecoder once the image header is read: the bitmap need not be mutable, and
 * allocator 1, ImageDecoder.ALLOCATOR_SOFTWARE, puts its pixels in ordinary memory rather than
 * hardware memory. Only the decoder is used; the info and source are checked non-null and
 * otherwise ignored.
 */
package com.quadetec.mobilego.util;

import android.graphics.ImageDecoder;

import intrinsics.Intrinsics;

public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        Intrinsics.checkNotNullParameter(imageDecoder, "decoder");
        Intrinsics.checkNotNullParameter(imageInfo, "<unused var>");
        Intrinsics.checkNotNullParameter(source, "<unused var>");
        imageDecoder.setMutableRequired(false);
        imageDecoder.setAllocator(1);
    }
}
