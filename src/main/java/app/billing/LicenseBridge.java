/*
 * Exposes the license state and license actions to JavaScript through WebView bridge methods, all
 * backed by the one LicenseManager created here. Actions are posted to the UI thread. getStatus
 * runs on the calling thread and returns the state as JSON. Closing the bridge closes the manager.
 */
package app.billing;

import android.webkit.JavascriptInterface;

import com.aeromind.a320simulator.MainActivity;

import app.bridge.DeferredRunnable;
import app.bridge.ScriptOrTaskRunner;
import app.handle.ResourceHandle;

import org.json.JSONObject;

public final class LicenseBridge implements AutoCloseable {

    public final MainActivity activity;
    public final LicenseManager manager;


    public LicenseBridge(MainActivity activity, ResourceHandle resourceHandle, DeferredRunnable deferredRunnable) {
        this.activity = activity;
        // The ScriptOrTaskRunner becomes the manager's notifier, which the manager runs after each
        // state change while it is open.
        this.manager = new LicenseManager(activity, resourceHandle, new ScriptOrTaskRunner(activity, deferredRunnable, 1));
    }

    // JS bridge methods

    @JavascriptInterface
    public void activate(String code) {
        // Posts the work to the UI thread, so this method returns before the code is handled.
        this.activity.runOnUiThread(new DeferredRunnable(this, code));
    }

    @Override
    public final void close() {
        this.manager.close();
    }

    @JavascriptInterface
    public String getStatus() {
        LicenseManager manager = this.manager;
        // Only an active state is re-checked, and the result is stored raw, without normalizing or
        // notifying.
        if (manager.state.status == LicenseState.ACTIVE) {
            manager.state = manager.checkLicense();
        }
        LicenseState state = manager.state;
        // Returned whenever building the JSON throws, including for an unknown status.
        String json = "{\"mode\":\"locked\",\"reason\":\"serialization_error\"}";
        try {
            JSONObject object = new JSONObject();
            String mode;
            switch (state.status) {
                case LicenseState.ACTIVE -> mode = "ACTIVE";
                case LicenseState.LOCKED -> mode = "LOCKED";
                case LicenseState.CHECKING -> mode = "CHECKING";
                default -> throw new NullPointerException();
            }
            // The mode is lowercased, so status 1 gives "active".
            json = object.put("mode", mode.toLowerCase()).put("channel", "xiaomi")
                    .put("channelLabel", "安卓账户版").put("productCode", "a320_full_unlock_cn")
                    .put("priceLabel", "人民币 80 元").put("billingAvailable", false)
                    .put("activationAvailable", false).put("reason", state.reason).put("message", state.message).toString();
        } catch (Exception e) {
            // fall back to the locked placeholder status
        }
        return json;
    }

    @JavascriptInterface
    public void purchase() {
        this.activity.runOnUiThread(new PurchaseRestoreTask(this.manager, 0));
    }

    @JavascriptInterface
    public void restore() {
        this.activity.runOnUiThread(new PurchaseRestoreTask(this.manager, 1));
    }
}
