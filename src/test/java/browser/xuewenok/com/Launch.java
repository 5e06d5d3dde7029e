/*
 * A single JUnit method, run on demand, that takes the browser through its full start and then
 * draws the laid-out decor view into an ARGB bitmap. NATIVE graphics mode makes that drawing
 * produce real pixels for the PNG.
 */
package browser.xuewenok.com;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the browser under Robolectric, its host here, as the launcher would
 * (mvn -q test -Dtest=Launch). Prints the address bar and the URL the WebView loaded, and writes
 * the screen to target/browser.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		TestAndroidBrowserActivity browser = Robolectric.setupActivity(TestAndroidBrowserActivity.class);
		System.out.println("address bar: " + browser.et_address.getText());
		System.out.println("WebView loaded: " + shadowOf(browser.m_webView).getLastLoadedUrl());
		View screen = browser.getWindow().getDecorView();
		// setupActivity has already laid out the window, so both sizes are above zero;
		// Bitmap.createBitmap rejects zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must exist or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/browser.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/browser.png");
	}
}
