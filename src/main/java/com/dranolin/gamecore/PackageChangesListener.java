package com.dranolin.gamecore;

public interface PackageChangesListener {
	public void OnPackageAdded();
	public void OnPackageRemoved();
}
