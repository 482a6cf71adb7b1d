package example.abhiandroid.GreatMinds;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks RSA signatures over purchase data, using a public key given as base64 X.509 bytes.
 */
public class SignatureVerifier {
    /**
     * Flag 0 is Base64.DEFAULT. Key bytes that are not a valid X.509 RSA key raise IOException. A
     * missing RSA provider is rethrown unchecked.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }

    /**
     * Verifies that the base64 encoded signature matches the given data and public key.
     *
     * @param publicKey the public key corresponding to the private key that signed the data
     * @param base64data the data that was signed
     * @param base64SignatureToVerify the signature that needs to be verified
     * @return true if the data corresponds to the signature given the
     * publicKey.<br></br>
     * False otherwise.
     */
    public static boolean verifySignature(PublicKey publicKey, String base64data,
                                          String base64SignatureToVerify) {

        Signature sig;
        byte[] signatureBytes;
        try {
            // A signature that is not valid base64 returns false instead of throwing.
            signatureBytes = Base64.decode(base64SignatureToVerify, 0);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes() uses the platform default charset, UTF-8 on Android. The signer must have
            // signed the same bytes.
            sig.update(base64data.getBytes());
            if (!sig.verify(signatureBytes)) {
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // A key of the wrong type and a malformed signature both count as a failed check.
            return false;
        } catch (SignatureException e) {
            return false;
        }
        return true;
    }

    /**
     * Verifies that the signed data matches its signature under the given
     * base64 encoded public key.
     *
     * @param base64PublicKey the public key in base64 form
     * @param signedData the signed data string
     * @param signature the expected data's signature in base64 form
     * @return true if the data and signature match, false if any argument is empty
     * or they don't match
     * @throws IOException if the public key specification is invalid
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData,
                                         String signature) throws IOException {
        // A null or empty argument returns false before any key is parsed.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
                || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key = generatePublicKey(base64PublicKey);
        return verifySignature(key, signedData, signature);
    }
}
