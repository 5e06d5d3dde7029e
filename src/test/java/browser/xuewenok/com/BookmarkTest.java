/*
 * Robolectric tests that drive TestAndroidBrowserActivity and BookmarkManage only through their
 * views and dialogs, then check what was saved. stored() reads the saved list the way the app
 * does, and bookmark() adds one bookmark through the star button and its confirm dialog. The tests
 * check three things: a new bookmark is appended to those saved by an earlier activity instance, a
 * deletion on the bookmark screen is saved on pause, and a tapped bookmark is loaded when the
 * browser resumes. The last test pins the adapter's two-step delete: select a row, then confirm.
 */
package browser.xuewenok.com;

import static browser.xuewenok.com.BrowserTest.answer;
import static browser.xuewenok.com.BrowserTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import browser.chinat2t.com.R;

import com.brividex.browser.adapter.BookmarkAdapter;
import com.brividex.browser.bean.BookmarkBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding a bookmark, the bookmark screen, and the delete rules of BookmarkAdapter. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	/**
	 * Uses the same preferences name, key and parser as the app, so it sees exactly what the app
	 * committed.
	 */
	static List<BookmarkBean> stored() {
		return TestAndroidBrowserActivity.string2List(RuntimeEnvironment.getApplication()
				.getSharedPreferences("zwbrowser", Context.MODE_PRIVATE).getString("list", null));
	}

	static void bookmark(TestAndroidBrowserActivity a, String url, String title) {
		a.load(url);
		// The saved bookmark takes its name from this static field, so setting it here decides the
		// names asserted later.
		TestAndroidBrowserActivity.CurrentTitle = title;
		a.findViewById(R.id.iv_browserkeep).performClick();
		// Runs the posted work first, so the confirm dialog is showing before it is looked up.
		idle();
		assertEquals("确定增加书签吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	static String name(ListView list, int position) {
		// Child indexes match adapter positions only while the list is not scrolled; the lists
		// here are short enough for that.
		return ((TextView) list.getChildAt(position).findViewById(R.id.iv_item_name)).getText().toString();
	}

	@Test
	public void starKeepsBookmarksStoredEarlier() {
		TestAndroidBrowserActivity a = Robolectric.setupActivity(TestAndroidBrowserActivity.class);
		bookmark(a, "http://example.org/1", "One");
		// A second activity instance shows that the add reads the earlier stored list instead of
		// starting from an empty one.
		a = Robolectric.setupActivity(TestAndroidBrowserActivity.class);
		bookmark(a, "http://example.org/2", "Two");
		List<BookmarkBean> list = stored();
		assertEquals(2, list.size());
		assertEquals("One", list.get(0).getName());
		// The newest bookmark is expected at the end of the stored list.
		assertEquals("http://example.org/2", list.get(1).getUrl());
	}

	@Test
	public void bookmarkScreenListsDeletesAndOpens() {
		ActivityController<TestAndroidBrowserActivity> browser =
				Robolectric.buildActivity(TestAndroidBrowserActivity.class).setup();
		bookmark(browser.get(), "http://example.org/1", "One");
		bookmark(browser.get(), "http://example.org/2", "Two");
		// buttonRefresh is the control that starts BookmarkManage, as the assertion on the intent
		// shows.
		browser.get().findViewById(R.id.buttonRefresh).performClick();
		Intent intent = shadowOf(browser.get()).getNextStartedActivity();
		// The browser is paused here so that resuming it later plays the return from the bookmark
		// screen.
		browser.pause();

		assertEquals(BookmarkManage.class.getName(), intent.getComponent().getClassName());
		ActivityController<BookmarkManage> screen = Robolectric.buildActivity(BookmarkManage.class, intent).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.listview);
		assertEquals("One", name(list, 0));
		assertEquals("Two", name(list, 1));
		screen.get().findViewById(R.id.tv_edit).performClick();
		// The first click only selects the row; the iv_item_del_final button then removes it.
		list.getChildAt(0).findViewById(R.id.iv_item_del).performClick();
		list.getChildAt(0).findViewById(R.id.iv_item_del_final).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// pause is what saves the list; stop and destroy just finish the lifecycle.
		screen.pause().stop().destroy();
		assertEquals(1, stored().size());

		// Built without an intent, this fresh screen can only show the bookmark "Two" if the
		// deletion was saved.
		BookmarkManage again = Robolectric.buildActivity(BookmarkManage.class).setup().get();
		list = (ListView) again.findViewById(R.id.listview);
		assertEquals("Two", name(list, 0));
		// onItemClick runs with position 0, which sets CurrentUrl to the second URL and finishes
		// the screen.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(again.isFinishing());
		browser.resume();
		assertEquals("http://example.org/2", shadowOf(browser.get().m_webView).getLastLoadedUrl());
	}

	@Test
	public void adapterSelectsTogglesAndDeletes() {
		// The beans get names only; their URLs stay null, which is enough because rows show names
		// alone.
		List<BookmarkBean> beans = new ArrayList<BookmarkBean>();
		for (String name : new String[] { "A", "B", "C" }) {
			BookmarkBean bean = new BookmarkBean();
			bean.setName(name);
			beans.add(bean);
		}
		BookmarkAdapter adapter = new BookmarkAdapter(RuntimeEnvironment.getApplication());
		adapter.setList(beans);
		assertEquals(View.GONE, row(adapter, 0).findViewById(R.id.iv_item_del).getVisibility());
		adapter.setEdit(true);
		// row() builds a fresh view each time, so any state the later checks see must be kept by
		// the adapter, not by a view.
		row(adapter, 0).findViewById(R.id.iv_item_del).performClick();
		assertSelected(adapter, 0, true);
		row(adapter, 0).findViewById(R.id.iv_item_del).performClick();
		assertSelected(adapter, 0, false);
		// Clicking a second row moves the selection: row 0 is cleared and row 1 is selected, so
		// only one row is selected at a time.
		row(adapter, 0).findViewById(R.id.iv_item_del).performClick();
		row(adapter, 1).findViewById(R.id.iv_item_del).performClick();
		assertSelected(adapter, 0, false);
		assertSelected(adapter, 1, true);
		// Removing "B" shifts "C" to position 1, and "C" does not inherit the selection.
		row(adapter, 1).findViewById(R.id.iv_item_del_final).performClick();
		assertEquals(2, beans.size());
		assertEquals("C", beans.get(1).getName());
		assertSelected(adapter, 1, false);
	}

	static View row(BookmarkAdapter adapter, int position) {
		return adapter.getView(position, null, null);
	}

	static void assertSelected(BookmarkAdapter adapter, int position, boolean selected) {
		View row = row(adapter, position);
		ImageView del = (ImageView) row.findViewById(R.id.iv_item_del);
		// icon14 marks a selected row and icon15 an unselected one; the shadow reports which
		// resource the background came from.
		assertEquals(selected ? R.drawable.icon14 : R.drawable.icon15,
				shadowOf(del.getBackground()).getCreatedFromResId());
		assertEquals(selected ? View.VISIBLE : View.GONE,
				row.findViewById(R.id.iv_item_del_final).getVisibility());
	}
}
