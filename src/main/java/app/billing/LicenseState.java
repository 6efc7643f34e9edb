/*
 * Immutable license snapshot made of a status code (1 active, 2 locked, 3 checking) plus a reason
 * and a message. locked is a shorthand that fixes the status to 2.
 */
package app.billing;

public final class LicenseState {

    static final int ACTIVE = 1;
    static final int LOCKED = 2;
    static final int CHECKING = 3;

    public final int status;
    public final String reason;
    public final String message;

    public LicenseState(String reason, int status, String message) {
        this.status = status;
        this.reason = reason;
        this.message = message;
    }

    public static LicenseState locked(String reason, String message) {
        return new LicenseState(reason, LOCKED, message);
    }
}
