/*
 * Declares four callbacks for the outcomes of an ad request.
 */
package com.dranolin.gamecore;

public abstract interface IAdListener {
	public void onAdDismissied();
	public void onAdResultOk();
	public void onAdResultFail();
	public void onAdClosed();
}
