/*
 * Lists the trains running between two stations. Everything happens synchronously in onCreate on
 * the main thread: it reads the extras and binds the adapter, the same work ZhanDianListActivity
 * does on a worker thread, but with no progress dialog.
 */
package com.torlavik.time.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import banner.utils.BannerUtils;

import com.adapter.ZhanZhanAdapter;
import com.models.TrainD;

import java.util.List;

public class ZhanZhanListActivity extends Activity{
	private ListView l;
	private List<TrainD> list;
	private TextView txt;
	private Intent intent;
    private LinearLayout myAdonContainerView02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhanzhanlist);
		//广告
		myAdonContainerView02=(LinearLayout)this.findViewById(R.id.adview_layout02);
		BannerUtils bannerUtils = new BannerUtils(myAdonContainerView02,
				ZhanZhanListActivity.this);
		bannerUtils.fillLinearLayoutBanner();
		intent = this.getIntent();
		list = (List<TrainD>)intent.getSerializableExtra("trainDs");
		txt=(TextView)this.findViewById(R.id.txt_betinToEnd);
		// The header joins the "begin" and "end" extras with the train count. For stations A and B
		// with 4 trains, it reads "A - B(共4趟车次)".
		txt.setText(intent.getStringExtra("begin")+" - "+intent.getStringExtra("end")+"(共"+list.size()+"趟车次)");
		l = (ListView)this.findViewById(R.id.list_zhanzhan);
		ZhanZhanAdapter adapter = new ZhanZhanAdapter(this,list);
		l.setAdapter(adapter);
	}
}
