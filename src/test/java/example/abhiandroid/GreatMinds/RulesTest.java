/*
 * Exercises SignatureVerifier.verifyPurchase with a freshly made RSA key pair, and
 * JsonFetcher.fetch against a local SheetServer.
 */
package example.abhiandroid.GreatMinds;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import sheet.SheetServer;

/** The rules that the purchase check and the sheet's fetch rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void aPurchaseIsAcceptedOnlyWithItsOwnSignature() throws Exception {
        // The signature is SHA1withRSA over the exact data bytes, Base64-encoded like the public
        // key; one added character in the data, an undecodable signature or an empty key must each
        // make the check return false rather than throw.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        String data = "{\"productId\":\"entrepreneurmindset\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        assertTrue(SignatureVerifier.verifyPurchase(key, data, signature));
        assertFalse(SignatureVerifier.verifyPurchase(key, data + " ", signature));
        assertFalse(SignatureVerifier.verifyPurchase(key, data, "not base64 !"));
        assertFalse(SignatureVerifier.verifyPurchase("", data, signature));
    }

    @Test(expected = IOException.class)
    public void aKeyThatIsNoRsaKeyFailsTheCheck() throws Exception {
        // A key string that is no RSA key must make the check raise IOException, unlike the empty
        // key above, which gives false.
        SignatureVerifier.verifyPurchase("c2hvcnQ=", "data", "c2ln");
    }

    @Test
    public void fetchGivesNullForAnAnswerThatIsNoJson() throws Exception {
        SheetServer server = new SheetServer(new File("stubs/server/sheets.json"));
        try {
            // The server answers the file path with raw bytes that are not JSON, and fetch must
            // return null; stop runs in finally so the port is released even when the assertion
            // fails.
            assertNull(JsonFetcher.fetch(server.base() + "/files/icon1.png"));
        } finally {
            server.stop();
        }
    }
}
