/*
 * Runs an Airpush icon or offer-wall request on an AsyncTask worker thread, taking the AirSDK from
 * param1 and the ad type from adType of the first config. Any other ad type does nothing, and
 * exceptions are swallowed.
 */
package com.dranolin.gamecore;

import android.os.AsyncTask;

import com.wzcekejxiy.hmpayhipjz136074.AirSDK;

public class AirpushAsync extends AsyncTask<AsyncAdConfig, Void, Void> {
	 
    @Override
    protected Void doInBackground(AsyncAdConfig... params) {
    	AirSDK airpush = (AirSDK)params[0].param1;
    	AsyncAdConfig.AdType adType = params[0].adType;
    	
    	try
    	{
        	if (adType == AsyncAdConfig.AdType.Icon)
        		airpush.startIconAd();
        	else if (adType == AsyncAdConfig.AdType.OfferWall)
        		airpush.startSmartWallAd();
    	}
    	catch( Exception ex ) { }
    	
       return null;
       
    }

    @Override
    protected void onProgressUpdate(Void... progress) {

    }

    @Override
    protected void onPostExecute(Void res) {

    }
}
