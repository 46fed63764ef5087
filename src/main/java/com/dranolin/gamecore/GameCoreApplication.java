/*
 * Creates one AdNetworks and one CloudConfiguration when the application starts and hands them out
 * through accessors. The configuration holds no entries until a caller runs read.
 */
package com.dranolin.gamecore;

import android.app.Application;

public class GameCoreApplication extends Application {
	public boolean structureLoaded = false;
	AdNetworks _adNetworks;
	CloudConfiguration _configuration;

	@Override
	public void onCreate() {
		super.onCreate();
		_adNetworks = new AdNetworks();

		if (_configuration == null) {
			_configuration = new CloudConfiguration();
		}
	}

	public AdNetworks adNetworks() {
		return _adNetworks;
	}

	public CloudConfiguration cloudConfiguration() {
		return _configuration;
	}
}
