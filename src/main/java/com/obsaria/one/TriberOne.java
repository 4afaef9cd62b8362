package com.obsaria.one;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class TriberOne extends CordovaActivity { 
	
	private final static String TAG = "ObsaRia";
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // accept cookies for file:// pages on API 12 and later; only takes effect before init creates the web view
        Log.i(TAG, "Setting CookieManager.setAcceptFileSchemeCookies on API " + Build.VERSION.SDK_INT);
        // The method does not exist below API 12, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            CookieManager.setAcceptFileSchemeCookies(true);
        }

        // Must run before loadUrl, which needs the web view set up here.
        super.init();
        super.loadUrl(Config.getStartUrl());
    }

}
