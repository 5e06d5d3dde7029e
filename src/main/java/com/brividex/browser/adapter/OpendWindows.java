/*
 * Adapter that builds one windowitem row per BookmarkBean and shows only its name in the
 * windowname text; the URL is never shown. Row ids are simply positions, so an id changes whenever
 * an earlier entry is removed.
 */
package com.brividex.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import browser.chinat2t.com.R;

import com.brividex.browser.bean.BookmarkBean;

import java.util.List;

/**
 * The open windows, one row each by title. getCount() reads list directly, so setList() must be
 * called before the adapter is shown.
 */
public class OpendWindows extends BaseAdapter {

	private List<BookmarkBean> list;
	private LayoutInflater inflater;

	public OpendWindows(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<BookmarkBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused and only inflated when none is passed. The text is then set on
		// every call, so a reused row never keeps the title of another window.
		if (view == null) {
			view = inflater.inflate(R.layout.windowitem, parent, false);
		}
		((TextView) view.findViewById(R.id.windowname)).setText(list.get(position).getName());
		return view;
	}
}
