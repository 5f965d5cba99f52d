/*
 * Screen listing the trains found for a train-number search. It expects the launching Intent to
 * carry a serialized CheCi under "checi" and the search text under "key". It shows a header with
 * the key and the train count, and binds the CheCi's TrainL list to a ListView through
 * CheCiListAdapter, after filling a banner into its own layout slot.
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

import com.adapter.CheCiListAdapter;
import com.models.CheCi;
import com.models.TrainL;

import java.util.List;

public class CheCiListActivity extends Activity {
	private Intent intent;
	private CheCi checi;
	private List<TrainL> list;
	private TextView txt;
	private ListView l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checilist);
		
		// findViewById only works after setContentView, so this must stay below it.
		myAdonContainerView02 = (LinearLayout) findViewById(R.id.adview_layout02);
		new BannerUtils(myAdonContainerView02,this).fillLinearLayoutBanner();

		intent = getIntent();
		checi = (CheCi) intent.getSerializableExtra("checi");
		// A missing checi extra or a null train list throws here, so callers must supply both.
		list = checi.getTrainLs();

		txt = (TextView) findViewById(R.id.txt_betinToEnd);
		txt.setText("有关" + intent.getStringExtra("key") + "的车次(共" + list.size()
				+ "趟)");

		l = (ListView) findViewById(R.id.list_zhanzhan);
		CheCiListAdapter adapter=new CheCiListAdapter(this, list);
		l.setAdapter(adapter);
	}

	private LinearLayout myAdonContainerView02;
}
