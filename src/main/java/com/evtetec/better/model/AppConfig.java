/*
 * Keeps one process-wide AppConfig, loaded lazily from CacheManager under the key "app_config" and
 * falling back to a default instance whose innerShareEnable is false.
 */
package com.evtetec.better.model;

import android.content.Context;

import data.cache.store.CacheManager;

import java.io.Serializable;

public class AppConfig implements Serializable{

	private static final long	serialVersionUID	= -5242914878699545267L;
	private boolean innerShareEnable;

	public boolean isInnerShareEnable() {
		return innerShareEnable;
	}

	public void setInnerShareEnable(boolean innerShareEnable) {
		this.innerShareEnable = innerShareEnable;
	}
	
	private static AppConfig instance;

	/**
	 * Synchronized so concurrent first calls build only one instance; after that the context is
	 * ignored. setAppConfig only swaps the in-memory copy.
	 */
	public static synchronized AppConfig getIntance(Context context) {
		if (instance == null) {
			CacheManager manager = CacheManager.getInstance(context);
			instance = (AppConfig) manager.readObject("app_config");
			if (instance == null) {
				instance = new AppConfig();
			}
		}
		return instance;
	}
	
	public void setAppConfig(AppConfig config) {
		instance = config;
	}
}
