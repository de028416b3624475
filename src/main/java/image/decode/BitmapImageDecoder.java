/*
 * Decodes a source into a BitmapResource result in one of two ways, fixed at construction. An
 * instance built with a pool passes ((GifDecoder) source).getNextFrame() and that pool to
 * BitmapResource.obtain. An instance built without arguments runs android.graphics.ImageDecoder on
 * an ImageDecoder.Source and logs requested against actual size at verbose level (2). Because
 * decode casts the source, it must match the variant or decode throws ClassCastException.
 */
package image.decode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.Options;

public final class BitmapImageDecoder implements ResourceDecoder {
    // 0 decodes the next frame of a GIF decoder, any other value decodes an ImageDecoder source
    public final int variant;
    public final BitmapPool bitmapPool;

    public BitmapImageDecoder() {
        variant = 1;
        // decodeSource casts bitmapPool to BitmapPoolAdapter, and this constructor is the one that
        // always supplies a BitmapPoolAdapter.
        bitmapPool = new BitmapPoolAdapter();
    }

    public BitmapImageDecoder(BitmapPool bitmapPool) {
        variant = 0;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final boolean handles(Object source, Options options) {
        return true;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        switch (variant) {
            case 0:
                return BitmapResource.obtain(((GifDecoder) source).getNextFrame(), bitmapPool);
            default:
                return decodeSource((ImageDecoder.Source) source, width, height, options);
        }
    }

    public BitmapResource decodeSource(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            Log.v("BitmapImageDecoder",
                    "Decoded [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] for [" + width + "x" + height + "]");
        }
        return new BitmapResource(bitmap, (BitmapPoolAdapter) bitmapPool);
    }
}
