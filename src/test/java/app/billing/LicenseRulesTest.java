/*
 * Robolectric tests of the license rules as seen through a launched app: what getStatus reports
 * for each stored state, when a clock set behind the last trusted time locks the license, what
 * stored lease and activation data survive start, and how the signing certificate digest is
 * written.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.content.pm.Signature;

import com.aeromind.a320simulator.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseRulesTest {

    /**
     * Reads the same preference files the app writes; mode 0 keeps them private to the app.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static LicenseBridge start() {
        // One signer, so launch succeeds; the returned bridge carries the manager under test.
        return Start.launch(new Signature("616263")).get().bridge;
    }

    @Test
    public void statusRechecksOnlyAnActiveStateAndFallsBackOnAnUnknownOne() throws Exception {
        LicenseBridge bridge = start();
        bridge.manager.state = new LicenseState("granted", LicenseState.ACTIVE, "");
        // An ACTIVE state is checked again before it is reported, and with no valid lease that
        // check yields not_activated.
        assertEquals("not_activated", new JSONObject(bridge.getStatus()).getString("reason"));

        bridge.manager.state = new LicenseState("pending", LicenseState.CHECKING, "wait");
        JSONObject checking = new JSONObject(bridge.getStatus());
        assertEquals("checking", checking.getString("mode"));
        assertEquals("pending", checking.getString("reason"));
        // A CHECKING state is reported as it stands, with activation not offered.
        assertFalse(checking.getBoolean("activationAvailable"));

        bridge.manager.state = new LicenseState("odd", 9, "");
        // Status 9 matches no known mode, so the fixed locked serialization_error text comes back.
        assertEquals("{\"mode\":\"locked\",\"reason\":\"serialization_error\"}", bridge.getStatus());
    }

    @Test
    public void clockRollbackLocksPastFiveMinutesAndKeepsTheTrustedTime() {
        LicenseManager manager = start().manager;
        // 290,000 ms ahead stays inside a five-minute (300,000 ms) margin, while 310,000 ms below
        // passes it; in both cases the stored trusted time is left as it was.
        long trusted = System.currentTimeMillis() + 290_000L;
        prefs("a320-entitlement").edit().putLong("last-trusted-time", trusted).commit();
        assertEquals("not_activated", manager.checkLicense().reason);
        assertEquals(trusted, prefs("a320-entitlement").getLong("last-trusted-time", 0L));

        trusted = System.currentTimeMillis() + 310_000L;
        prefs("a320-entitlement").edit().putLong("last-trusted-time", trusted).commit();
        LicenseState state = manager.checkLicense();
        assertEquals(LicenseState.LOCKED, state.status);
        assertEquals("clock_rollback", state.reason);
        assertEquals(trusted, prefs("a320-entitlement").getLong("last-trusted-time", 0L));
    }

    @Test
    public void storedLeaseIsRemovedUnverifiedAndActivationLeftoversAreDroppedAtStart() {
        prefs("a320-entitlement").edit().putString("lease-envelope", "lease").putString("license-source", "store").commit();
        LicenseManager manager = start().manager;
        assertEquals("expired_or_invalid", manager.state.reason);
        // A lease from the store source does not verify, so it is deleted and the reason becomes
        // expired_or_invalid.
        assertFalse(prefs("a320-entitlement").contains("lease-envelope"));

        prefs("a320-activation").edit().putString("encrypted-code", "code").commit();
        prefs("a320-entitlement").edit().putString("lease-envelope", "lease").putString("license-source", "activation_code").commit();
        manager = start().manager;
        assertEquals("not_activated", manager.state.reason);
        // With activation_code as the source, the encrypted code and the source key are both
        // dropped and the reason is not_activated.
        assertFalse(prefs("a320-activation").contains("encrypted-code"));
        assertFalse(prefs("a320-entitlement").contains("license-source"));
    }

    @Test
    public void certificateDigestIsSha256Hex() throws Exception {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                SigningCertDigest.computeCertDigest(start().activity));
    }
}
