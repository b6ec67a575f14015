/*
 * Shows an ArrayList of ShenpiBean rows in an Android list: each row layout is inflated once, its
 * five TextViews are cached in a HoldView kept as the view's tag, and getView rebinds that holder
 * with shortened name and title, centre name, number and date.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lei.ShenpiBean;
import com.evlavan.kzgj.R;

import java.util.ArrayList;

public class BaseListAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<ShenpiBean> list;

	public BaseListAdapter(Context context, ArrayList<ShenpiBean> list) {
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.daiban_xitong, null);
			holdView = new HoldView();
			holdView.biao = (TextView) convertView.findViewById(R.id.biao);
			holdView.number = (TextView) convertView.findViewById(R.id.number);
			holdView.sname = (TextView) convertView.findViewById(R.id.sname);
			holdView.bumen = (TextView) convertView.findViewById(R.id.bumen);
			holdView.time = (TextView) convertView.findViewById(R.id.time);
			// Stores the holder so the else branch can recover it when Android hands this view
			// back for another position.
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		ShenpiBean shenpiBean = list.get(position);
		String title = shenpiBean.title;
		String userName = shenpiBean.userName;

		// A name of 5 or more characters keeps its first 4 plus "...", so "ABCDE" shows "ABCD...".
		// A name of 4 or fewer characters shows whole. A null name throws.
		if (userName.length() > 4) {
			userName = userName.substring(0, 4);
			holdView.sname.setText(userName + "...");
		} else {
			holdView.sname.setText(shenpiBean.userName);
		}

		// A title of 13 or more characters keeps its first 12 plus "...", so a 13-character title
		// shows 12 characters and the dots, while 12 or fewer show whole.
		if (title.length() >= 13) {
			title = title.substring(0, 12);
			holdView.biao.setText(title + "...");
		} else {
			holdView.biao.setText(shenpiBean.title);
		}

		holdView.bumen.setText(shenpiBean.centerName);
		// Attaches the whole bean to this TextView, so code holding the view can reach the row's
		// data.
		holdView.bumen.setTag(shenpiBean);
		// Appending "" makes a String, so setText receives text rather than a resource id.
		holdView.number.setText(shenpiBean.displayNo + "");
		holdView.time.setText(shenpiBean.createDate);

		return convertView;
	}

	class HoldView {
		TextView biao;
		TextView number;
		TextView sname;
		TextView bumen;
		TextView time;

	}

}
