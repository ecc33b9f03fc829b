/*
 * Runs a phone-cooling screen driven by two chained message handlers. handlerbb raises the
 * vertical bar from 0 to 100 in 80 ms steps, then starts handlercc, which counts to 50 in 20 ms
 * steps before killing background processes and moving on through startAfter. startAfter shows the
 * preloaded interstitial if it is ready and otherwise opens AfterCD; dismissing the ad also opens
 * AfterCD. onStart shows RAM usage and registers a battery receiver for temperature. onStop undoes
 * that registration, cancels both counters, and finishes the screen unless an ad is showing.
 */
package com.ralrobex.fast.cleaner.CD;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.fast.cleaner.CC.CCActivity;
import com.ralrobex.fast.cleaner.NJC.NJCSplashActivity;
import com.ralrobex.fast.cleaner.R;
import com.ralrobex.fast.cleaner.after.AfterCD;
import com.ralrobex.fast.cleaner.mediation.InterstitialListener;
import com.ralrobex.fast.cleaner.mediation.VideoListener;
import com.ralrobex.fast.cleaner.NCC.JunkCleanActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jetradarmobile.snowfall.SnowfallView;
import com.tapdaq.sdk.Tapdaq;

import java.util.List;

public class CDMain extends AppCompatActivity {

	private ProgressBar progressBarVertocal;
    private int progressStatus = 0;
	/**
	 * Step count of the first counter; reaching 100 hands control to the second counter.
	 */
	private int progressStatusbb = 0;

	private Handler handlercc = new Handler();
	private Handler handlerbb = new Handler();

	private ActivityManager manager;
	
	String availableMemory;

	TextView TxUsage;
	int temperature;

