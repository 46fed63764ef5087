/*
 * Starts the game's MainActivity, passing the SendDroid, AdColony and Vungle app ids and this
 * app's package name as intent extras, then closes itself at once.
 */
package com.dranolin.gametemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dranolin.gamecore.MainActivity;

public class BootupActivity extends Activity{
	
	private static String SENDROID_APP_ID = "YOUR_SENDDROID_APP_ID";
	private static String ADCOLONY_ID = "YOUR_ADCOLONY_APP_ID";
	private static String VUNGLE_ID = "YOUR_VUNGLE_APP_ID";
	boolean firstTime = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		goToGameActivity();
	}
	
	/**
	 * Launches the main game activity with the ad network ids and closes this one.
	 */
	private void goToGameActivity()
	{
		Intent intent = new Intent(BootupActivity.this, MainActivity.class);
		
		intent.putExtra("SENDROID_ID", SENDROID_APP_ID);
		intent.putExtra("ADCOLONY_ID", ADCOLONY_ID);
		intent.putExtra("VUNGLE_ID", VUNGLE_ID);
		intent.putExtra("PACKAGE_NAME", getPackageName());
		
		// finish() right after startActivity takes this screen off the back stack, so Back from
		// the game does not land here again.
		startActivity(intent);
		finish();		
	}

}
