package com.aeromind.a320simulator;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.billing.LicenseBridge;
import app.bridge.DeferredRunnable;
import app.handle.ResourceHandle;

/**
 * Shows the page in a WebView, with the license bridge the page calls as "LicenseBridge".
 */
public class MainActivity extends Activity {

    public LicenseBridge bridge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The page re-reads getStatus() whenever the license state changes.
        this.bridge = new LicenseBridge(this, new ResourceHandle(),
                new DeferredRunnable(webView, "window.onLicenseChanged && onLicenseChanged()"));
        webView.addJavascriptInterface(this.bridge, "LicenseBridge");
        webView.loadUrl("file:///android_asset/index.html");
    }

    @Override
    protected void onDestroy() {
        this.bridge.close();
        super.onDestroy();
    }
}
