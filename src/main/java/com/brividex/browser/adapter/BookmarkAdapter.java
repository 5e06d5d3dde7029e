/*
 * Shows one row per bookmark name, each row with a delete icon and a second icon that confirms the
 * delete. In edit mode the delete icon is visible. Tapping it selects that row, and the click
 * handlers then refresh the whole list, so getView redraws every row from the shared
 * selectedPosition and confirmHidden fields. Tapping the confirm icon removes that bookmark from
 * the list given to setList and clears the selection. setList has to run before the adapter is
 * shown, because the count reads the list directly.
 */
package com.brividex.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import browser.chinat2t.com.R;

import com.brividex.browser.bean.BookmarkBean;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter{

	private List<BookmarkBean> list;
	private Context context;
	private LayoutInflater inflater;
	private BookmarkBean bean;
	private boolean isEdit;
	/**
	 * selectedPosition is the selected row position, -1 when none. confirmHidden set to true hides
	 * the confirm icon on that row.
	 */
	private int selectedPosition = -1;
	private boolean confirmHidden = false;

	public BookmarkAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
	}

	public void setList(List<BookmarkBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(final int position, View view, ViewGroup parent) {
		
		final ViewHolder holder;
		
		// Old rows are reused: a row is inflated and its views cached in a ViewHolder tag only
		// when no old view is passed in. Because of this, every branch below sets both icons
		// explicitly instead of relying on layout defaults.
		if(view ==null){
			holder=new ViewHolder();
			view  = inflater .inflate(R.layout.bookmarkitem, null);
			holder.iv_item_del=(ImageView) view.findViewById(R.id.iv_item_del);
			holder.iv_item_name=(TextView) view.findViewById(R.id.iv_item_name);
			holder.iv_item_del_final=(ImageView) view.findViewById(R.id.iv_item_del_final);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		
		if (!isEdit) {
			holder.iv_item_del.setBackgroundResource(R.drawable.icon15);
			holder.iv_item_del.setVisibility(View.GONE);
			holder.iv_item_del_final.setVisibility(View.GONE);
		} else {
			holder.iv_item_del.setVisibility(View.VISIBLE);
		}
		// Only the selected row gets the icon14 background and the confirm icon, and only while
		// confirmHidden is false. For example, with selectedPosition 2, rows 0, 1 and 3 take the
		// else branch and show icon15 with the confirm icon gone.
		if (selectedPosition == position) {
			if (!confirmHidden) {
				holder.iv_item_del.setBackgroundResource(R.drawable.icon14);
				holder.iv_item_del_final.setVisibility(View.VISIBLE);
			}else {
				holder.iv_item_del.setBackgroundResource(R.drawable.icon15);
				holder.iv_item_del_final.setVisibility(View.GONE);
			}
		}else {
			holder.iv_item_del.setBackgroundResource(R.drawable.icon15);
			holder.iv_item_del_final.setVisibility(View.GONE);
		}
		// first tap selects the row, tapping it again toggles the confirm button
		holder.iv_item_del.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					// Example: with nothing selected, tapping row 3 selects it and shows its
					// confirm icon. Tapping row 3 again sets confirmHidden to true and hides the
					// icon. Tapping row 5 after that moves the selection there and shows the
					// confirm icon again.
					if (-1 != selectedPosition) {
						if (selectedPosition == position) {
							System.out.println("相同");
							if (!confirmHidden) {	
								confirmHidden=true;
							} else {
								confirmHidden=false;
							}
						} else {
							confirmHidden=false;
							selectedPosition=position;
						}
					} else {
						selectedPosition=position;
						confirmHidden=false;
					}
					notifyDataSetChanged();
			}
		});
		
		holder.iv_item_del_final.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The tapped icon's parent is cast to the row that holds the ViewHolder tag, so
				// the row's icons are reset directly before the data change.
				View row=(View) v.getParent();
				ViewHolder holder=(ViewHolder) row.getTag();
				holder.iv_item_del.setBackgroundResource(R.drawable.icon15);
				holder.iv_item_del_final.setVisibility(View.GONE);
				selectedPosition = -1;
				
				// This removes the item from the same list object passed to setList, so the
				// caller's list shrinks as well; the refresh then rebinds every row from the new
				// contents.
				list.remove(position);				
				notifyDataSetChanged();
			}
		});
		
		bean = list.get(position);
		holder.iv_item_name.setText(bean.getName());
		
		return view;
	}

	
	class ViewHolder{
		TextView iv_item_name;
		ImageView iv_item_del;
		ImageView iv_item_del_final;
	}
	
	/**
	 * Switching edit mode drops any selection. No refresh happens here, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		selectedPosition=-1;
	}
	

}
