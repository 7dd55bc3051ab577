/*
 * Stand-in for the scan SDK's camera driver (outside code, not on Maven Central). The camera is a
 * device: this plain stand-in opens the platform camera for its parameters but takes its frames
 * from an image file, a binary greyscale PGM ("P5") named by the system property
 * kakalib.camera.frame (re-read for every frame). Each requested frame is handed, as NV21 data of
 * the image's size, to the preview callback on the main thread one frame interval later. Without
 * a file the camera sees a plain grey 640x480 picture.
 */
package com.cyrarex.kakalib.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class CameraManager {
    public static final String FRAME_FILE_PROPERTY = "kakalib.camera.frame";
    static final long FRAME_INTERVAL_MS = 66;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    public synchronized void openDriver(SurfaceHolder holder, boolean frontPrecedence) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        readFrame();
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized Point getCameraPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    public synchronized void updatePreviewDisplayHolder(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public synchronized void startPreviewRetry() {
        camera.startPreview();
        previewing = true;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void changeZoom(int zoom) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.min(zoom, parameters.getMaxZoom()));
            camera.setParameters(parameters);
        }
    }

    /**
     * One frame, as a one-shot preview callback does.
     */
    public void requestPreviewFrame(final Camera.PreviewCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] frame;
                Camera current;
                synchronized (CameraManager.this) {
                    if (camera == null || !previewing) {
                        return;
                    }
                    try {
                        frame = readFrame();
                    } catch (IOException e) {
                        return;
                    }
                    current = camera;
                }
                callback.onPreviewFrame(frame, current);
            }
        }, FRAME_INTERVAL_MS);
    }

    /**
     * Reads the image file into NV21 (the grey levels are the Y plane; the chroma plane is
     * neutral) and sets the camera's preview size and format to match.
     */
    private byte[] readFrame() throws IOException {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        int width = 640;
        int height = 480;
        byte[] luma = null;
        if (path != null) {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            try {
                if (!"P5".equals(token(in))) {
                    throw new IOException("not a binary PGM: " + path);
                }
                width = Integer.parseInt(token(in));
                height = Integer.parseInt(token(in));
                if (Integer.parseInt(token(in)) > 255) {
                    throw new IOException("16-bit PGM not supported: " + path);
                }
                luma = new byte[width * height];
                new DataInputStream(in).readFully(luma);
            } finally {
                in.close();
            }
        }
        byte[] nv21 = new byte[width * height * 3 / 2];
        if (luma != null) {
            System.arraycopy(luma, 0, nv21, 0, luma.length);
            Arrays.fill(nv21, luma.length, nv21.length, (byte) 128);
        } else {
            Arrays.fill(nv21, (byte) 128);
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        return nv21;
    }

    /**
     * Next header field of a PGM, skipping white space and comments; reads the one white space
     * character after it.
     */
    private static String token(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '#' && sb.length() == 0) {
                while ((c = in.read()) != -1 && c != '\n') {
                }
            } else if (Character.isWhitespace(c)) {
                if (sb.length() > 0) {
                    break;
                }
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
