/*
 * Robolectric tests of the scan flow. The browser's iv_coder button starts CaptureActivity for a
 * result, and a synthetic frame is pushed through the camera's preview callback. The result intent
 * is then handed back with receiveResult before the browser resumes. frame() draws a real QR code
 * into the luminance plane, so decoding runs the real ZXing path. The last test pins the browser's
 * different toasts for a cancelled scan and for empty text.
 */
package com.zxing.zxingdemoforlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import browser.chinat2t.com.R;
import browser.xuewenok.com.TestAndroidBrowserActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scan button, a camera frame decoded, and what the browser does with the answer. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Before
	public void camera() {
		// Registers camera 0 before each test, so that CaptureActivity has a camera to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
	}

	/** An NV21 preview frame of the camera's size showing text as a QR code, or a blank one. */
	static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full luminance plane plus a chroma plane of half that size. For 640x480
		// that is 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 255 makes every pixel white; the chroma bytes are never read by the decoder.
		java.util.Arrays.fill(frame, (byte) 255);
		if (text != null) {
			// The code is a square whose side is the preview height, drawn at the left edge; this
			// fits only while the width is at least the height.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Row-major luminance, with a dark module set to 0. For width 640, the
						// pixel at x 10, y 2 is index 1290.
						frame[y * size.width + x] = 0;
					}
				}
			}
		}
		return frame;
	}

	@Test
	public void scannedAddressOpensInBrowser() throws Exception {
		ActivityController<TestAndroidBrowserActivity> browser =
				Robolectric.buildActivity(TestAndroidBrowserActivity.class).setup();
		browser.get().findViewById(R.id.iv_coder).performClick();
		// The same intent is passed back to receiveResult, which matches the pending request by
		// it.
		Intent scan = shadowOf(browser.get()).getNextStartedActivityForResult().intent;
		// Pausing now and resuming after the result plays a real trip to the scanner and back.
		browser.pause();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// The opened Camera is reached by reflection, through CaptureActivity's private field.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera, "example.org/qr"));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("example.org/qr", result.getStringExtra("RESULT"));

		shadowOf(browser.get()).receiveResult(scan, Activity.RESULT_OK, result);
		browser.resume();
		assertEquals("http://example.org/qr", shadowOf(browser.get().m_webView).getLastLoadedUrl());
	}

	@Test
	public void frameWithoutCodeReturnsNothingAndBackCancels() throws Exception {
		ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
		Camera camera = ReflectionHelpers.getField(capture.get(), "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		// A frame without a code leaves the activity running.
		assertFalse(capture.get().isFinishing());
		capture.get().onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(capture.get()).getResultCode());
		capture.pause();
		// After pause, the camera has been released and the field is null.
		assertNull(ReflectionHelpers.getField(capture.get(), "camera"));
	}

	@Test
	public void cancelAndEmptyTextAreToldApart() {
		TestAndroidBrowserActivity browser = Robolectric.setupActivity(TestAndroidBrowserActivity.class);
		browser.findViewById(R.id.iv_coder).performClick();
		Intent scan = shadowOf(browser).getNextStartedActivityForResult().intent;
		// A cancel with no data shows 没有获取到信息.
		shadowOf(browser).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals("没有获取到信息", ShadowToast.getTextOfLatestToast());
		browser.load("http://example.org/");
		// An empty RESULT gets its own toast. The last assertion expects the home address as the
		// last load, not the page loaded just before.
		shadowOf(browser).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", ""));
		assertEquals("url为空", ShadowToast.getTextOfLatestToast());
		assertEquals("http://m.browser-home.example/", shadowOf(browser.m_webView).getLastLoadedUrl());
	}
}
