/*
 * Lists the trains for a searched key, taken from the "trainDs" extra. onCreate shows a progress
 * dialog and starts a thread that reads the intent extras into fields and then signals the
 * handler. On the main thread, the handler writes the count header, binds the adapter and
 * dismisses the dialog. Sending the message last ensures the handler sees intent and list already
 * set.
 */
package com.torlavik.time.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import banner.utils.BannerUtils;

import com.adapter.ZhanZhanAdapter;
import com.models.TrainD;

import java.util.List;

public class ZhanDianListActivity extends Activity {
	private ListView l;
	private List<TrainD> list;
	private TextView txt;
	private Intent intent;
	/**
	 * One for each activity, so the dialog shown in onCreate is the one its handler dismisses.
	 */
	private ProgressDialog progressDialog = null;
	private LinearLayout myAdonContainerView02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhanzhanlist);
		myAdonContainerView02=(LinearLayout)this.findViewById(R.id.adview_layout02);
		BannerUtils bannerUtils = new BannerUtils(myAdonContainerView02,
				ZhanDianListActivity.this);
		bannerUtils.fillLinearLayoutBanner();
		l = (ListView) this.findViewById(R.id.list_zhanzhan);
		// 提示
		progressDialog = ProgressDialog.show(this, null, "正在准备显示数据，请稍候...");
		new Thread() {// 开线程
			@Override
			public void run() {
				intent = ZhanDianListActivity.this.getIntent();
				list = (List<TrainD>) intent.getSerializableExtra("trainDs");
				// Message 0 carries no data, so the handler reads the fields the thread has just
				// set.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	// 调用Handler来现实数据ProgressDialog关闭
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 将数据显示在界面上
			txt = (TextView) ZhanDianListActivity.this
					.findViewById(R.id.txt_betinToEnd);
			txt.setText("共找到有关" + intent.getStringExtra("key") + "的车次"
					+ list.size() + "趟");
			ZhanZhanAdapter adapter = new ZhanZhanAdapter(
					ZhanDianListActivity.this, list);
			l.setAdapter(adapter);
			progressDialog.dismiss();
		}
	};
}
