/*
 * Checks that an uncaught exception on a background thread makes the app post exactly one crash
 * report, with exactly seven form fields, to a local receiver and still passes the exception on to
 * the earlier default handler. The handler installed once for the class fills handedOn, and the
 * test waits on that queue as its signal that reporting is over. The report's fields are then read
 * from the receiver's own queue. The form URI keeps the path from the app's ReportsCrashes
 * annotation but points at the receiver's host and port.
 */
package com.obsaria.one;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.crashreports.CrashReportReceiver;

@RunWith(RobolectricTestRunner.class)
public class TriberApplicationTest {

    private static final BlockingQueue<Throwable> handedOn = new LinkedBlockingQueue<>();

    /** Stands in for Android's runtime handler, which is in place before the app starts and ends it. */
    @BeforeClass
    public static void installRuntimeHandler() {
        // Set before Robolectric builds the application for the test, so the handler already
        // exists when the reporter starts and is the one it chains to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @Test
    public void uncaughtExceptionIsPostedWithTheSevenListedFields() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TriberApplication);
        CrashReportReceiver receiver = new CrashReportReceiver("127.0.0.1");
        try {
            // Only the path of the annotated URI is reused, and the receiver answers on one fixed
            // path, so the two must match or no report arrives; setFormUri changes the live
            // config, not the annotation.
            String path = URI.create(TriberApplication.class.getAnnotation(ReportsCrashes.class).formUri()).getPath();
            ACRA.getConfig().setFormUri("http://127.0.0.1:" + receiver.port() + path);

            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("Triber crashed on purpose");
            });
            crashing.start();
            crashing.join();

            // ACRA hands the crash on to the runtime's handler once the report is sent.
            Throwable crash = handedOn.poll(60, SECONDS);
            assertNotNull("the crash was not handed on", crash);
            assertEquals("Triber crashed on purpose", crash.getMessage());

            // The report should already be queued by the time the crash is handed on, so a
            // one-second wait is enough.
            Map<String, String> report = receiver.reports().poll(1, SECONDS);
            assertNotNull("no report reached the receiver", report);
            // This is a set comparison, so any extra or missing field fails, and field order does
            // not matter.
            assertEquals(new HashSet<>(Arrays.asList("APP_VERSION_CODE", "APP_VERSION_NAME", "ANDROID_VERSION",
                    "PHONE_MODEL", "CUSTOM_DATA", "STACK_TRACE", "INSTALLATION_ID")), report.keySet());
            assertTrue(report.get("STACK_TRACE").contains("Triber crashed on purpose"));
            // An empty queue here proves that the single crash produced exactly one report.
            assertTrue(receiver.reports().isEmpty());
        } finally {
            // Stops the server even when an assertion fails, so its port is freed.
            receiver.stop();
        }
    }
}
