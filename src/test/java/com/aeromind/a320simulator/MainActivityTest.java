/*
 * Robolectric tests of MainActivity as launched by Start: the bridge is registered and the page
 * loaded, launch fails unless exactly one signer is present, each page call re-checks the license
 * and runs the page's change script, and destroying the activity stops that.
 */
package com.aeromind.a320simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import app.billing.LicenseBridge;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Start installs this as the only signing certificate.
     */
    static final Signature SIGNER = new Signature("616263");
    /**
     * Must match the script MainActivity hands to the bridge.
     */
    static final String SCRIPT = "window.onLicenseChanged && onLicenseChanged()";

    @Test
    public void startAddsTheBridgeAndLoadsTheLockedPage() throws Exception {
        MainActivity activity = Start.launch(SIGNER).get();
        ShadowWebView webView = Start.webView(activity);
        assertEquals("com.aeromind.a320simulator", activity.getPackageName());
        assertSame(activity.bridge, webView.getJavascriptInterface("LicenseBridge"));
        assertEquals("file:///android_asset/index.html", webView.getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("index.html")) {
            // The page asset defines the function this script calls.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("function onLicenseChanged()"));
        }
        JSONObject status = new JSONObject(activity.bridge.getStatus());
        assertEquals("locked", status.getString("mode"));
        // No lease is stored, so a fresh start reports locked with not_activated.
        assertEquals("not_activated", status.getString("reason"));
    }

    @Test
    public void startRefusesZeroOrSeveralSigners() {
        // Both zero and two signers fail at launch with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Start.launch());
        assertThrows(IllegalStateException.class, () -> Start.launch(SIGNER, new Signature("646566")));
    }

    @Test
    public void purchaseRestoreAndActivateRecheckAndTellThePage() {
        assertPublishes(LicenseBridge::purchase);
        assertPublishes(LicenseBridge::restore);
        assertPublishes(bridge -> bridge.activate("ANY-CODE"));
    }

    /**
     * A clock rollback set before the call shows that the state was checked again, and its
     * replaced message that it was normalised.
     */
    private static void assertPublishes(Consumer<LicenseBridge> call) {
        MainActivity activity = Start.launch(SIGNER).get();
        // An hour (3,600,000 ms) ahead is far past the five-minute margin, so any re-check must
        // end in clock_rollback.
        activity.getSharedPreferences("a320-entitlement", 0).edit()
                .putLong("last-trusted-time", System.currentTimeMillis() + 3_600_000L).commit();
        call.accept(activity.bridge);
        // The change script is posted to the UI thread, so the main looper must run before it
        // reaches the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SCRIPT, Start.webView(activity).getLastEvaluatedJavascript());
        assertEquals("clock_rollback", activity.bridge.manager.state.reason);
        // The message is this fixed text rather than one tied to clock_rollback.
        assertEquals("安卓账户版付费能力正在等待开发者后台核验和开通。", activity.bridge.manager.state.message);
    }

    @Test
    public void destroyClosesTheBridgeAndStopsPublishing() {
        ActivityController<MainActivity> controller = Start.launch(SIGNER);
        LicenseBridge bridge = controller.get().bridge;
        // destroy runs onDestroy, which closes the bridge before the calls below.
        controller.destroy();
        bridge.purchase();
        bridge.activate("ANY-CODE");
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no script reached the WebView after the bridge was closed.
        assertNull(Start.webView(controller.get()).getLastEvaluatedJavascript());
        assertTrue(bridge.manager.closed);
        assertTrue(bridge.manager.guard.executor.isShutdown());
    }
}
