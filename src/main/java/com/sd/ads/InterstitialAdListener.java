package com.sd.ads;

/**
 * An interface to listen for interstitial ad events invoked from the SendDROID 
 * ad library.
 *
 * <p>Notes:
 * <ul>
 * <li>When the user touches an interstitial ad and it intends to spawn a new
 * activity, the sequence of callbacks will look like the following:
 * <ol>
 * <li>interstitialActionWillBegin 
 * <li>interstitialActionDidBegin
 * <li>interstitialActionWillLeaveApplication
 * <li>interstitialActionWillFinish (* note: will or did optional)
 * <li>interstitialActionDidFinish
 * </ol>
 *     <ul>
 *     <li>If the interstitial contains a landing page, it does not invoke a new
 *     activity and the user is simply viewing the landing page, the sequence 
 *     of callbacks like the following:
 *     <ol>
 *     <li>interstitialActionWillBegin
 *     <li>interstitialActionDidBegin
 *     <li>interstitialActionWillFinish (* will or did optional)
 *     <li>interstitialActionDidFinish 
 *     </ol>
 *     </ul>
 * </ul>
 */
public interface InterstitialAdListener extends AdListener{
	/**
	 * Called when the user touches what they believe to be an ad.  It may be 
	 * followed by an interstitialActionDidBegin or interstitialActionDidFinish.  
	 * If it is followed by an interstitialActionDidFinish, it is because the ad
	 * determined that the user did not touch it.
	 **/
    public void interstitialActionWillBegin(InterstitialAd interstitialAd);

    /**
	 * Called when the user touches an ad and regardless of whether the ad 
	 * intends to spawn a new activity or not, this will always be followed by 
	 * interstitialActionDidFinish. Note: this always occurs after
	 * interstitialActionWillBegin.
     **/
    public void interstitialActionDidBegin(InterstitialAd interstitialAd);
   
    /**
	 * Called when the user touches an ad and regardless of whether the ad 
	 * intends to spawn a new activity or not, this will always be followed by
	 * interstitialActionDidFinish. Note: this always occurs after 
	 * interstitialActionWillBegin.
     **/
    public void interstitialActionWillFinish(InterstitialAd interstitialAd);
    
    /**
	 * Called when the ad is dismissed from the application or the application 
	 * user has returned from an ad activity.
	 **/
	public void interstitialActionDidFinish(InterstitialAd interstitialAd);
    
    /*
     * Called when the application associated with the AdView is completely
     * dismissed and will not return while the ad is still running.
     */
    public void interstitialActionWillLeaveApplication(InterstitialAd interstitialAd);

    /*
     * Called when the interstitial could not be loaded or displayed.
     */
    public void interstitialDidFail(InterstitialAd interstitialAd, String error);

    /*
     * Called when the interstitial has finished loading.
     */
    public void interstitialDidLoad(InterstitialAd interstitialAd);
    
    /*
     * Called when a full screen ad begins displaying in the application.
     */
    public void interstitialWillShow(InterstitialAd interstitialAd);
    
    /*
     * Called when a full screen ad has been displayed in the application.
     */
	void interstitialDidShow(InterstitialAd interstitialAd);
}
