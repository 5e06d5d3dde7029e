/*
 * Reads the stored bookmark list once in onCreate and hands that same list object to
 * BookmarkAdapter, so any row the adapter removes is removed from bookMarkList too. onPause writes
 * bookMarkList back, so the saved list is whatever remains when the screen stops being in front.
 * The two header buttons only flip the adapter's edit flag and redraw. A tap passes the choice
 * back through static fields of TestAndroidBrowserActivity, not through an Intent.
 */
package browser.xuewenok.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import browser.chinat2t.com.R;

import com.brividex.browser.adapter.BookmarkAdapter;
import com.brividex.browser.bean.BookmarkBean;

import java.io.IOException;
import java.util.List;

/**
 * Lists the bookmarks that TestAndroidBrowserActivity stores. tv_edit shows the delete icons and
 * tv_sure hides them; what is left after deletions is stored back when the screen is left. Tapping
 * a bookmark makes it CurrentUrl, which the browser loads when it resumes.
 */
public class BookmarkManage extends Activity implements AdapterView.OnItemClickListener {

	private SharedPreferences sp;
	private List<BookmarkBean> bookMarkList;
	private BookmarkAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bokmarkmanage);
		sp = getSharedPreferences("zwbrowser", MODE_PRIVATE);
		// The browser writes this same "list" key, so its list2String format is what string2List
		// gets here; before any bookmark is stored the lookup gives null.
		bookMarkList = TestAndroidBrowserActivity.string2List(sp.getString("list", null));
		adapter = new BookmarkAdapter(this);
		// The adapter keeps this very list rather than a copy; the adapter test sees its list
		// shrink on delete. That is why onPause can save bookMarkList without asking the adapter.
		adapter.setList(bookMarkList);
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setEdit(true);
				// Without notifyDataSetChanged the flag would only show in rows built later, so
				// the visible rows would keep their old icons.
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setEdit(false);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// commit writes before returning, so a BookmarkManage opened next reads the new list.
			// If list2String throws, the error is only logged and the earlier stored list stays.
			sp.edit().putString("list", TestAndroidBrowserActivity.list2String(bookMarkList)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes bookMarkList directly; this holds because the adapter shows exactly
		// this list in this order.
		BookmarkBean bean = bookMarkList.get(position);
		TestAndroidBrowserActivity.CurrentTitle = bean.getName();
		TestAndroidBrowserActivity.CurrentUrl = bean.getUrl();
		// finish returns to the browser, which reads CurrentTitle and CurrentUrl from its static
		// fields.
		finish();
	}
}
