/*
 * Feeds a list of address strings into a list view and turns taps into handler messages. A tap on
 * a row's text posts what 1, and a tap on its delete icon posts what 2, each with the row's
 * position in a one-entry bundle. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.belnoLin.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the login screen's address popup. A tap on a row sends message 1 with "selIndex", a
 * tap on its delete icon message 2 with "delIndex", to the handler given by LoginActivity.
 */
public class OptionsAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private ArrayList<String> list;

	public OptionsAdapter(Context context, Handler handler, ArrayList<String> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is rebound through its tag, and both listeners are replaced on every call, so
	 * the row reports the position it shows now, not the one it was built for.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.delImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(list.get(position));
		// 选定项目
		holder.textView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		// 删除项目
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(2, "delIndex", position);
			}
		});
		return convertView;
	}

	/**
	 * Builds a new Message whose bundle holds only the position. For example, a delete tap on row
	 * 3 sends what 2 with delIndex 3.
	 */
	private void send(int what, String key, int position) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt(key, position);
		msg.setData(data);
		msg.what = what;
		handler.sendMessage(msg);
	}
}
