/*
 * Runnable that LicenseBridge posts to the UI thread. Action 0 comes from purchase and 1 from
 * restore, and both branches do the same thing: unless the manager is closed, re-check the
 * license, normalize the result and publish it with setState.
 */
package app.billing;

public final class PurchaseRestoreTask implements Runnable {

    public final int action;

    public final LicenseManager manager;


    public PurchaseRestoreTask(LicenseManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                LicenseManager manager = this.manager;
                if (manager.closed) return;
                manager.setState(LicenseManager.normalizeState(manager.checkLicense()));
            }
            default -> {
                LicenseManager manager = this.manager;
                if (manager.closed) return;
                manager.setState(LicenseManager.normalizeState(manager.checkLicense()));
            }
        }
    }
}
