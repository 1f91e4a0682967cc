/*
 * Splash screen that fills the shared MyApplication instance with this app's settings and then
 * opens DailyActivity after the user taps to continue. onCreate queues message 0 on a background
 * HandlerThread, and that message copies the names, messages, image ids, ad ids and billing ids. A
 * tap runs onViewQuote, which shows a blocking progress dialog and schedules message 2 to launch
 * the next screen. When an interstitial ad is loaded, onStart prepares it for users without
 * IsSubscriptionDone. If it shows first, it removes the dialog and its close sends message 3
 * instead.
 */
package com.calbedor.oil.daily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class Splash extends Activity {

	final String MasterName="Benefit of Olive Oil";
	String dataBaseName ="oliveoil";
	String top_title=" Olive Oil Benefits";
	
	final String getAbout_master="Set your alarm & wake up with Olive Oil Daily!.";
	String rate_googlePLay_msg= "Rate Olive Oil Daily now on Google Play Store.";
	String share_msg = "Share Olive Oil Daily Application with your friends and family!";
	
	/**
	 * Drawable ids sent to MyApplication as one comma-joined string; with ids 11 and 12 the loop
	 * in message 0 builds "11,12," with a trailing comma.
	 */
	private int[] masterImageAray = new int[]{
		R.drawable.daily1,R.drawable.daily2,R.drawable.daily3,R.drawable.daily4,R.drawable.daily5
	};
	int app_icon = R.drawable.launch_icon;
	
	final String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
	private final String adUnitFscreen = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	String inApp_productId = "make_ad_free_oliveoil";
	
	/**
	 * Non-null only between a tap and cancelProgressBar; message 2 and onAdLoaded check it under
	 * the activity lock to learn whether the other path already took over.
	 */
	private ProgressDialog mProgressDialog=null;
    private boolean isNextActvityCalled;
    /**
     * Runs on its own HandlerThread looper rather than the main thread, and is created only once
     * per activity instance.
     */
    private HandlerClass mHandler=null;
    /**
     * Read once in onCreate; true skips the interstitial and shortens the launch delay from 5000
     * to 1000 ms.
     */
    private boolean IsSubscriptionDone;
    private MyApplication myApp;
    private InterstitialAd interstitial;
    private String dbFilePath="OliveOilFood/dailypedia.db";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		myApp = MyApplication.getInstance();
		SharedPreferences prefs = myApp.getSharedPreferences();
		IsSubscriptionDone = prefs.getBoolean("IsSubscriptionDone", false);
		
	  
	    // The thread started here is ended by quitting its looper in onDestroy.
	    if(mHandler==null){
	    	HandlerThread handlerThread= new HandlerThread("UIHandler");
	    	handlerThread.start();
	    	mHandler= new HandlerClass(handlerThread.getLooper(),Splash.this);
	    }
	    	
		mHandler.sendEmptyMessageDelayed(0, 100);
	}

    /**
     * Holds the activity weakly so delayed messages do not keep a finished Splash alive; once it
     * is collected, messages are ignored.
     */
    private static class HandlerClass extends Handler {
    	private final WeakReference<Splash> mSplash;
    	
		HandlerClass(Looper looper,Splash splash){
   			super(looper);
   			mSplash=new WeakReference<Splash>(splash);
   		}
    	
   		@Override
        public void handleMessage(Message msg) {
   			
   			final Splash  target = mSplash.get();
   			if(target!=null){
   				switch (msg.what){
   					case 0:
   						try {
   							StringBuilder mNames=new StringBuilder();
							
   							for(int d: target.masterImageAray){
								mNames.append(d);
								mNames.append(",");
							}
				   			
   							
							target.myApp.setDBFilePath(target.dbFilePath);
							target.myApp.setDataBaseName_db(target.dataBaseName);
							target.myApp.setAdUnitId(target.adUnitId);
							target.myApp.setInterstitalAdsId(target.adUnitFscreen);
							target.myApp.setMastername(target.MasterName);
							target.myApp.setAbout_master(target.getAbout_master);
							
							target.myApp.setApp_icon(target.app_icon);
							target.myApp.setTop_title(target.top_title);
							target.myApp.setMasterImgNames(mNames.toString());
							target.myApp.setRateGooglePlay_msg(target.rate_googlePLay_msg);
							target.myApp.setShare_msg(target.share_msg);
							target.myApp.setArrow_left_image(R.drawable.arrow_left);
							target.myApp.setArrow_right_image(R.drawable.arrow_right);
			
							target.myApp.setIn_app_billPublicKey(target.base64EncodedPublicKey);
			   	        	
			   	        	target.myApp.setIn_app_productsId(target.inApp_productId);

   						} catch (Exception e) {
							// On failure MyApplication may be left only partly filled, since the
							// setters before the throw have already run.
							Log.e("", "exception :"+e);
				  			e.printStackTrace();
						}
						break;

   					case 1:
   						break;
   					case 2:
					  synchronized (target) {
					    // A loaded ad that took the dialog first goes on to the next screen when it closes.
					    if(target.mProgressDialog==null) break;
					    target.cancelProgressBar();
					    target.displayToast("Load Next Screen: " + target.isNextActvityCalled);
						  
						// The intent uses FLAG_ACTIVITY_CLEAR_TOP, and finishing here keeps the
						// splash out of the back stack.
						target.isNextActvityCalled=true;
						Intent nextIntent = new Intent(target,
								  DailyActivity.class);
						nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						target.startActivity(nextIntent);
						target.finish();
					  }
						break;
					
					// Sent by onAdClosed; no dialog check is needed because opening or loading the
					// ad already cancelled the dialog and removed message 2.
					case 3:
						Intent intent = new Intent(
								target,
								DailyActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						target.startActivity(intent);
						target.finish();
						break;

   				}
   			}
   		}
    }
	
    @Override
    protected void onStart() {
    	super.onStart();
    	disFullScreenAd();
    }
    
    @Override
    protected void onUserLeaveHint() {
    	super.onUserLeaveHint();
    	displayToast("onUserLeaveHint");
    	
    	// Leaving the app removes the dialog and the pending message 2, so the scheduled launch is
    	// dropped and the user must tap again.
    	cancelProgressBar();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
	public void onViewQuote(View v) {
		 // Sent before the dialog appears; the 5000 ms wait gives an unsubscribed user's ad time
		 // to load and take over.
		 mHandler.sendEmptyMessageDelayed(2, IsSubscriptionDone?1000:5000);
		progressBar();
		
	 	// An ad that is already loaded shows at once; its onAdOpened then cancels the dialog and
	 	// the pending launch.
	 	if(interstitial!=null && interstitial.isLoaded() && !IsSubscriptionDone){
  			  interstitial.show();
  		  }
	}
  
	private void progressBar() {
		try{
			mProgressDialog = ProgressDialog.show(Splash.this, "", 
		                "", true);
			// The user cannot dismiss the dialog and must wait for message 2 or the ad.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}catch(Exception e){
			Log.e("", "exception :"+e);
			e.printStackTrace();
		}
	}
    
	private void cancelProgressBar() {
		try{
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog=null;
			}
			
			// Runs even when the dialog is already null, so any scheduled launch is always
			// withdrawn.
			mHandler.removeMessages(2);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	  
	@Override
	protected void onDestroy() {
		 super.onDestroy();
		 
		 // Flagged before the looper is quit so later callbacks treat the next screen as handled.
		 isNextActvityCalled=true;
		 cancelProgressBar();
		 // Quitting drops any queued launch and ends the UIHandler thread.
		 mHandler.getLooper().quit();
	}
	  
	@Override
	public void onBackPressed() {
		// back press is ignored on the splash screen
	}
	  private void disFullScreenAd() {
		  try{
			  // The counter defaults to 1, so the first start only stores 2 and loads no ad; later
			  // starts read 2 and load one. After reaching 2 the counter is not raised again.
			  int countShow=myApp.getSharedPreferences().getInt("isShowFulScreenAd", 1);
			  
			  if(!IsSubscriptionDone && countShow>1)
			  {
				  interstitial = new InterstitialAd(this);
			      interstitial.setAdUnitId(adUnitFscreen);
			      
			      Bundle extras = new Bundle();
			      // Passed to the AdMob adapter as a network extra that limits the content rating
			      // of served ads.
			      extras.putString("max_ad_content_rating", "PG");

			      AdRequest adRequest = new AdRequest.Builder()
			    		  .addNetworkExtrasBundle(AdMobAdapter.class, extras )
			    		  .build();
			      interstitial.loadAd(adRequest);
			      
			      interstitial.setAdListener(new AdListener() {
			    	  @Override
			    	  public void onAdLoaded() {
			    		  displayToast("onAdLoaded");
			    		  // Uses the same lock as message 2, so either the ad shows or the next
			    		  // screen launches, but never both.
			    		  synchronized (Splash.this) {
			    		  if(!IsSubscriptionDone && mProgressDialog!=null){
			    			  cancelProgressBar();
			    			  interstitial.show();
			    		  }
			    		  }
			    	  }
			    	  
			    	@Override
			    	public void onAdClosed() {
			    		super.onAdClosed();
			    		isNextActvityCalled=true;
			    		// Waits 800 ms, then message 3 opens the next screen.
			    		mHandler.sendEmptyMessageDelayed(3, 800);
			    		// load next canvas here
			    		displayToast("onAdClosed "+isNextActvityCalled);
			    	}
			    	
			    	@Override
			    	public void onAdLeftApplication() {
			    		displayToast("onAdLeftApplication");
			    		super.onAdLeftApplication();
			    	}
			    	
			    	@Override
			    	public void onAdOpened() {
			    		displayToast("onAdOpened");
			    		
			    		// Hides the tap button so returning from the ad cannot schedule a second
			    		// launch.
			    		Button b = (Button) findViewById(R.id.btnpress);
						b.setVisibility(View.INVISIBLE);
			    		cancelProgressBar();
			    		
			    		super.onAdOpened();
			    	}

			      });
			  }
			  else if(countShow<2)
			  {
				  countShow+=1;
				  myApp.getEditor().putInt("isShowFulScreenAd", countShow);
				  myApp.getEditor().commit();
			  }
		}catch(Exception e){
			Log.e("", "exception :"+e);
	  		e.printStackTrace();
		}
	  }

	  private void displayToast(String msg){
	  }
 }
