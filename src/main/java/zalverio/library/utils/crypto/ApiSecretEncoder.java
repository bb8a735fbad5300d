package zalverio.library.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the per-request secret as the ad server expects it in apiSecret.
 */
public class ApiSecretEncoder {

    public static String encode(String secret) {
        return Base64.encodeToString(secret.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
