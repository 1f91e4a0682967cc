/*
 * Keeps a process-wide reference to the running application, lazily opens one private preferences
 * store named after the package with one shared editor over it, and holds plain settings fields
 * that the setters fill. getInstance returns null until onCreate has run, so callers must come
 * after application start. The fields are package-private, so same-package code, such as the
 * tests, reads them directly without getters.
 */
package com.dailypedia;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: keeps the preferences and the settings that the splash screen hands over.
 */
public class MyApplication extends Application {

	/**
	 * Set only in onCreate, so it is null before the application starts.
	 */
	private static MyApplication instance;
	private SharedPreferences prefs;
	/**
	 * Cached after the first getEditor call; its changes reach the store only when commit or apply
	 * is called on it.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Null or zero until a setter runs; the setters below are their only writers here.
	 */
	String dbFilePath;
	String dataBaseName_db;
	String adUnitId;
	String interstitalAdsId;
	String mastername;
	String about_master;
	int app_icon;
	String top_title;
	String masterImgNames;
	String rateGooglePlay_msg;
	String share_msg;
	int arrow_left_image;
	int arrow_right_image;
	String in_app_billPublicKey;
	String in_app_productsId;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned after super.onCreate, so it is in place before any activity is created.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public SharedPreferences getSharedPreferences() {
		// Lazy: the first call opens the store, and later calls return the same object. This
		// one-argument method sits beside the framework's two-argument one, which it calls.
		if (prefs == null) {
			prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		}
		return prefs;
	}

	// One editor for every call, so a put and the commit that follows it act on the same edit.
	public SharedPreferences.Editor getEditor() {
		if (editor == null) {
			editor = getSharedPreferences().edit();
		}
		return editor;
	}

	public void setDBFilePath(String dbFilePath) { this.dbFilePath = dbFilePath; }
	public void setDataBaseName_db(String dataBaseName_db) { this.dataBaseName_db = dataBaseName_db; }
	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public void setInterstitalAdsId(String interstitalAdsId) { this.interstitalAdsId = interstitalAdsId; }
	public void setMastername(String mastername) { this.mastername = mastername; }
	public void setAbout_master(String about_master) { this.about_master = about_master; }
	public void setApp_icon(int app_icon) { this.app_icon = app_icon; }
	public void setTop_title(String top_title) { this.top_title = top_title; }
	public void setMasterImgNames(String masterImgNames) { this.masterImgNames = masterImgNames; }
	public void setRateGooglePlay_msg(String rateGooglePlay_msg) { this.rateGooglePlay_msg = rateGooglePlay_msg; }
	public void setShare_msg(String share_msg) { this.share_msg = share_msg; }
	public void setArrow_left_image(int arrow_left_image) { this.arrow_left_image = arrow_left_image; }
	public void setArrow_right_image(int arrow_right_image) { this.arrow_right_image = arrow_right_image; }
	public void setIn_app_billPublicKey(String in_app_billPublicKey) { this.in_app_billPublicKey = in_app_billPublicKey; }
	public void setIn_app_productsId(String in_app_productsId) { this.in_app_productsId = in_app_productsId; }
}
