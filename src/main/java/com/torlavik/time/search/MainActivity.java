/*
 * Provides the main screen of a train timetable search with three tabbed panels: search by train
 * number, search by station, and search between two stations. Each search button checks
 * connectivity, validates its text input, shows the shared progress dialog and starts a worker
 * thread that calls TrainTimeBiz and stores the result in a field. The thread then sends an empty
 * message to a Handler bound to the main thread. That handler dismisses the dialog and either
 * shows a toast or starts a list activity with the result as an extra. The tab buttons switch the
 * visible panel and fill that panel's banner container.
 */
package com.torlavik.time.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import banner.utils.BannerUtils;

import com.android.settings.values.Settings;
import com.models.CheCi;
import com.models.TrainD;
import com.models.TrainL;
import com.torlavik.time.biz.TrainTimeBiz;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.djdjh.xjjxh.uchdb.orgXManager;
import org.ooedfi.cgls.PersonSetting;

public class MainActivity extends Activity {

	private  Button  btnCheCi;
	private  Button  btnZhanZhan;
	private  Button  btnZhanDian;
	
	private  LinearLayout  LinearLayoutZhanZhan;
	private  LinearLayout  LinearLayoutCheCi;
	private  LinearLayout  LinearLayoutZhanDian;
	
	private  EditText  editZhanDian;
	private  EditText  editCheCi;
	private  EditText  editBegin,editEnd;
	
	private  Button    btnSearchZhanDian;
	private  Button    btnSearchCheCi;
	private  Button    btnSearchZhanZhan;
	
	private  CheckBox   checkZhanDian;
	private  CheckBox   checkZhanZhan;
	
	private  TextView  txtWelcome;
	private  LinearLayout  myAdonContainerView01;
	private  LinearLayout  myAdonContainerView02;
	private  LinearLayout  myAdonContainerView03;
	
	String  stationName;
	/**
	 * Each search overwrites this with a new dialog, and each handler dismisses the one held at
	 * the moment its message arrives.
	 */
	private  static  ProgressDialog progressDialog=null;
	
	private  TrainTimeBiz biz=new TrainTimeBiz();
	
	/**
	 * Written by the station-search worker thread and read by handlerByStation once its message
	 * arrives; the message itself carries no data.
	 */
	private   List<TrainD>  stationsByCity;
	
	/**
	 * Tab state: TopOnClickListener sets exactly one of these to true, and the initial values open
	 * the station-to-station panel.
	 */
	private boolean  isCheCiOnclick=false;
	private boolean  isZhanZhanOnclick=true;
	private boolean  isZhanDianOnclick=false;
	
	/**
	 * Holds whatever getCheCi returned on the train-number worker thread; handlerByCheCi reads its
	 * train list.
	 */
	private  CheCi   checi;
	private  List<TrainL>  ls;
	private  String  StrCheci;
	private  String  StrStation;
	private  String  StrBegin,StrEnd;
	/**
	 * Written by the station-to-station worker thread and read by handlerbyZhanZhan.
	 */
	private  List<TrainD>  trainDs;
	
