/*
 * Binds a list of TrainL records to zhanzhan_list_item rows, one row per record, showing the code,
 * start and stop station and time, mileage and duration. getView fills each row and attaches a
 * click listener that passes that row's TrainL, serialized under the key "l", to
 * TrainRListActivity.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.models.TrainL;
import com.torlavik.time.search.R;
import com.torlavik.time.search.TrainRListActivity;

import java.util.List;

public class CheCiListAdapter extends BaseAdapter {

	private Context context;
	private List<TrainL> list;

	public CheCiListAdapter(Context c, List<TrainL> list) {
		context = c;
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
		// Row ids are just positions, so an id changes whenever items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Held as final so the click listener below opens this row's record, even after the view
		// is later reused for another position and gets a new listener.
		final TrainL d = list.get(position);
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context);
			convertView = factory.inflate(R.layout.zhanzhan_list_item, null);
		}
		TextView code = (TextView) convertView
				.findViewById(R.id.txt_zhanzhan_code);
		code.setText(d.getCode());
		TextView beginCity = (TextView) convertView
				.findViewById(R.id.txt_zhanzhan_item_beginCity);
		beginCity.setText(d.getStartS());

		TextView beginTime = (TextView) convertView
				.findViewById(R.id.txt_zhanzhan_item_beginTime);
		beginTime.setText(d.getStartT());

		TextView endCity = (TextView) convertView
				.findViewById(R.id.txt_zhanzhan_item_endCity);
		endCity.setText(d.getStopS());
		TextView endTime = (TextView) convertView
				.findViewById(R.id.txt_zhanzhan_item_endTime);
		endTime.setText(d.getStopT());

		TextView juli = (TextView) convertView
				.findViewById(R.id.txt_zhanzhan_item_juli);
		TextView shi = (TextView) convertView
				.findViewById(R.id.txt_zhanzhan_item_shi);
		// Duration is split on ':', so "2:05" gives hours 2 and minutes 05. A value with no colon
		// makes index 1 out of range and a null value throws, and the catch then replaces both the
		// mileage text already set and the duration with fallback messages.
		try {
			juli.setText("全程" + d.getMile() + "公里");

			String s = d.getTime();
			shi.setText(s.split(":")[0] + "小时" + s.split(":")[1] + "分");
		} catch (Exception e) {
			juli.setText("请再试一次");
			shi.setText("铁道部网络繁忙，你懂的");

		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("l", d);
				intent.putExtras(b);
				intent.setClass(context, TrainRListActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
