/*
 * Decodes a source into a y2.c_2 result in one of two ways, fixed at construction. An instance
 * built with a pool passes ((o2.d_2) source).b() and that pool to y2.c_2.b. An instance built
 * without arguments runs android.graphics.ImageDecoder on an ImageDecoder.Source and logs
 * requested against actual size at verbose level (2). Because b casts the source, it must match
 * the variant or b throws ClassCastException.
 */
package image.decode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

import qb.n_2;

import r2.a0_2;
import com.bumptech.glide.load.Options;

public final class BitmapImageDecoder implements p2.j_2 {
    // 0 decodes the next frame of a GIF decoder, any other value decodes an ImageDecoder source
    public final int variant;
    public final s2.a_2 bitmapPool;

    public BitmapImageDecoder() {
        variant = 1;
        // decodeSource casts bitmapPool to n_2, and this constructor is the one that always
        // supplies an n_2.
        bitmapPool = new n_2(3);
    }

    public BitmapImageDecoder(s2.a_2 bitmapPool) {
        variant = 0;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final boolean a(Object source, Options options) {
        return true;
    }

    @Override
    public final a0_2 b(Object source, int width, int height, Options options) throws IOException {
        switch (variant) {
            case 0:
                return y2.c_2.b(((o2.d_2) source).b(), bitmapPool);
            default:
                return decodeSource((ImageDecoder.Source) source, width, height, options);
        }
    }

    public y2.c_2 decodeSource(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new x2.b_2(width, height, options));
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            Log.v("BitmapImageDecoder",
                    "Decoded [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] for [" + width + "x" + height + "]");
        }
        return new y2.c_2(bitmap, (n_2) bitmapPool);
    }
}
