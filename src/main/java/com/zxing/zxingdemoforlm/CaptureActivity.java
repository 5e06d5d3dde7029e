/*
 * Holds the camera only between onResume and onPause; in between, every preview frame goes to
 * onPreviewFrame. Each frame is decoded with the preview size read when the camera was opened. The
 * first frame that yields text sets the result and finishes; a frame without a readable code is
 * ignored and preview goes on.
 */
package com.zxing.zxingdemoforlm;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.Window;

import browser.chinat2t.com.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Scans a code with the camera: preview frames are decoded with ZXing, and the first text found
 * comes back to the caller as the extra "RESULT" with RESULT_OK. Back leaves with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {

	private Camera camera;
	private Camera.Size previewSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scan);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The size is read once per resume, and decode assumes that every frame has these
		// dimensions.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The callback is cleared before stopping and releasing, so no frame arrives for a
		// released camera. The field is then nulled; ScanTest checks this after pause.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		String text = decode(data, previewSize.width, previewSize.height);
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("RESULT", text));
			finish();
		}
	}

	/**
	 * The text of the code in an NV21 frame, whose first width * height bytes are luminance; null
	 * when the frame holds none.
	 */
	static String decode(byte[] data, int width, int height) {
		// Only the luminance plane is read: the crop starts at 0,0 and covers the whole frame,
		// without mirroring. For a 640x480 preview, that is the first 307200 bytes.
		// HybridBinarizer turns those bytes into black and white for the reader.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
		try {
			// MultiFormatReader tries every format it supports. Any ReaderException (no code
			// found, a bad checksum or a bad format) counts as no code, which gives null.
			return new MultiFormatReader().decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
