/*
 * Launches whatever activity the package manager lists as the launcher for com.obsaria.one and
 * checks that it is a TriberOne running in a TriberApplication. It also checks that the activity
 * loaded the bundled www/index.html into a WebView and turned on file-scheme cookies. A
 * CookieManager shadow records the accept flag, which Robolectric ignores, but only until an
 * instance has been requested, so the assertion on it also proves the call came first. Finally,
 * the generated R ids for the config XML and the app name must match lookups by name.
 */
package com.obsaria.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TriberOneTest.ShadowFileSchemeCookies.class)
public class TriberOneTest {

    /**
     * Robolectric's CookieManager ignores this call; the shadow records it, and,
     * as Android does, drops it once the CookieManager instance has been obtained.
     */
    @Implements(CookieManager.class)
    public static class ShadowFileSchemeCookies extends ShadowCookieManager {
        /**
         * The boxed Boolean stays null if setAcceptFileSchemeCookies was never called in time,
         * which the final assertion tells apart from false.
         */
        static Boolean accepted;
        static boolean instanceObtained;

        @Implementation
        protected static CookieManager getInstance() {
            instanceObtained = true;
            // Delegates to Robolectric's own shadow, so its cookie behaviour is kept and only the
            // flag is added.
            return ShadowCookieManager.getInstance();
        }

        @Implementation
        protected static void setAcceptFileSchemeCookies(boolean accept) {
            // A call that follows getInstance is dropped: getInstance and then
            // setAcceptFileSchemeCookies(true) leave accepted null, and the assertion fails.
            if (!instanceObtained) {
                accepted = accept;
            }
        }
    }

    @Test
    public void launcherStartsTheStartPageThatConfigXmlNames() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obsaria.one");
        // The class name comes from the manifest's launcher entry, so the test also proves the
        // manifest names TriberOne; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs pending main-looper tasks, so work posted during setup has finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity instanceof TriberOne);
        assertTrue(activity.getApplication() instanceof TriberApplication);
        // The view is looked up by the fixed id 100; if no view has that id, this returns null and
        // the next line fails.
        WebView webView = activity.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        // Opening and closing the asset only proves that www/index.html is packaged; a missing
        // file throws IOException.
        activity.getAssets().open("www/index.html").close();
        assertEquals(Boolean.TRUE, ShadowFileSchemeCookies.accepted);

        Resources resources = activity.getResources();
        // A lookup by name gives the same id the generated R class holds only if that resource
        // exists in this package.
        assertEquals(R.xml.config, resources.getIdentifier("config", "xml", "com.obsaria.one"));
        assertEquals(R.string.app_name, resources.getIdentifier("app_name", "string", "com.obsaria.one"));
    }
}
