package com.aeromind.a320simulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.billing.LicenseBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as its host would, then acts as its page: each call named in the "calls"
 * property (getStatus, purchase, restore, activate:CODE) goes to the bridge, and its result and
 * the script that reached the WebView are printed. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Installs the app signed by the given certificates and launches MainActivity.
     */
    public static ActivityController<MainActivity> launch(Signature... signers) {
        Application app = RuntimeEnvironment.getApplication();
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(signers);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signingInfo;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static ShadowWebView webView(MainActivity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void run() {
        MainActivity activity = launch(new Signature("308201a2")).get();
        ShadowWebView webView = webView(activity);
        LicenseBridge bridge = (LicenseBridge) webView.getJavascriptInterface("LicenseBridge");
        System.out.println("page: " + webView.getLastLoadedUrl());
        for (String call : System.getProperty("calls", "getStatus").split(",")) {
            String[] parts = call.split(":", 2);
            String result = "";
            switch (parts[0]) {
                case "getStatus" -> result = bridge.getStatus();
                case "purchase" -> bridge.purchase();
                case "restore" -> bridge.restore();
                case "activate" -> bridge.activate(parts.length > 1 ? parts[1] : "");
                default -> throw new IllegalArgumentException("unknown call " + call);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call + " -> " + result + " | script: " + webView.getLastEvaluatedJavascript());
        }
    }
}
