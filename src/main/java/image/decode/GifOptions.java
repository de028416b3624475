/*
 * Holds two option keys, each built from a default value and a string identifier;
 * DISABLE_ANIMATION defaults to false.
 */
package image.decode;

public abstract class GifOptions {
    public static final p2.g_2 DECODE_FORMAT = p2.g_2.a(p2.a_2.d,
            "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    public static final p2.g_2 DISABLE_ANIMATION = p2.g_2.a(Boolean.FALSE,
            "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