	TextView TxTempe;
	/**
	 * Cap on how many running tasks and services killBackgroundProcesses asks for.
	 */
	private static final int MAX_ENTRIES=70;
	TextView Txpro;

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context arg0, Intent intent)
		{
			// The battery extra is in tenths of a degree; the result is shown with a °C suffix.
			temperature =(intent.getIntExtra("temperature", 0))/10;
			TxTempe.setText(" "+temperature+" °C");
		}
	};
	private SnowfallView snowfallView;
	private InterstitialAd interstitialAd;
	/**
	 * Set just before the interstitial is shown, so onStop can tell the ad covering this screen
	 * apart from the user leaving.
	 */
	private boolean adShowing;


	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.activity_cdmain);

	        getWindow().addFlags(WindowManager.LayoutParams.
	                FLAG_KEEP_SCREEN_ON);

			interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID_AFTER_CD");
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDismissed(Ad ad) {

					Intent intent=new Intent(CDMain.this,AfterCD.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					// On this path adShowing is true, so onStop did not finish the screen; it is
					// finished here after navigating.
					startActivity(intent);


					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

						finishAfterTransition();
					} else {

						finish();
					}

				}

				@Override
				public void onError(Ad ad, AdError adError) {
					// When the ad fails to load, Tapdaq placements for the next screen are
					// requested; startAfter then finds no loaded ad and navigates directly.
					Tapdaq.getInstance().loadVideo(CDMain.this, "video_ad_aftercd", new VideoListener());
					Tapdaq.getInstance().loadInterstitial(CDMain.this, "interstitial_aftercd", new InterstitialListener());

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}
			});
			interstitialAd.loadAd();

			snowfallView = findViewById(R.id.star_snow_cd);
			snowfallView.bringToFront();

	        progressBarVertocal = findViewById(R.id.vertical_progressbar_cd);

		TxUsage=findViewById(R.id.tx_usage_cd);
		Txpro=findViewById(R.id.tv_pro_cd);


		// Both handlers must be built before the message below is sent. The field initializers are
		// plain Handlers with no handleMessage, so a message sent to them would do nothing.
		ProBarBB();
		ProBarCC();
		handlerbb.sendEmptyMessage(0);

	    }
	@Override
	protected void onDestroy() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	private void Raminfo(){
		ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		// Total and available memory come from one MemoryInfo snapshot.
		availableMemory=Formatter.formatFileSize(getBaseContext(), mi.availMem);

		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN) {

			// totalMem exists only from API 16 on, hence the check. For example, with
			// 4,000,000,000 bytes total and 1,000,000,000 available, the result is 3,000,000,000 ×
			// 100 / 4,000,000,000 = 75.
			final int usage = (int) ((mi.totalMem - mi.availMem) * 100L / mi.totalMem);

			if (TxUsage != null) {

				TxUsage.setText(" " + usage + " %");
			}
		}
	}


	private void startCC() {

    		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(CDMain.this, CCActivity.class).putExtra("DStoCC", "Sccess");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();

		}


			// KitKat up to Nougat
		else if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
			Intent intent=new Intent(CDMain.this, JunkCleanActivity.class).putExtra("DStoJC","Sccess");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();

		}
			// Oreo and later
			else {
				Intent intent=new Intent(CDMain.this, NJCSplashActivity.class).putExtra("DStoJC","Sccess");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		}






	/**
	 * Each message queues the next one 80 ms later and then increments the counter. When the
	 * counter reaches 99, the step queues a message, goes to 100, and the second check removes
	 * that queued message, so there are exactly 100 steps, about 8 seconds.
	 */
	private void ProBarBB() {
		handlerbb = new Handler() {

			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override

			public void handleMessage(Message msg) {



				if (progressStatusbb < 100) {

					handlerbb.sendEmptyMessageDelayed(0, 80);
					progressStatusbb++;
					progressBarVertocal.setProgress(progressStatusbb);

				}
				if (progressStatusbb == 100){
					handlerbb.removeCallbacksAndMessages(null);
					Txpro.setText(""+getString(R.string.successfully_done));
					// The first counter's end is the only place the second counter is started.
					handlercc.sendEmptyMessage(0);

				}



			}

		};

	}

	/**
	 * Counts 50 steps 20 ms apart, about one second. At 50, the queued message is removed in the
	 * same call, and the kill and navigation run once.
	 */
	private void ProBarCC() {
		handlercc = new Handler() {

			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override

			public void handleMessage(Message msg) {



				if (progressStatus < 50) {

					handlercc.sendEmptyMessageDelayed(0, 20);
					progressStatus++;


				}
				if (progressStatus == 50) {
					handlercc.removeCallbacksAndMessages(null);
						killBackgroundProcesses();
					startAfter();

				    }



			}

		};

	}
	private void killBackgroundProcesses() {
		manager= (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Both lists are read before any kill, so each loop works on one snapshot.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(CDMain.MAX_ENTRIES);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(CDMain.MAX_ENTRIES);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			// baseActivity can be null for some tasks; those are skipped.
			if (task.baseActivity != null) {
				manager.killBackgroundProcesses(task.baseActivity.getPackageName());
			}
		}

		for (ActivityManager.RunningServiceInfo service : services) {
			// A package appearing in both lists, or more than once, is passed to
			// killBackgroundProcesses once per entry.
			manager.killBackgroundProcesses(service.service.getPackageName());
		}

	}

	/**
	 * Called once, at the second counter's end.
	 */
	private void startAfter() {
		if (interstitialAd.isAdLoaded()){
			adShowing = true;
			interstitialAd.show();

		}else {
			Intent i=new Intent(CDMain.this,AfterCD.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				finishAfterTransition();
			}else {
				finish();
			}

		}

	}



	/**
	 * The view is looked up before registering so onReceive always has a target. Because
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, the current reading arrives right after
	 * registration.
	 */
	private void registerBatteryReceiver() {
		TxTempe=findViewById(R.id.tx_tempe_cd);
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}
	
	
    @Override
	protected void onStart()
	{
       Raminfo();
      
       registerBatteryReceiver();

       super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so each start and stop cycle registers exactly
		// once.
		unregisterReceiver(mBatInfoReceiver);
		handlercc.removeCallbacksAndMessages(null);
		handlerbb.removeCallbacksAndMessages(null);

		// Leaving the screen ends it, so the progress animation is never resumed. A shown
		// interstitial stops the screen too; it stays until the ad is dismissed.
		if (!adShowing) {
			finish();
		}


	}
	@Override
	public void onBackPressed() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the quit button acts; the continue button just closes the dialog, and the
				// counters keep running.
				if (DialogInterface.BUTTON_NEGATIVE==which){

					handlercc.removeCallbacksAndMessages(null);
					handlerbb.removeCallbacksAndMessages(null);
					finish();

				}

			}

		};
		AlertDialog.Builder builder = new AlertDialog.Builder(CDMain.this);
		builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener)
				.setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
	}
   

}