	/**
	 * This is created during field initialisation, so it binds to the looper of the thread
	 * constructing the activity, which is the main thread. handleMessage therefore runs where
	 * dismissing the dialog and starting an activity are allowed. Only the message's arrival
	 * matters, not its content.
	 */
	Handler  handlerByStation= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			// Null covers both a thrown search and a null result. An unknown name that yields an
			// empty list also ends here with only a toast.
			if(stationsByCity==null||stationsByCity.size()==0){
				showToast("没有找到有关"+stationName+"的信息");
			}else{
				Intent  intent=new Intent();
				Bundle  b=new Bundle();
				// The cast relies on the returned List being Serializable; the typed name goes
				// along under key for the list screen.
				b.putSerializable("trainDs", (Serializable)stationsByCity);
				intent.putExtras(b);
				intent.putExtra("key", stationName);
				intent.setClass(MainActivity.this, ZhanDianListActivity.class);
				MainActivity.this.startActivity(intent);
			}
		}
		
	};
	
	private Handler  handlerByCheCi=new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			// Cleared first so that a list from an earlier search is never reused when checi is
			// null now.
			ls=null;
			if(checi!=null){
			   ls=checi.getTrainLs();
			}
			// With no trains, a not-found toast naming StrCheci is shown; otherwise the whole
			// CheCi object is passed on, not just its list.
			if((ls	==null)||(ls.size()<=0)){
				showToast("没有找到关于"+StrCheci+"的信息");
			}else{
				Intent  intent=new Intent();
				Bundle  b=new Bundle();
				b.putSerializable("checi",checi);
				intent.putExtras(b);
				intent.putExtra("key", StrCheci);
				intent.setClass(MainActivity.this, CheCiListActivity.class);
				MainActivity.this.startActivity(intent);
			}
		}
		
	};
	
	private  Handler   handlerbyZhanZhan= new  Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if(trainDs==null||trainDs.size()==0){
				showToast("没有找到相关信息");
			}else{
				Intent intent=new Intent();
				intent.putExtra("begin", StrBegin);
				intent.putExtra("end", StrEnd);
				Bundle  b=new Bundle();
				b.putSerializable("trainDs", (Serializable)trainDs);
				intent.putExtras(b);
				intent.setClass(MainActivity.this, ZhanZhanListActivity.class);
				startActivity(intent);
			}
		}
		
	};
	
	
	/**
	 * Opens the named asset, decodes it and closes the stream. Any exception, including a missing
	 * file, is printed and yields null, and a stream that cannot be decoded also gives null.
	 */
	private  Bitmap getImageFromAssetsFile(String fileName){
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try{
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return image;
     }


            
            

	/**
	 * Must run after setContentView, because every view is looked up by id; the initial tab state
	 * is applied before the listeners are attached.
	 */
	public void init(){
		btnCheCi=(Button)findViewById(R.id.btn_checi);
		btnZhanZhan=(Button)findViewById(R.id.btn_zhanzhan);
		btnZhanDian=(Button)findViewById(R.id.btn_zhandian);
		
		LinearLayoutZhanZhan = (LinearLayout)findViewById(R.id.LinearLayoutZhanZhan);
		LinearLayoutCheCi =(LinearLayout)findViewById(R.id.LinearLayoutCheCi);
		LinearLayoutZhanDian=(LinearLayout)findViewById(R.id.LinearLayoutZhanDian);
		
		// With the initial flags, the station-to-station panel shows first and its banner fills at
		// once.
		TopOnClick(isCheCiOnclick, isZhanZhanOnclick, isZhanDianOnclick);
		
		btnCheCi.setOnClickListener(new TopOnClickListener());
		btnZhanZhan.setOnClickListener(new TopOnClickListener());
		btnZhanDian.setOnClickListener(new TopOnClickListener());
		
		editZhanDian=(EditText)findViewById(R.id.edit_station_name);
		checkZhanDian=(CheckBox)findViewById(R.id.check_station);
		btnSearchZhanDian=(Button)findViewById(R.id.btn_search_station);
		btnSearchZhanDian.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Without a network, both buttons of the isOpenNet dialog end the activity, so no
				// search starts.
				if(isOnline()==false){
					isOpenNet();
				}else{
				   stationName=editZhanDian.getText().toString().trim();
				   // The input is trimmed, so a name made only of spaces counts as empty.
				   if(stationName.length()==0){
					   showToast("站点查询，请请输入正确的站点名称");
				   }else{
					   // The dialog is assigned before the thread starts, so the handler always
					   // has one to dismiss.
					   progressDialog=ProgressDialog.show(MainActivity.this, null, "正在查询"+stationName+"站，请稍候...");
					   new Thread(){
						@Override
						public void run() {
							 // Unchecked searches by city and checked searches with
							 // getStationByDG. Both branches assign the same field that the
							 // handler reads; it is cleared first, so a failed search finds nothing.
							 stationsByCity=null;
							 if(checkZhanDian.isChecked()==false){
								 try {
									stationsByCity =biz.getStationByCity(stationName);
								} catch (Exception e) {
									     e.printStackTrace();
								}
							 }else{
								 try {
									stationsByCity =biz.getStationByDG(stationName);
								} catch (Exception e) {
									   e.printStackTrace();
									
								}
							 }
							   handlerByStation.sendEmptyMessage(0);
						}					   
					   }.start();
				    }
				}
				
			}
		});
		
		btnSearchCheCi=(Button)findViewById(R.id.btn_search_checi);
		editCheCi=(EditText)findViewById(R.id.edit_checi);
		btnSearchCheCi.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(isOnline()==false){
					isOpenNet();
				}else{
				 StrCheci=editCheCi.getText().toString().trim();
				   if(StrCheci.length()==0){
					   showToast("车次查询，请输入车次号码");
				   }else{
					   progressDialog=ProgressDialog.show(MainActivity.this, null, "正在查询有关"+StrCheci+"的信息，请稍候...");
					   new Thread(){
						@Override
						public void run() {
							  // The field takes whatever getCheCi returns, and the handler treats
							  // a null result as nothing found.
							  checi=biz.getCheCi(StrCheci);
							  handlerByCheCi.sendEmptyMessage(0);
						}						   
					   }.start();
					} 
				}
			}
		});
		
		editBegin=(EditText)findViewById(R.id.edit_begin);
		editEnd=(EditText)findViewById(R.id.edit_end);
		btnSearchZhanZhan=(Button)findViewById(R.id.btn_search_zhanzhan);
		checkZhanZhan=(CheckBox)findViewById(R.id.check_zhanzhan);
		btnSearchZhanZhan.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if(isOnline()==false){
					isOpenNet();
				}else{
					StrBegin=editBegin.getText().toString().trim();
					StrEnd=editEnd.getText().toString().trim();
					// Both ends are required; if either one is blank after trimming, nothing is
					// queried.
					if(StrBegin.length()==0||StrEnd.length()==0){
						showToast("站站查询，请输入完整信息");   
					}else{
						progressDialog=ProgressDialog.show(MainActivity.this, null, "正在查询，请稍候...");
						new Thread(){
							@Override
							public void run() {
								  // Checked uses getStationByDG with both ends, otherwise
								  // getStationAll. A failed search leaves trainDs null.
								  trainDs=null;
								  if(checkZhanZhan.isChecked()){
									  try {
										trainDs=biz.getStationByDG(StrBegin, StrEnd);
									} catch (Exception e) {
										    e.printStackTrace();
									}
								  }else{
									  try {
										trainDs=biz.getStationAll(StrBegin, StrEnd);
									} catch (Exception e) {
										  e.printStackTrace();
									}
								  }
								  handlerbyZhanZhan.sendEmptyMessage(0);
							}							
						}.start();
					}
				}
			}
		});
		
		txtWelcome=(TextView)findViewById(R.id.txt_welcome);
		// The welcome string resource is parsed as HTML, and LinkMovementMethod makes its links
		// clickable.
		CharSequence charSequence =Html.fromHtml(getString(R.string.txt_welcome));
		txtWelcome.setText(charSequence);
		txtWelcome.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	
	
     /**
      * Any view other than the train-number and station-to-station buttons falls to the last
      * branch and selects the station tab. This relies on the listener being attached only to the
      * three tab buttons.
      */
     private  class TopOnClickListener implements View.OnClickListener{
		
		public void onClick(View v) {
			isCheCiOnclick=false;
			isZhanZhanOnclick=false;
			isZhanDianOnclick=false;
			if(v.getId()==R.id.btn_checi){
				isCheCiOnclick=true;
			}else if(v.getId()==R.id.btn_zhanzhan){
				isZhanZhanOnclick=true;
			}else{
				isZhanDianOnclick=true;
			}
			TopOnClick(isCheCiOnclick, isZhanZhanOnclick, isZhanDianOnclick);		
		}
		
	}


	/**
	 * Resets all three buttons to their up drawable and hides all panels, then raises one of them.
	 * The first true flag wins, in the order train number, station-to-station, station, and all
	 * false selects the station tab. Each call builds a new BannerUtils for the shown container,
	 * so switching back to a tab fills its banner again.
	 */
	private  void  TopOnClick(boolean chici,boolean zhanzhan ,boolean zhandian){
		btnCheCi.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_checi_up));
    	btnZhanZhan.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_zhanzhan_up));
    	btnZhanDian.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_zhandian_up));
      	LinearLayoutZhanZhan.setVisibility(View.GONE);
    	LinearLayoutCheCi.setVisibility(View.GONE);
    	LinearLayoutZhanDian.setVisibility(View.GONE);
    	if(chici){    		
    		btnCheCi.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_checi_down));
    		LinearLayoutCheCi.setVisibility(View.VISIBLE);
    		fill02();
    	}else if(zhanzhan){
    		btnZhanZhan.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_zhanzhan_down));
    		LinearLayoutZhanZhan.setVisibility(View.VISIBLE);
    		fill01();
    	}else{
    		btnZhanDian.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_zhandian_down));
    		LinearLayoutZhanDian.setVisibility(View.VISIBLE);
    		fill03();
    	}
    	
    }
	
	
	

	
	
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.main);
	        init();
	        // Runs after init, so if this check finishes the activity, the views and listeners
	        // already exist.
	        onRestarts();
			// PersonSetting receives the activity before its onkeyDownListen is called.
			PersonSetting.getInstance(MainActivity.this);
			PersonSetting.onkeyDownListen(); 
		}
	     public void fill03(){
	    	    myAdonContainerView03 = (LinearLayout)findViewById(R.id.adview_ayout_staticon);
	    		new BannerUtils(myAdonContainerView03,MainActivity.this).fillLinearLayoutBanner(); 
	        }
	 	public  void fill02() {
	 		myAdonContainerView02 = (LinearLayout)findViewById(R.id.adview_layout02);
	 		new BannerUtils(myAdonContainerView02,MainActivity.this).fillLinearLayoutBanner();     
	     }
	 	public void fill01(){
	 		 myAdonContainerView01 = (LinearLayout)findViewById(R.id.adview_ayout01);
	 		new BannerUtils(myAdonContainerView01,MainActivity.this).fillLinearLayoutBanner();    
	 	}
		
		/**
		 * Shows a centred Toast, with the app icon added above the message.
		 */
		private void showToast(String message){
			Toast toast=Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// The cast requires the default Toast view to be a LinearLayout; index 0 puts the icon
			// ahead of the text.
			LinearLayout  toastView=(LinearLayout)toast.getView();
			ImageView   icon=new ImageView(getApplicationContext());
			icon.setImageResource(R.drawable.icon);
			toastView.addView(icon,0);
			toast.setDuration(1000);
			toast.show();
		}
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event){
			// Only the first press of a held Back key opens the exit prompt. Because true is
			// returned for every Back press, Back never closes the activity directly; other keys
			// go to the default handling.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){  
				dialog();
			}
			return keyCode==KeyEvent.KEYCODE_BACK||super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Confirming sets RESULT_OK and finishes the activity; cancelling does nothing beyond the
		 * dialog closing itself.
		 */
		private void dialog(){
			new AlertDialog.Builder(this).setTitle("退出快查火车？").setIcon(R.drawable.icon).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(RESULT_OK);
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		}).show(); 
		}
		/**
		 * Returns false when no network is active, or when the active network reports that it is
		 * unavailable.
		 */
		public boolean isOnline() {  
			   ConnectivityManager  cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		      NetworkInfo info = cManager.getActiveNetworkInfo();  
		      return info != null && info.isAvailable();
		}

		public void isOpenNet(){
			new AlertDialog.Builder(this).setTitle("没有可用的网络").setMessage("需要极少网络流量，请设置网络后重新打开！").setPositiveButton("是",
			 new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				   Intent mIntent = new Intent();
				        // Above API level 10 the public wireless-settings action is used; on older
				        // releases the settings component is named directly. Both paths open that
				        // screen and then finish this activity, so the search has to be started
				        // again afterwards.
				        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 ) { //3.0以上
				            mIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				            startActivityForResult(mIntent, 0);
				            finish();
				        } else {
				            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
				            mIntent.setComponent(comp);
				            mIntent.setAction(Intent.ACTION_VIEW);
				            startActivityForResult(mIntent, 0);
				                finish();
				        }
				
			}
		}).setNeutralButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Declining also finishes the activity, so neither button leaves the main screen
				// open.
				dialog.cancel();
				finish();
			}
		}).show();
		}
		
		public void onRestarts() {
			Settings.getInstance(MainActivity.this);
			// When isSaved reports false, the activity finishes right after it is created.
			if (!Settings.isSaved()) {
			finish();
		}
		}

		/**
		 * Fetches the orgXManager instance three times with the same arguments and calls one
		 * method on each fetch, in the order shown.
		 */
		public void onkeyDownListen() {
			orgXManager.orggetInstance(MainActivity.this,"YOUR_APP_ID","chlId").orgshow(-1,-1,null,1);
			orgXManager.orggetInstance(MainActivity.this,"YOUR_APP_ID","chlId").orgenableBackground();
			orgXManager.orggetInstance(MainActivity.this,"YOUR_APP_ID","chlId").orgshowSlider();
		}

	
}
