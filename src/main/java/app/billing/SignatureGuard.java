/*
 * Owns a single-thread executor that close shuts down at once. Construction computes the app's
 * signing-certificate digest, and any failure is wrapped in IllegalStateException, so creating a
 * LicenseManager fails as well.
 */
package app.billing;

import android.app.Activity;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SignatureGuard implements AutoCloseable {

    public final ExecutorService executor;


    public SignatureGuard(Activity activity) {
        this.executor = Executors.newSingleThreadExecutor();
        new SecureRandom();
        try {
            SigningCertDigest.computeCertDigest(activity);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read app signing certificate", e);
        }
    }

    @Override
    public final void close() {
        this.executor.shutdownNow();
    }
}
