/*
 * Computes the lowercase hex SHA-256 of the app's single signing certificate.
 */
package app.billing;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SigningCertDigest {
    public static String computeCertDigest(Activity activity) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        Signature[] signatures;
        PackageManager pm = activity.getPackageManager();
        // From API 28 on, signingInfo is used: the content signers when there are several,
        // otherwise the certificate history. A rotated key gives a history longer than one, so it
        // is rejected below.
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo pkgInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (pkgInfo.signingInfo.hasMultipleSigners()) {
                signatures = pkgInfo.signingInfo.getApkContentsSigners();
            } else {
                signatures = pkgInfo.signingInfo.getSigningCertificateHistory();
            }
        } else {
            signatures = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        }
        // Anything other than exactly one signature throws SecurityException.
        if (signatures == null || signatures.length != 1) {
            throw new SecurityException("Unexpected app signer count");
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte value : digest) {
            // %02x prints each byte unsigned with two digits, e.g. 10 gives "0a" and -1 gives
            // "ff", so 32 digest bytes make 64 characters.
            builder.append(String.format("%02x", value));
        }
        return builder.toString();
    }
}
