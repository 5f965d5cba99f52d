/*
 * Shows a train's stops from a list of TrainR, one item_r row each with station, arrival and
 * departure time, distance in km and running time. Tapping a row inflates the ticketbycheci
 * layout, fills it with that stop's ticket prices through convertTicket, and shows it in an
 * AlertDialog built on the adapter's context. Each time getView reuses a view, it attaches a new
 * listener bound to the current position's TrainR.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.models.Ticket;
import com.models.TrainR;
import com.torlavik.time.search.R;

import java.util.List;

public class TrainRListAdapter extends BaseAdapter {

	private List<TrainR> list;
	private Context context;

	public TrainRListAdapter(Context context, List<TrainR> list1) {
		super();
		this.context = context;
		this.list = list1;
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
		// Held as final so the row's click listener reads this stop's ticket, not whichever stop
		// later reuses the view.
		final TrainR r = list.get(position);
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context);
			convertView = factory.inflate(R.layout.item_r, null);
		}
		TextView zhanming = (TextView) convertView.findViewById(R.id.zhangming);
		zhanming.setText(r.getCity());
		TextView tingcheshijian = (TextView) convertView
				.findViewById(R.id.tingcheshijian);
		tingcheshijian.setText(r.getStopT());

		TextView kaicheshijian = (TextView) convertView
				.findViewById(R.id.kaicheshijian);
		kaicheshijian.setText(r.getStartT());
		TextView juli = (TextView) convertView.findViewById(R.id.juli);
		juli.setText(r.getMile() + "km");
		TextView xingcheshijian = (TextView) convertView
				.findViewById(R.id.xingcheshijian);
		xingcheshijian.setText(r.getTime());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Ticket t = r.getTicket();
				LayoutInflater factory = LayoutInflater.from(context);
				View ticketView = factory.inflate(R.layout.ticketbycheci, null);
				// A null Ticket throws at the first getter, and convertTicket throws on a null
				// price. The catch then only rewrites the title, so labels filled before the
				// failure keep their text and the rest keep the layout's defaults.
				try {
					TextView title = (TextView) ticketView
							.findViewById(R.id.ticket_title);
					title.setText(r.getCity() + " 车票信息");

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

					ruanwoxia.setText("软卧(下):"
							+ convertTicket(t.getRuanwoxia()));

					TextView erdeng = (TextView) ticketView
							.findViewById(R.id.ticket_erdeng);

					erdeng.setText("二等:" + convertTicket(t.getErdeng()));

					TextView yideng = (TextView) ticketView
							.findViewById(R.id.ticket_yideng);

					yideng.setText("一等:" + convertTicket(t.getYideng()));
				} catch (Exception e) {
					TextView title = (TextView) ticketView
							.findViewById(R.id.ticket_title);
					title.setText("请再试一次，铁道部网络繁忙，你懂的");
				}
				// The dialog is shown whether or not filling succeeded, so a failure still appears
				// as the fallback title.
				AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setView(ticketView);
				dialog.show();
			}
		});

		return convertView;
	}

	/**
	 * Maps a price string to display text by exact string match: "0" or "0.0" gives the no-ticket
	 * label, and anything else gets the yuan suffix. For example, "12.5" becomes "12.5元" and
	 * "0.00" becomes "0.00元". A null price throws NullPointerException.
	 */
	public String convertTicket(String price) {
		if (price.equals("0.0") || price.equals("0")) {
			return "无票";
		} else {
			return price + "元";
		}
	}

}
