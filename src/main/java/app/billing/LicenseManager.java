/*
 * Keeps the current license state, which it derives from preferences. A stored trusted-time
 * watermark guards against the clock being set back, and a lease envelope must be present. The
 * constructor clears older activation data and then takes an initial state. refresh and
 * PurchaseRestoreTask re-check the license, normalize the result and publish it through setState,
 * which runs the notifier unless close has been called.
 */
package app.billing;

import android.app.Activity;
import android.content.SharedPreferences;

import app.bridge.ScriptOrTaskRunner;
import app.handle.ResourceHandle;

import license.LicenseConfig;

public final class LicenseManager implements AutoCloseable {

    public volatile boolean closed;
    public final LicenseConfig config;
    public final ResourceHandle handle;
    public final ScriptOrTaskRunner notifier;
    public final SharedPreferences prefs;
    public final SignatureGuard guard;
    public volatile LicenseState state;


    public LicenseManager(Activity activity, ResourceHandle resourceHandle, ScriptOrTaskRunner scriptOrTaskRunner) {
        this.handle = resourceHandle;
        this.notifier = scriptOrTaskRunner;
        this.prefs = activity.getSharedPreferences("a320-entitlement", 0);
        LicenseConfig licenseConfig = new LicenseConfig();
        licenseConfig.installationId = "a320-license-installation-xiaomi";
        this.config = licenseConfig;
        this.guard = new SignatureGuard(activity);
        // Activation-code data is cleared on every construction, and a lease that came from an
        // activation code is dropped as well.
        activity.getSharedPreferences("a320-activation", 0).edit().remove("encrypted-code").apply();
        if ("activation_code".equals(this.prefs.getString("license-source", ""))) {
            this.prefs.edit().remove("lease-envelope").remove("license-source").apply();
        }
        this.state = checkLicense();
    }

    /**
     * An active state keeps its reason and gets an empty message. Every other status, including
     * CHECKING, becomes locked with one fixed message and keeps its reason.
     */
    public static LicenseState normalizeState(LicenseState licenseState) {
        return licenseState.status == LicenseState.ACTIVE
               ? new LicenseState(licenseState.reason, LicenseState.ACTIVE, "")
               : LicenseState.locked(licenseState.reason, "安卓账户版付费能力正在等待开发者后台核验和开通。");
    }

    public final LicenseState checkLicense() {
        long now = System.currentTimeMillis();
        long lastTrusted = this.prefs.getLong("last-trusted-time", 0L);
        // Allows five minutes of drift. With a stored value of 1,000,000 ms, a now of 600,000
        // gives 900,000 < 1,000,000 and locks. A now of 800,000 passes. This return skips the
        // write below.
        if (lastTrusted > 0 && now + 300_000L < lastTrusted) {
            return LicenseState.locked("clock_rollback", "设备时间异常，请联网重新核验授权状态。");
        }
        // Stores the larger of the two times, so the watermark never moves backward.
        this.prefs.edit().putLong("last-trusted-time", Math.max(now, lastTrusted)).apply();
        if (this.prefs.getString("lease-envelope", null) == null) {
            return LicenseState.locked("not_activated", "安卓账户版付费能力正在等待开发者后台核验和开通。");
        }
        try {
            this.config.load();
            throw new SecurityException("License public key is not configured");
        } catch (Exception e) {
            this.prefs.edit().remove("lease-envelope").apply();
            return LicenseState.locked("expired_or_invalid", "许可证已到期，请联网重新核验授权。");
        }
    }

    public final void setState(LicenseState licenseState) {
        this.state = licenseState;
        if (!this.closed) {
            this.notifier.run();
        }
    }

    public final void refresh() {
        if (!this.closed) {
            this.state = checkLicense();
            setState(normalizeState(this.state));
        }
    }

    @Override
    public final void close() {
        // This is set first, so later setState and refresh calls stop running the notifier.
        this.closed = true;
        this.guard.close();
        this.handle.close();
    }
}
