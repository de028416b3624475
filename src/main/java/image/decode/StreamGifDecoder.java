/*
 * Decodes a GIF from an InputStream by reading the whole stream into memory, wrapping it in a
 * ByteBuffer and passing it to ByteBufferGifDecoder. handles accepts the stream only when
 * DISABLE_ANIMATION is false and ImageHeaderParserUtils.getType, given the parsers, the stream and
 * arrayPool, returns the GIF image type. decode does the read and the handoff.
 */
package image.decode;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public final class StreamGifDecoder implements ResourceDecoder {
    public final ArrayList parsers;
    public final ByteBufferGifDecoder gifDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList parsers, ByteBufferGifDecoder gifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean handles(Object o, Options options) throws IOException {
        InputStream source = (InputStream) o;
        // The option check comes first, so with animation disabled the stream is never passed to
        // ImageHeaderParserUtils.getType.
        return !(Boolean) options.get(GifOptions.DISABLE_ANIMATION) && ImageHeaderParserUtils.getType(this.parsers, source, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final Resource decode(Object o, int width, int height, Options options) {
        InputStream source = (InputStream) o;
        byte[] allBytes;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
            byte[] data = new byte[16384];
            // Copies at most 16384 bytes per read until read returns -1, so a 40000-byte stream
            // needs at least three reads (16384, 16384, 7232).
            while (true) {
                int n = source.read(data);
                if (n == -1) {
                    break;
                }
                buffer.write(data, 0, n);
            }
            buffer.flush();
            allBytes = buffer.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            // A read failure is logged at warning level (5) and becomes a null result instead of a
            // thrown exception.
            allBytes = null;
        }
        if (allBytes == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(allBytes);
        return this.gifDecoder.decode(byteBuffer, width, height, options);
    }
}
