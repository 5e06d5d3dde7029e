package browser.xuewenok.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import browser.chinat2t.com.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, address bar, search, navigation, windows, shortcuts, voice input and exit, each from the
 * launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	/**
	 * The app's home address: the home button, a new window and a failed scan all load it.
	 */
	static final String HOME = "http://m.browser-home.example/";
	/**
	 * The query is appended unencoded, as in SEARCH + "news".
	 */
	static final String SEARCH = "http://search.browser-home.example/wapindex?wd=";
	private TestAndroidBrowserActivity a;
	private EditText address;

	@Before
	public void start() {
		TestAndroidBrowserActivity.CurrentUrl = HOME;
		a = Robolectric.setupActivity(TestAndroidBrowserActivity.class);
		address = (EditText) a.findViewById(R.id.et_address);
	}

	static void idle() {
		// Runs everything queued on the main looper, such as posted runnables and dialog work, so
		// its effects are visible right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String loaded() {
		return shadowOf(a.m_webView).getLastLoadedUrl();
	}

	void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static AlertDialog answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		// The dialog is returned so that the caller can still read its title after the press has
		// closed it.
		return dialog;
	}

	@Test
	public void startShowsHomePageInPagerWithMenuOnTheRight() {
		assertEquals(HOME, loaded());
		assertEquals(HOME, address.getText().toString());
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main);
		assertEquals(0, pager.getCurrentItem());
		// The WebView has been moved into the pager as page 0.
		assertTrue(a.m_webView.getParent() == pager);
		View drawer = (View) a.findViewById(R.id.new_window).getParent();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) drawer.getLayoutParams();
		assertEquals(Gravity.RIGHT, lp.gravity);
		// Three quarters of the screen width, divided first. For example, 480 / 4 = 120, and 120 *
		// 3 = 360.
		assertEquals(a.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3, lp.width);
		assertEquals(View.GONE, drawer.getVisibility());
	}

	@Test
	public void addressBarLoadsOnNextAndClears() {
		address.setText("example.org");
		address.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertEquals("http://example.org", loaded());
		address.setText("https://example.org/s");
		address.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertEquals("https://example.org/s", loaded());
		address.setText("news");
		address.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertEquals(SEARCH + "news", loaded());

		// Focus on the address bar swaps the refresh icon for the clear icon.
		address.requestFocus();
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_clear).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv_refresh).getVisibility());
		click(R.id.iv_clear);
		assertEquals("", address.getText().toString());
	}

	@Test
	public void searchButtonSearchesOrOpens() {
		// Empty text only shows a toast, so the last load stays HOME.
		address.setText("");
		click(R.id.iv_search);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(HOME, loaded());
		address.setText("example.org");
		click(R.id.iv_search);
		assertEquals(SEARCH + "example.org", loaded());
		address.setText("http://example.org/page");
		click(R.id.iv_search);
		assertEquals("http://example.org/page", loaded());
	}

	@Test
	public void navigationLinksProgressAndTitle() {
		WebView web = a.m_webView;
		// Returning true means the app loads the link itself in the same WebView and shows it in
		// the address bar.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/a"));
		assertEquals("http://example.org/a", loaded());
		assertEquals("http://example.org/a", address.getText().toString());
		shadowOf(a).setCurrentFocus(address); // the host does not track focus for getCurrentFocus()
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.org/a", null);
		// The progress bar is visible from onPageStarted until onPageFinished.
		assertEquals(View.VISIBLE, a.findViewById(R.id.m_progessBar).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.org/a");
		assertEquals(View.GONE, a.findViewById(R.id.m_progessBar).getVisibility());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page A");
		// The page title lands in the static CurrentTitle, the field that bookmarks take their
		// names from.
		assertEquals("Page A", TestAndroidBrowserActivity.CurrentTitle);

		// Gives the WebView a history before back and forward are clicked. The checks count one
		// call each, not which page ends up shown.
		shadowOf(web).pushEntryToHistory("http://example.org/a");
		shadowOf(web).pushEntryToHistory("http://example.org/b");
		click(R.id.buttonBackward);
		click(R.id.buttonForward);
		click(R.id.iv_refresh);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		click(R.id.buttonhome);
		assertEquals(HOME, loaded());
	}

	@Test
	public void windowsListNewWindowAndSwitch() {
		a.load("http://example.org/first");
		shadowOf(a.m_webView).getWebChromeClient().onReceivedTitle(a.m_webView, "First");
		// R.id.stop opens the window list.
		click(R.id.stop);
		ListView windows = (ListView) a.findViewById(R.id.opend_listview);
		assertEquals(View.VISIBLE, ((View) windows.getParent()).getVisibility());
		assertEquals("First", ((TextView) windows.getAdapter().getView(0, null, windows)).getText().toString());

		// A new window is added as a second row named 新建窗口 and loads HOME.
		click(R.id.new_window);
		assertEquals(HOME, loaded());
		assertEquals(2, windows.getAdapter().getCount());
		assertEquals("新建窗口", ((TextView) windows.getAdapter().getView(1, null, windows)).getText().toString());
		// Switching to window 0 loads that window's URL again.
		windows.performItemClick(null, 0, 0);
		assertEquals("http://example.org/first", loaded());
	}

	@Test
	public void shortcutLoadsSiteAndTurnsBack() {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main);
		pager.setCurrentItem(1);
		ViewGroup shortcuts = (ViewGroup) a.findViewById(R.id.iv_another_voice).getParent();
		// The fourth shortcut on pager page 1 loads its site and turns the pager back to page 0,
		// where the WebView is.
		shortcuts.getChildAt(3).performClick();
		assertEquals("http://sina.cn/", loaded());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void voiceButtonPutsSpeechInAddressBar() throws Exception {
		// The first read returns the UTF-8 bytes of this sentence and every later read returns
		// silence. The expected address text is the same words without the punctuation.
		final byte[] speech = "打开，新浪。".getBytes("UTF-8");
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private boolean spoken;

			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
				// The whole requested range is zeroed on each read. The copy assumes the first
				// read asks for at least speech.length bytes: 18 here, six characters of three
				// bytes each.
				Arrays.fill(buffer, offset, offset + size, (byte) 0);
				if (!spoken) {
					System.arraycopy(speech, 0, buffer, offset, speech.length);
					spoken = true;
				}
				// Returning size means a read never reports an error.
				return size;
			}
		});
		((ViewPager) a.findViewById(R.id.vp_main)).setCurrentItem(1);
		click(R.id.iv_another_voice);
		// Recognition runs on other threads, so this polls up to 500 times 10 ms, about 5 s. It
		// runs the main looper each time, so the posted result can reach the address bar.
		for (int i = 0; i < 500 && !"打开新浪".equals(address.getText().toString()); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("打开新浪", address.getText().toString());
		// The voice dialog is closed once the text arrives.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backAsksBeforeExit() {
		// Back shows a confirm dialog instead of finishing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		AlertDialog dialog = answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("确定退出吗?", shadowOf(dialog).getTitle().toString());
		assertFalse(a.isFinishing());
		// This time a key-down alone is enough to bring the dialog back.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}
}
