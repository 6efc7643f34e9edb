package app.bridge;

import android.webkit.WebView;

import app.billing.LicenseBridge;

/**
 * Run for a bridge, it re-checks the license and publishes the result; activation codes are not
 * accepted in this build, so the code opens no other path. Run for a WebView, it evaluates its
 * script there.
 */
public final class DeferredRunnable implements Runnable {

    public final LicenseBridge bridge;
    public final WebView webView;
    public final String text;


    public DeferredRunnable(LicenseBridge bridge, String code) {
        this.bridge = bridge;
        this.webView = null;
        this.text = code;
    }

    public DeferredRunnable(WebView webView, String script) {
        this.bridge = null;
        this.webView = webView;
        this.text = script;
    }

    @Override
    public final void run() {
        if (this.bridge != null) {
            this.bridge.manager.refresh();
        } else {
            this.webView.evaluateJavascript(this.text, null);
        }
    }
}
