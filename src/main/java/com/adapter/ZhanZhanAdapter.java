/*
 * Lists TrainD records between two stations in zhanzhan_list_item rows, each tappable to show
 * ticket prices in a dialog. The dialog's btn_more starts a background lookup of the train's
 * TrainL by code through TrainTimeBiz and stores the result in field l. The worker then messages
 * handler h, which dismisses the shared progress dialog and opens TrainRListActivity with l under
 * the key "l". progressDialog must be assigned before the worker starts, since h dismisses it
 * without a null check.
 */
package com.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.models.Ticket;
import com.models.TrainD;
import com.models.TrainL;
import com.torlavik.time.biz.TrainTimeBiz;
import com.torlavik.time.search.R;
import com.torlavik.time.search.TrainRListActivity;

import java.util.List;

public class ZhanZhanAdapter extends BaseAdapter {
	private Context context;
	private List<TrainD> list;
	/**
	 * Static, so one progress dialog slot is shared by every adapter instance. It is set on the
	 * button press and dismissed in h.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Written by the worker thread and read by h after the message arrives, so each lookup
	 * overwrites the previous result.
	 */
	TrainL l;
	TrainTimeBiz biz = new TrainTimeBiz();

	public ZhanZhanAdapter(Context c, List<TrainD> trainDs) {
		context = c;
		list = trainDs;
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
		// Held as final so both nested listeners use this row's train code and ticket.
		final TrainD d = list.get(position);
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context);
			convertView = factory.inflate(R.layout.zhanzhan_list_item, null);
		}
		// Any exception while filling the row skips the remaining steps, including attaching the
		// click listener, and replaces the code text with a fallback message.
		try {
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
			juli.setText("全程" + d.getMile() + "公里");

			TextView shi = (TextView) convertView
					.findViewById(R.id.txt_zhanzhan_item_shi);

			// Expected as hours:minutes. For example, "2:05" shows 2 hours and 05 minutes.
			// Any other value gets fallback text, and the row still gets its own listener below.
			String s = d.getTime();
			try {
				shi.setText(s.split(":")[0] + "小时" + s.split(":")[1] + "分");
			} catch (Exception e) {
				shi.setText("铁道部网络繁忙，你懂的");
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This listener runs after getView has returned, so the surrounding try does
					// not cover it. A null Ticket or price here is not caught within this
					// listener.
					Ticket t = d.getTicket();
					LayoutInflater factory = LayoutInflater.from(context);
					View ticketView = factory.inflate(R.layout.ticket, null);

					TextView title = (TextView) ticketView
							.findViewById(R.id.ticket_title);
					title.setText(d.getCode() + "车票信息");

					TextView yingzuo = (TextView) ticketView
							.findViewById(R.id.ticket_yingzuo);
					yingzuo.setText("硬座:" + convertTicket(t.getYingzuo()));

					TextView ruanzuo = (TextView) ticketView
							.findViewById(R.id.ticket_ruanzuo);
					ruanzuo.setText("软座:" + convertTicket(t.getRuanzuo()));

					TextView yingwoshang = (TextView) ticketView
							.findViewById(R.id.ticket_yingwoshang);

					yingwoshang
							.setText("硬卧(上):" + convertTicket(t.getYingwoshang()));

					TextView yingwozhong = (TextView) ticketView
							.findViewById(R.id.ticket_yingwozhong);

					yingwozhong
							.setText("硬卧(中):" + convertTicket(t.getYingwozhong()));

					TextView yingwoxia = (TextView) ticketView
							.findViewById(R.id.ticket_yingwoxia);

					yingwoxia.setText("硬卧(下):" + convertTicket(t.getYingwoxia()));

					TextView ruanwoshang = (TextView) ticketView
							.findViewById(R.id.ticket_ruanwoshang);

					ruanwoshang.setText("软卧(上):"
							+ convertTicket(t.getRuanwoshang()));

					TextView ruanwoxia = (TextView) ticketView
							.findViewById(R.id.ticket_ruanwoxia);

					ruanwoxia.setText("软卧(下):" + convertTicket(t.getRuanwoxia()));

					TextView erdeng = (TextView) ticketView
							.findViewById(R.id.ticket_erdeng);

					erdeng.setText("二等:" + convertTicket(t.getErdeng()));

					TextView yideng = (TextView) ticketView
							.findViewById(R.id.ticket_yideng);

					yideng.setText("一等:" + convertTicket(t.getYideng()));

					AlertDialog dialog = new AlertDialog.Builder(context)
							.create();
					dialog.setView(ticketView);
					dialog.show();

					// The button belongs to ticketView, so wiring it after show() still takes
					// effect. Nothing here closes the ticket dialog when the lookup starts.
					Button btn = (Button) ticketView
							.findViewById(R.id.btn_more);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Assigned before the thread starts, so h has a dialog to dismiss when
							// the message arrives.
							progressDialog = ProgressDialog.show(context, null,
									"正在查询" + d.getCode() + "的详细信息，请稍候...");
							// The lookup runs off the calling thread. Only the first TrainL of the
							// result is used. When the lookup fails or finds no train, an empty
							// TrainL goes to h, which TrainRListActivity shows as a failed lookup.
							new Thread() {
								@Override
								public void run() {
									try {
										l = biz.getCheCi(d.getCode()).getTrainLs().get(0);
									} catch (Exception e) {
										l = new TrainL();
									}
									// Sent on both the success and failure paths, so the progress
									// dialog is dismissed and the activity opened either way.
									h.sendEmptyMessage(0);
								}
							}.start();
						}
					});
				}

			});
		} catch (Exception e) {
			TextView c = (TextView) convertView
					.findViewById(R.id.txt_zhanzhan_code);
			c.setText("请再试一次，铁道部网络繁忙，你懂的");
		}
		return convertView;
	}

	/**
	 * Same exact-match rule as in the ticket rows: "0" and "0.0" show the no-ticket label, other
	 * strings get the yuan suffix, and null throws.
	 */
	public String convertTicket(String price) {
		if (price.equals("0.0") || price.equals("0")) {
			return "无票";
		} else {
			return price + "元";
		}
	}

	/**
	 * Created with no Looper argument, so messages run on the Looper of the thread that constructs
	 * the adapter. The message contents are ignored, and l and progressDialog carry the state.
	 */
	public Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("l", l);
			intent.putExtras(b);
			intent.setClass(context, TrainRListActivity.class);
			progressDialog.dismiss();
			context.startActivity(intent);

		}
	};
}
