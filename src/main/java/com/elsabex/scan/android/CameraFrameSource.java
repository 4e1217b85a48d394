/*
 * Supplies scan frames from the first back-facing camera's preview, one frame per requestFrame
 * call, as luminance sources over the full preview size.
 */
package com.elsabex.scan.android;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 相机画面来源：后置相机预览，每次取一帧 NV21 画面
 */
@SuppressWarnings("deprecation")
public class CameraFrameSource extends FrameSource {

	private Camera camera;
	private SurfaceTexture texture;
	private FrameCallback callback;

	@Override
	public boolean open(Context context, FrameCallback callback) {
		this.callback = callback;
		try {
			// Camera.open returns null when the device has no back-facing camera, which makes open
			// fail.
			camera = Camera.open();
			if (camera == null) {
				return false;
			}
			// An offscreen texture lets the preview run without any visible surface.
			texture = new SurfaceTexture(0);
			camera.setPreviewTexture(texture);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters != null && parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.startPreview();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure after the camera opened releases it, so a false return leaves nothing
			// held.
			close();
			return false;
		}
	}

	@Override
	public void requestFrame() {
		final Camera c = camera;
		if (c == null) {
			return;
		}
		// A one-shot callback yields exactly one frame; the caller must request again for the
		// next.
		c.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				if (data == null || callback == null || camera == null) {
					return;
				}
				Camera.Size size = cam.getParameters().getPreviewSize();
				if (size == null) {
					return;
				}
				// The NV21 preview data begins with the Y plane, which this source reads as the
				// luminance for the whole frame.
				callback.onFrame(new PlanarYUVLuminanceSource(data, size.width, size.height,
						0, 0, size.width, size.height, false));
			}
		});
	}

	@Override
	public void close() {
		if (camera != null) {
			try {
				camera.setOneShotPreviewCallback(null);
				camera.stopPreview();
			} catch (Exception ignored) {
			}
			camera.release();
			camera = null;
		}
		if (texture != null) {
			texture.release();
			texture = null;
		}
	}
}
