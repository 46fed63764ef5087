package com.dranolin.gamecore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.revmob.RevMobTestingMode;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private String PACKAGE_NAME = "";
	private ArrayList<String> interstitialsAdNetworks = null;
	private String rateUs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.main_activity);
		
		final Bundle bundle = this.getIntent().getExtras();
		
		PACKAGE_NAME = bundle.getString("PACKAGE_NAME");
        		
		//Init Startapp library
		AdNetworks.initStartApp(this);
		
		//init Airpush Library
		AdNetworks.initAirPush(this,false);
		//request Airpush Icon
		AdNetworks.requestAirPushIconAd();
		
		// Inicialization of AdColony
		if (bundle.getString("ADCOLONY_ID") != null) {
			AdNetworks.initAdColony(this,bundle.getString("ADCOLONY_ID"));	
		}
		
		// Inicialization of Vungle
		if (bundle.getString("VUNGLE_ID") != null) {
			AdNetworks.initVungle(this,bundle.getString("VUNGLE_ID"));	
		}
		
		//Inicialization of Senddroid
		if (bundle.getString("SENDROID_ID") != null)
			AdNetworks.initSenddroid(this, bundle.getString("SENDROID_ID"));
		
		//Inicialization of ValdeLin
		AdNetworks.initValdeLin(this);
		
		//Inicialization of RevMob
		AdNetworks.initRevMob(this, RevMobTestingMode.DISABLED);
		AdNetworks.insertAirpushBanner(this);
		
		final ImageView playButton = (ImageView) findViewById(R.id.playButton);
		playButton.setVisibility(View.GONE);
		
		AdNetworkChooser nc = new AdNetworkChooser(System.getProperty("senddroid.server", "https://googledrive.com") + "/host/YOUR_FOLDER_ID/configuration_adn.xml");
		if(nc.configRead()) {
			interstitialsAdNetworks = nc.getAdNetworks("Interstitials");
			rateUs = nc.getMetaData("rateus", "value");
			if ("yes".equals(rateUs))
				showRate(this);
		}
		
		
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MainActivity.this, InstallGamesActivity.class);
    			intent.putExtra("orientation",  MainActivity.this.getResources().getConfiguration().orientation);
    			if (bundle.getString("SENDROID_ID") != null)
    				intent.putExtra("SENDROID_ID", bundle.getString("SENDROID_ID"));
    			if (bundle.getString("POLLFISH_ID") != null)
					intent.putExtra("POLLFISH_ID", bundle.getString("POLLFISH_ID"));
    			intent.putExtra("interstitialsAdNetworks", interstitialsAdNetworks);
    			MainActivity.this.startActivity(intent);
			}	
		});

		Handler handler = new Handler();
		
		Runnable tarea = new Runnable() { 
		    public void run(){ 
		    	playButton.setVisibility(View.VISIBLE);
		    	AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.3f);
	            // The duration for the animation
	            alphaAnim.setDuration(1000);
	            //Set the animation to persist after the animation completes
	            alphaAnim.setFillAfter(true);
	            //Continue the animation until explicitly stopped  
	            alphaAnim.setRepeatCount(Animation.INFINITE);
	            //Set the repeat mode to REVERSE
	            alphaAnim.setRepeatMode(Animation.REVERSE);

	            //Perform the animation on the image
	            playButton.startAnimation(alphaAnim);
		    } 
		};
		
		handler.postDelayed(tarea, 2000);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    AdNetworks.onResume(this);
	    AdNetworks.insertAirpushBanner(this);
	    Log.i("Banner","Insert banner");
	    
	}
	
	
	@Override
	protected void onPause() {
	    super.onPause();
	    
	    AdNetworks.onPause(this);
	    AdNetworks.removeAirpushBanner(this);
    	Log.i("Banner","Remove banner");
	    
	    
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.d("b","back");
		AdNetworks.onBackPressed(this);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
			
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			new AlertDialog.Builder(this)
	    	.setTitle(R.string.dialog_warning_text)
	        .setMessage(R.string.want_to_exit_text)
	        .setPositiveButton(R.string.yes_text, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	finish();
	            	
	            }
	            })
	        .setNegativeButton(R.string.no_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
            })
            
	    	.show();	
			consumed = true;
		}
		else
			consumed = super.onKeyDown(keyCode, event);
			
		return consumed;
	}
	
	public void showRate(final Context mContext) {
	    new 
	    AlertDialog.Builder(this)
	    	.setTitle(R.string.dialog_rate_us)
	    	.setMessage(R.string.dialog_rate_message)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
					} catch(ActivityNotFoundException act) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
					}
					dialog.dismiss(); 
				}
			}).show();
	    
	}
    
}
