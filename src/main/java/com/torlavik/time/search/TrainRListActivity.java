/*
 * Shows the stops of one train that arrives as the serialized extra "l". onCreate fills the ad
 * banner, reads the train, lets init write the header fields, then either binds the stop list to
 * the ListView or reports through showToast. The header and the list are filled only when the
 * train has a code, and the list also needs at least one stop.
 */
package com.torlavik.time.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import banner.utils.BannerUtils;

import com.adapter.TrainRListAdapter;
import com.models.TrainL;
import com.models.TrainR;

import java.util.List;

public class TrainRListActivity extends Activity{
	private Intent intent;
	private TrainL l;
	private ListView listview;
	private List<TrainR> rs;
	private TextView code;
	private TextView begin;
	private TextView type;
	private TextView end;
	private TextView time;
	private LinearLayout myAdonContainerView02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tranr);
		//广告
		myAdonContainerView02=(LinearLayout)this.findViewById(R.id.adview_layout02);
		BannerUtils bannerUtils = new BannerUtils(myAdonContainerView02,
				TrainRListActivity.this);
		bannerUtils.fillLinearLayoutBanner();
		intent=this.getIntent();
		l=(TrainL) intent.getSerializableExtra("l");
		rs=l.getTrainRs();
		init();
		// A missing code is treated as a failed fetch and only the retry toast is shown. A null or
		// empty stop list gets a not-found toast that names the code instead.
		if (l.getCode()==null) {
			this.showToast("请再试一次，铁道部网络繁忙，你懂的！");
		}else {
			if(rs==null||rs.size()<1){
				this.showToast("没有找到关于"+l.getCode()+"的更多信息！");
			}else {
				listview=(ListView)this.findViewById(R.id.r_list);
				TrainRListAdapter adapter=new TrainRListAdapter(this,rs);
				listview.setAdapter(adapter);
			}
		}
	}
	public void init(){
		if (this.l!=null&&l.getCode()!=null) {
			this.code=(TextView)this.findViewById(R.id.txt_l_code);
			this.code.setText(l.getCode());
			this.begin=(TextView)this.findViewById(R.id.txt_l_begin);
			this.begin.setText(l.getStartS());
			this.type=(TextView)this.findViewById(R.id.txt_l_style);
			this.type.setText(l.getStyle());
			this.time=(TextView)this.findViewById(R.id.txt_l_time);
			// The time is expected as hours and minutes separated by a colon, so "5:30" becomes
			// "5小时30分".
			this.time.setText(l.getTime().split(":")[0]+"小时"+l.getTime().split(":")[1]+"分");
			this.end=(TextView)this.findViewById(R.id.txt_l_endCity);
			this.end.setText(l.getStopS());
		}
	}
	private void showToast(String txt){
		Toast toast = Toast.makeText(
				this.getApplicationContext(), txt,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// The icon goes in at index 0 of the toast's default view, which is cast to LinearLayout,
		// so it appears before the text.
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView icon = new ImageView(
				this.getApplicationContext());
		icon.setImageResource(R.drawable.icon);
		toastView.addView(icon, 0);
		// This replaces the LENGTH_LONG passed to makeText above.
		toast.setDuration(1000);
		toast.show();
	}
}
