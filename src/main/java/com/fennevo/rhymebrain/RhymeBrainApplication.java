/*
 * Builds one RhymeService when the application starts and hands it out through getService; it also
 * defines the preference file name and keys that the activity reads and writes.
 */
package com.fennevo.rhymebrain;

import android.app.Application;

import com.fennevo.rhymebrain.service.RhymeService;
import com.fennevo.rhymebrain.service.RhymeServiceImpl;

/**
 * Application holding the shared rhyme service.
 * 
 */
public class RhymeBrainApplication extends Application {

	public static final String SETTINGS = "MySettingsFile";
	public static final String SHOW_OFFENSIVE_WORDS = "OffensiveWords";
	public static final String SHOW_ONLY_REAL_WORDS = "OnlyRealWords";
	private RhymeService service;

	@Override
	public void onCreate() {
		super.onCreate();
		service = new RhymeServiceImpl(this);
	}

	// Returns the service.
	public RhymeService getService() {
		return service;
	}
}
