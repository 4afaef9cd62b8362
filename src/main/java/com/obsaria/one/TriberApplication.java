/*
 * Sets up ACRA crash reporting for the app: the annotation chooses which report fields are sent
 * and where, and onCreate starts ACRA when the application object is created.
 */
package com.obsaria.one;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
	formKey = "",
	customReportContent = { 
		ReportField.APP_VERSION_CODE, 
		ReportField.APP_VERSION_NAME, 
		ReportField.ANDROID_VERSION, 
		ReportField.PHONE_MODEL, 
		ReportField.CUSTOM_DATA, 
		ReportField.STACK_TRACE, 
		ReportField.INSTALLATION_ID 
    },
	formUri = "http://crashreports.example/api/log/logErrorAcra"
)

public class TriberApplication extends Application {
	
	private static final String TAG = "TriberOneApplication";
    	
	@Override
    public void onCreate() {
        super.onCreate();          

    	// ACRA reads the @ReportsCrashes settings from this Application subclass, so this instance
    	// is passed in.
    	ACRA.init(this);
  
    }	


}
