/*
 * Runs a one-WebView browser screen inside a sliding menu whose right-hand drawer lists "opened
 * windows". Typed addresses, search text, QR scan results and shortcut buttons all lead into
 * load(), which stops the current page, loads the URL, shows it in the address bar and stores it
 * in the static CurrentUrl. The web clients keep CurrentUrl and CurrentTitle current as links are
 * followed. The window list holds BookmarkBean entries, and changedPosition marks the entry that
 * receives the current URL and title when the drawer is toggled. Bookmarks are kept in shared
 * preferences under "list" as a Java-serialized, Base64-encoded list.
 */
package browser.xuewenok.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import browser.chinat2t.com.R;

import com.brividex.browser.adapter.OpendWindows;
import com.brividex.browser.adapter.ViewPagerAdapter;
import com.brividex.browser.bean.BookmarkBean;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zxing.zxingdemoforlm.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes its own button clicks through onClick and the drawer's row clicks through onItemClick,
 * both registered in setonclick.
 */
public class TestAndroidBrowserActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	protected static final String TAG = "ThirdActivity";
	public WebView m_webView = null;
	public EditText et_address = null;
	private SlidingMenu menu;
	private RelativeLayout new_window;
	private ListView opend_listview;
	/**
	 * Static, so the value outlives this activity instance and is shared by every use of it; load(),
	 * link clicks and the home and new-window buttons update it.
	 */
	public static String CurrentUrl = "http://m.browser-home.example/";
	public static String CurrentTitle = " ";
	private final String m_homeUrl = "http://m.browser-home.example/";
	/**
	 * Search prefix: LoadUrl and the search button append the URI-encoded input, so input cats
	 * gives this prefix followed by cats.
	 */
	private final String m_queryUrl = "http://search.browser-home.example/wapindex?wd=";
	private ProgressBar m_progessBar;
	private RelativeLayout stop;
	private RecognizerDialog rd;
	private ImageView iv_clear;
	private RelativeLayout buttonhome;
	private RelativeLayout buttonRefresh;
	private ImageView iv_browserkeep;
	private LinearLayout iv_search;
	private ImageView iv_refresh;
	private ImageView iv_coder;
	private RelativeLayout layout;
	private View above;
	private View behind;
	private boolean ismenushow = false;
	private RelativeLayout buttonBackward;
	private RelativeLayout buttonForward;
	private List<BookmarkBean> bookMarkList;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * Rows of the drawer's window list. Entry 0 is added in initView and each new-window click
	 * appends one more.
	 */
	private List<BookmarkBean> opendWidowList;
	private OpendWindows adapter;
	/**
	 * Entry last added or picked. It is reassigned by the new-window, drawer-toggle and row-click
	 * handlers.
	 */
	private BookmarkBean bb = new BookmarkBean();
	private ViewPager mVp;
	private ViewPagerAdapter mVPAdapter;
	private View vpview;
	private List<View> vpList;
	/**
	 * Index in opendWidowList of the entry that stands for the page now shown. It starts at 0, the
	 * entry added in initView.
	 */
	private int changedPosition=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emptylayout);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int wid = display.getWidth();
		layout = (RelativeLayout) findViewById(R.id.root);
		menu = new SlidingMenu(this);
		above = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.main, null);
		behind = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.drawer, null);
		menu.setContent(above);
		// The drawer is three quarters of the screen width, with the integer division done first:
		// width 1080 gives 270 * 3 = 810, and 1081 also gives 810.
		menu.setBehindWidth((wid / 4) * 3);
		menu.setMenu(behind);
		menu.setMode(SlidingMenu.RIGHT);
		layout.addView(menu);
		initView();
		// setonclick registers listeners on the views that initView looks up, so it has to run
		// second.
		setonclick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("url--- --- ---", CurrentUrl);
		// Reloads the static URL on every resume. On first start, load in initView has just set it
		// to the home URL, so the home page is asked for again.
		m_webView.loadUrl(CurrentUrl);
		et_address.setText(CurrentUrl);
	}

	@SuppressWarnings("static-access")
	private void initView() {
		m_webView = (WebView) above.findViewById(R.id.webViewMain);
		if (m_webView != null) {
			m_webView.setWebViewClient(new BrowserClient());

			m_webView.setWebChromeClient(new MyWebChromeClient());

			WebSettings webSettings = m_webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
		}
		et_address = (EditText) above.findViewById(R.id.et_address);

		et_address.setText(m_homeUrl);

		et_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the Next action loads the typed text. Returning true for every action
				// consumes it, so the editor's default handling never runs.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					LoadUrl(m_webView);
				}

				return true;
			}
		});

		// load writes to both m_webView and et_address, so it has to come after both are looked
		// up.
		load(m_homeUrl);

		m_progessBar = (ProgressBar) above.findViewById(R.id.m_progessBar);

		// Created once here and reused by every showReconigizerDialog call.
		rd = new RecognizerDialog(this, "appid=YOUR_APP_ID");

		iv_clear = (ImageView) above.findViewById(R.id.iv_clear);
		buttonhome = (RelativeLayout) above.findViewById(R.id.buttonhome);
		buttonRefresh = (RelativeLayout) above.findViewById(R.id.buttonRefresh);
		iv_browserkeep = (ImageView) above.findViewById(R.id.iv_browserkeep);
		iv_search = (LinearLayout) above.findViewById(R.id.iv_search);
		iv_refresh = (ImageView) above.findViewById(R.id.iv_refresh);
		iv_coder = (ImageView) above.findViewById(R.id.iv_coder);
		stop = (RelativeLayout) above.findViewById(R.id.stop);
		buttonBackward = (RelativeLayout) above
				.findViewById(R.id.buttonBackward);
		buttonForward = (RelativeLayout) above.findViewById(R.id.buttonForward);
		bookMarkList = new ArrayList<BookmarkBean>();
		// The editor is kept and reused by alertdialog to store bookmarks.
		sp = getSharedPreferences("zwbrowser", MODE_PRIVATE);
		edit = sp.edit();
		opendWidowList = new ArrayList<BookmarkBean>();
		new_window = (RelativeLayout) behind.findViewById(R.id.new_window);
		opend_listview = (ListView) behind.findViewById(R.id.opend_listview);
		adapter = new OpendWindows(this);
		// The first window entry copies the static title and URL. load has just set the URL to the
		// home page, while the title still holds its earlier value, " " on a first run.
		bb.setName(CurrentTitle);
		bb.setUrl(CurrentUrl);
		opendWidowList.add(bb);
		// Swaps the icons so the clear icon shows while editing and the refresh icon shows
		// otherwise.
		et_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {

					iv_clear.setVisibility(View.VISIBLE);
					iv_refresh.setVisibility(View.GONE);
				} else {

					iv_clear.setVisibility(View.GONE);
					iv_refresh.setVisibility(View.VISIBLE);
				}
			}
		});
		// Needs m_webView set, since the WebView becomes page 0 of the pager.
		initViewPager();
	}

	private void setonclick() {
		et_address.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		buttonhome.setOnClickListener(this);
		buttonRefresh.setOnClickListener(this);
		iv_browserkeep.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		iv_coder.setOnClickListener(this);
		stop.setOnClickListener(this);
		new_window.setOnClickListener(this);
		buttonBackward.setOnClickListener(this);
		buttonForward.setOnClickListener(this);
		opend_listview.setOnItemClickListener(this);

	}

	private void showReconigizerDialog() {

		rd.setEngine("sms", null, null);
			rd.setSampleRate(SpeechConfig.RATE.rate16k);

		// A fresh builder per call, so text from an earlier recognition does not carry over.
		// Results are appended across callbacks until onEnd.
		final StringBuilder sb = new StringBuilder();
		Log.i(TAG, "识别准备开始.............");
		rd.setListener(new RecognizerDialogListener() {
			@Override
			public void onResults(ArrayList<RecognizerResult> result,
					boolean isLast) {
				for (RecognizerResult recognizerResult : result) {
					sb.append(recognizerResult.text);
					Log.i(TAG, "识别一条结果为::" + recognizerResult.text);
				}
			}

			@Override
			public void onEnd(SpeechError error) {
				Log.i(TAG, "识别完成.............");
				// onEnd writes the joined text, trimmed and stripped of full-width punctuation,
				// into the address bar without loading it. If nothing was recognised, the field
				// stays empty because it is cleared before show.
				et_address.setText(sb
						.toString()
						.trim()
						.replaceAll("，", "")
						.replaceAll("！", "")
						.replaceAll("。", ""));
			}
		});
		et_address.setText("");
		rd.show();
	}

	public void LoadUrl(View v) {
		String url = et_address.getText().toString();
		
		System.out.println("3333333333333" + url);
		if (!url.contains(".")) {
			url = m_queryUrl + Uri.encode(url);
		} else if (!url.contains("http://") && !url.contains("https://")) {
			url = "http://" + url;
		}
		load(url);
	}

	public void load(String url) {
		// When the WebView is missing, nothing happens, and both the address bar and CurrentUrl
		// stay unchanged.
		if (m_webView != null) {
			// Stops any page still loading before the new request starts.
			m_webView.stopLoading();
			m_webView.loadUrl(url);
			et_address.setText(url);
			CurrentUrl = url;
		}
	}

	public void backward(View v) {
		m_webView.goBack();
	}

	public void forward(View v) {
		m_webView.goForward();
	}

	public void stop(View v) {
		m_webView.stopLoading();
	}

	public void reload(View v) {
		m_webView.reload();
	}

	public void home(View v) {
		load(m_homeUrl);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_window:
			// The single WebView is shared: a new window is only a new list entry pointing at the
			// home page, and the page itself is simply replaced.
			load(m_homeUrl);
			CurrentTitle="网址导航 - 首页";
			menu.showContent();
			ismenushow=false;
			bb=new BookmarkBean();
			bb.setName("新建窗口");
			bb.setUrl(m_homeUrl);
		    opendWidowList.add(bb);
			// Points at the entry just appended: with two entries the index becomes 1.
			changedPosition=opendWidowList.size()-1;
			adapter.setList(opendWidowList);
		    adapter.notifyDataSetChanged(); 
			break;
		case R.id.iv_browserkeep:
			alertdialog();
			break;
		case R.id.iv_coder:
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			// 如果需要识别后的结果，则使用startActivityForResult()，重写onActivityResult()
			startActivityForResult(intent, 0);

			break;
		case R.id.et_address:
			// The clear and refresh icons are always set to opposite states: clear shows only when
			// there is text.
			iv_clear.setVisibility(TextUtils.isEmpty(et_address.getText()
					.toString()) ? View.GONE : View.VISIBLE);
			iv_refresh.setVisibility(!TextUtils.isEmpty(et_address.getText()
					.toString()) ? View.GONE : View.VISIBLE);
			break;
		case R.id.iv_clear:

			et_address.setText("");

			iv_clear.setVisibility(View.GONE);
			iv_refresh.setVisibility(View.VISIBLE);

			break;
		case R.id.iv_refresh:
			reload(iv_refresh);
			break;

		case R.id.iv_search:
			String url = et_address.getText().toString();
			if (TextUtils.isEmpty(url)) {
				load(m_homeUrl);
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show();
			} else {
				// Unlike LoadUrl, a dot does not make the text an address. Anything without http
				// in it is searched, so example.org goes to the search URL.
				if (!url.contains("http")) {
					url = m_queryUrl + Uri.encode(url);
				}
				load(url);
			}

			break;

		case R.id.buttonBackward:
			backward(buttonBackward);
			break;
		case R.id.buttonForward:
			m_webView.goForward();
			break;
		case R.id.stop:	
			// ismenushow is the only record of drawer state. The new-window and row-click handlers
			// also reset it when they close the drawer.
			if(ismenushow){
				menu.showContent();
				ismenushow=false;
			}else{	
				menu.showMenu();
				ismenushow=true;
			}
			// Before the list is shown, the entry for the current window is updated with the
			// latest title and URL, so its row and a later row click use the page now open.
			bb=opendWidowList.get(changedPosition);
			bb.setName(CurrentTitle);
			bb.setUrl(CurrentUrl);
			Log.e("uuuuurrrrrlllll___ --- ------", CurrentUrl);
			adapter.setList(opendWidowList);		
			opend_listview.setAdapter(adapter);
			break;
			
		case R.id.buttonRefresh:
            // This button opens the bookmark management screen.
            startActivity(new Intent(this,BookmarkManage.class));
			break;
		case R.id.buttonhome:
			CurrentTitle="网址导航 - 首页";
		    load(m_homeUrl);
			break;

		default:

			break;
		}

	}

	private class BrowserClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Followed links load in the same WebView, and returning true stops the system from
		 * handling them. This path skips load(), so there is no stopLoading, but CurrentUrl and
		 * the address bar are still updated.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			CurrentUrl=url;
			et_address.setText(CurrentUrl);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the progress bar and brings back the refresh icon that onPageStarted hid.
			m_progessBar.setVisibility(View.GONE);
			iv_refresh.setVisibility(View.VISIBLE);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Focus moves to the WebView first, because the keyboard is hidden using the window
			// token of whichever view has focus at that point.
			m_webView.requestFocus(View.FOCUS_DOWN);
			m_progessBar.setVisibility(View.VISIBLE);
			iv_refresh.setVisibility(View.GONE);
			InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			
			
			Log.e("title--- --- ---", title +"");
			// Stored in the static field read by the drawer toggle and the bookmark dialog, so
			// those see the title of the latest page.
			CurrentTitle=title;
		}
	
	
	}

	protected void alertdialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BookmarkBean bb = new BookmarkBean();
				// Bookmarks the page as it is when the dialog is confirmed, not when it was
				// opened.
				bb.setName(CurrentTitle);
				bb.setUrl(CurrentUrl);
				// Adds to the stored list, which the bookmark screen may have shortened since.
				bookMarkList = string2List(sp.getString("list", null));
				bookMarkList.add(bb);
				try {
					// If serialization fails, the trace is printed and commit still runs with the
					// earlier value.
					edit.putString("list", list2String(bookMarkList));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// commit writes synchronously on the UI thread.
				edit.commit();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setTitle("确定增加书签吗?");
		dialog.create().show();
	}

	@SuppressLint("NewApi")
	static String list2String(List<BookmarkBean> bookMarkList)
			throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		// Uses Java serialization: if the list or an entry cannot be serialized, writeObject
		// throws NotSerializableException, an IOException that the caller catches.
		objectOutputStream.writeObject(bookMarkList);
		// 再经base64转码为字符串
		String bookMarkListString = new String(Base64.encode(
				byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		objectOutputStream.close();
		return bookMarkListString;
	}

	/** Reads what list2String wrote; nothing stored, or unreadable, gives an empty list. */
	@SuppressWarnings("unchecked")
	static List<BookmarkBean> string2List(String bookMarkListString) {
		if (bookMarkListString != null) {
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(
						Base64.decode(bookMarkListString, Base64.DEFAULT)));
				// The cast is unchecked, so a stored object of another type fails only when its
				// elements are used.
				return (List<BookmarkBean>) objectInputStream.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<BookmarkBean>();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a press opens the dialog, so holding Back does not stack
		// dialogs. That event is consumed, so only the dialog's confirm button finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Because Back always stops here, it never steps back through the WebView history;
			// only the backward button does that.
			alertExitDialog();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void alertExitDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming ends the activity; cancelling just closes the dialog.
				finish();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setTitle("确定退出吗?");
		dialog.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 0 is the scanner started from the iv_coder click.
		case 0:
			if (resultCode == RESULT_OK) {
				String res = data.getStringExtra("RESULT");
				if (TextUtils.isEmpty(res)) {
					load(m_homeUrl);
					Toast.makeText(this, "url为空", Toast.LENGTH_LONG).show();
				} else {
					if (!res.contains("http")) {
						res = "http://" + res;
					}
					load(res);
					et_address.setText(res);
				}
			}
			else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "没有获取到信息", Toast.LENGTH_LONG).show();
			}
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		menu.showContent();
		ismenushow=false;
		// position is the row position, which matches the index in opendWidowList, so the selected
		// window becomes the one later updates write to.
		changedPosition=position;
		bb=opendWidowList.get(position);
		// Loads the URL last written to this entry by the drawer toggle, or the home page for a
		// new window.
		load(bb.getUrl());
	}

	/**
	 * Like each shortcut below, loads a fixed site and turns the pager to page 0, the WebView, so
	 * the page is visible.
	 */
	public void clickTaobao(View view) {
		load("http://m.taobao.com/");
		mVp.setCurrentItem(0);
	}

	public void clickKaixin(View view) {
		load("http://m.kaixin001.com/");
		mVp.setCurrentItem(0);
	}

	public void clickSina(View view) {
		load("http://sina.cn/");
		mVp.setCurrentItem(0);
	}

	public void clickYouku(View view) {
		load("http://www.youku.com/");
		mVp.setCurrentItem(0);
	}

	public void clickTengxun(View view) {
		load("http://info.3g.qq.com/");
		mVp.setCurrentItem(0);
	}

	public void clickDangdang(View view) {
		load("http://m.dangdang.com/");
		mVp.setCurrentItem(0);
	}

	public void clickBaidu(View view) {
		load("http://wap.baidu.com/");
		mVp.setCurrentItem(0);
	}

	public void clickSoso(View view) {
		load("http://wap.soso.com/");
		mVp.setCurrentItem(0);
	}

	private void initViewPager() {
		mVp = (ViewPager) above.findViewById(R.id.vp_main);
		vpview = View.inflate(this, R.layout.anothermain, null);
		vpview.findViewById(R.id.iv_another_voice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReconigizerDialog();
			}
		});
		vpList = new ArrayList<View>();
		// Insertion order sets the page indices: 0 is the WebView that the shortcuts return to,
		// and 1 is the start page with the voice button.
		vpList.add(m_webView);
		vpList.add(vpview);
		mVPAdapter = new ViewPagerAdapter(vpList);
		mVp.setAdapter(mVPAdapter);
	}

}
