package license;

/**
 * Stand-in for the outside licensing library, which can't be had here. It holds and loads no key,
 * so no lease verifies and the licence stays locked.
 */
public class LicenseConfig {
    public String installationId;

    /**
     * Loads nothing: there is no key to load.
     */
    public void load() {
    }
}
