package com.dranolin.gamecore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InstallGamesActivity extends Activity implements PackageChangesListener {
	
	int _installationButtonPresses = 0;
	int _curInstallingGame = 0;
	int _orientation = -1;	
	boolean _isStartAppInstalling = false;
	final int kNUM_MAX_STARTAPP_INSTALLATIONS = 1;
	int _curStartappInstallations = 0;
	static final List<String> kCYCLE_AD_NETWORKS = Arrays.asList("vungle", "startapp", "revmob", "pollfish", "adcolony", "valdelin", "airpush", "senddroid");
	ArrayList<String> interstitialsAdNetworks;
	
	ProgressDialog _pd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//check for each package when they are removed/or added
		PackageBroadcastReceiver.setPackageBroadcastListener(this);
		

		Bundle bundle = this.getIntent().getExtras();		 
		_orientation = bundle.getInt("orientation");

		if (_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.activity_install_games_landscape);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else {
			setContentView(R.layout.activity_install_games_portrait);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		interstitialsAdNetworks = bundle.getStringArrayList("interstitialsAdNetworks");
		
		int bgId = bundle.getInt("bgId", 0);
		if (bgId > 0) {
			View v = this.findViewById(R.id.topLinearLayout);
			v.setBackgroundResource(bgId);
		}
		
		Button installButton = (Button)findViewById(R.id.installBtn);
		installButton.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// with none of the cycle's ad networks configured there is nothing to show
				if (interstitialsAdNetworks == null || Collections.disjoint(interstitialsAdNetworks, kCYCLE_AD_NETWORKS))
					return;
				
				Button installButton = (Button)findViewById(R.id.installBtn);
				
				//each press shows the next ad network in a cycle of 9; unavailable networks are skipped by clicking again
				if (_installationButtonPresses % 9 == 0) {
					installButton.setEnabled(false);
					_installationButtonPresses++;
					
					//request Vungle add video
					if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("vungle"))
					{
						AdNetworks.requestVungleVideo(InstallGamesActivity.this);
					}
					else
					{
						installButton.callOnClick();
					}
					
				}
				else if (_installationButtonPresses % 9 == 1) {
					installButton.setEnabled(false);
					_installationButtonPresses++;
					
					//request StartApp interstitial
					if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("startapp"))
					{
						AdNetworks.requestStartAppInterstitial();
					}
					else
					{
						installButton.callOnClick();
					}
				}
				else if (_installationButtonPresses % 9 == 2)
				{
					installButton.setEnabled(false);
					_installationButtonPresses++;
					
					//request RevMob ad link
					if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("revmob"))
					{
						AdNetworks.requestRevMobOpenAdLink(InstallGamesActivity.this);
					}
					else
					{
						installButton.callOnClick();
					}
				}
				else if (_installationButtonPresses % 9 == 3) {
					installButton.setEnabled(false);
					_installationButtonPresses++;
					
					//request poll-fish	
					if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("pollfish"))
					{
						String poolFishId = bundle.getString("POLLFISH_ID");
						if (poolFishId != null)
							AdNetworks.initPollFish(InstallGamesActivity.this, bundle.getString("POLLFISH_ID"));
						else
							AdNetworks.requestStartAppInterstitial();
					}
					else
					{
						installButton.callOnClick();
					}
					
				}
				else if (_installationButtonPresses % 9 == 4) {
					installButton.setEnabled(false);
					_installationButtonPresses++;
					
					//request AdColony video
					if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("adcolony"))
					{
						AdNetworks.requestAdColonyVideo(InstallGamesActivity.this);
					}
					else
					{
						installButton.callOnClick();
					}
					
				}
				else if (_installationButtonPresses %9  == 5) {
							installButton.setEnabled(false);
							_installationButtonPresses++;
							
							//ValdeLin
							if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("valdelin"))
							{
								AdNetworks.requestValdelinInterstitial(InstallGamesActivity.this);
							}
							else
							{
								installButton.callOnClick();
							}
				}
				else if (_installationButtonPresses %9  == 6) {
					installButton.setEnabled(false);
					_installationButtonPresses++;
					
					if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("airpush"))
					{
						AdNetworks.requestAirPushOfferWall();
					}
					else
					{
						installButton.callOnClick();
					}
				}
				else {
					installButton.setEnabled(false);
					_installationButtonPresses++;
					
					//senddroid offerwall
					if (interstitialsAdNetworks != null && interstitialsAdNetworks.contains("senddroid"))
					{
						AdNetworks.requestSenddroidOfferwall(InstallGamesActivity.this,bundle.getString("SENDROID_ID"));	
					}
					else
					{
						installButton.callOnClick();
					}			
				}
			}
		});
		
		Button continueButton = (Button)findViewById(R.id.continueBtn);
		continueButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				_pd = new ProgressDialog(InstallGamesActivity.this);
				_pd.setTitle(R.string.dialog_info);
				_pd.setMessage(getString(R.string.dialog_validating));
				_pd.setCancelable(false);
				_pd.setIndeterminate(true);
				_pd.show();

				Thread thread = new Thread(new Runnable(){
					@Override
				    public void run() {
				        try {
				            Thread.sleep(5000);
				        } catch(Exception e) {
				        }

				        // Dismiss the Dialog
				        _pd.dismiss();
				        runOnUiThread(new Runnable() {

							public void run() {
								new AlertDialog.Builder(InstallGamesActivity.this)
						    	.setTitle(R.string.dialog_warning_text)
						        .setMessage(R.string.dialog_text)
						        
						        .setPositiveButton(R.string.yes_text, new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int whichButton) {
						            	
						            	InstallGamesActivity.this.postServerContactedError();
						            	
						            }
						            })
						    	.show();	
						}

						
						});

				    }
				});
				thread.start();
				
			}
		});
		
		continueButton.setEnabled(false);

	}
	
	public void postServerContactedError() {
		ImageView img = (ImageView)findViewById(R.id.imageView3);
		img.setImageResource(R.drawable.no_check);
		
		_curInstallingGame--;
		
		Button button = (Button)findViewById(R.id.continueBtn);
		button.setEnabled(false);
	}
	
	public void OnPackageAdded() {
		
		
		if (_isStartAppInstalling) {
			_isStartAppInstalling = false;
			_curStartappInstallations++;
		}
		
		if (_curInstallingGame == 0) {
			ImageView img = (ImageView)findViewById(R.id.imageView1);
			img.setImageResource(R.drawable.ok_check);
			_curInstallingGame++;
		}
		else if (_curInstallingGame == 1) {
			ImageView img = (ImageView)findViewById(R.id.imageView2);
			img.setImageResource(R.drawable.ok_check);
			_curInstallingGame++;
		}
		else if (_curInstallingGame == 2) {
			ImageView img = (ImageView)findViewById(R.id.imageView3);
			img.setImageResource(R.drawable.ok_check);
			_curInstallingGame++;
			
			Button button = (Button)findViewById(R.id.continueBtn);
			button.setEnabled(true);
		}
	}
	
	public void OnPackageRemoved() {
		
	}

	@Override
	protected void onResume() {
		
	super.onResume();
	
	Button button = (Button)findViewById(R.id.installBtn);
	button.setEnabled(true);
	
	AdNetworks.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdNetworks.onPause(this);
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
			finish();
			consumed = true;
		}
		else
			consumed = super.onKeyDown(keyCode, event);
			
		return consumed;
	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
