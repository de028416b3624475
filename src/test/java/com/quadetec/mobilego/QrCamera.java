package com.quadetec.mobilego;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import java.lang.reflect.Method;

import org.robolectric.shadows.ShadowCamera;

/**
 * Plays the camera for a scanner screen: Robolectric's camera (ShadowCamera) stands in for the
 * device's, the preview surface (SurfaceView or TextureView) is made ready as the window would make it, and once the scanner
 * asks for a frame it gets a preview frame (NV21) showing a QR code of the given text, drawn here
 * with ZXing's encoder. The scanner's own decoder then reads it.
 */
public final class QrCamera {
    private QrCamera() {
    }

    /** A back camera for the scanner to open; call before the scanner starts. */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Shows the QR code of text to the scanner in the activity until the activity finishes. */
    public static void show(Activity scanner, BarcodeView view, String text) throws Exception {
        View surface = findSurface(view);
        if (surface instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) surface).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
            }
        } else {
            TextureView texture = (TextureView) surface;
            SurfaceTexture surfaceTexture = new SurfaceTexture(0);
            texture.setSurfaceTexture(surfaceTexture);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, texture.getWidth(), texture.getHeight());
        }
        byte[] frame = null;
        for (int i = 0; i < 200 && !scanner.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            CameraManager manager = cameraManager(view.getCameraInstance());
            Camera camera = manager == null ? null : manager.getCamera();
            Size size = manager == null ? null : manager.getNaturalPreviewSize();
            if (camera != null && size != null && view.isPreviewActive()) {
                if (frame == null) frame = nv21(text, size.width, size.height);
                shadowOf(camera).invokePreviewCallback(frame);
            }
            Thread.sleep(150);
        }
    }

    private static CameraManager cameraManager(CameraInstance instance) throws Exception {
        if (instance == null) return null;
        Method getter = CameraInstance.class.getDeclaredMethod("getCameraManager");
        getter.setAccessible(true);
        return (CameraManager) getter.invoke(instance);
    }

    private static View findSurface(View view) {
        if (view instanceof SurfaceView || view instanceof TextureView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findSurface(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A grey-scale NV21 frame with the QR code of text in the middle, on white. */
    static byte[] nv21(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 2 / 3;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }
}
