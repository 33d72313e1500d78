/*
 * Signs and verifies strings with RSA keys using SHA256withRSA, with keys carried as Base64 text.
 * Public keys in X.509 encoding and private keys in PKCS#8 encoding are decoded and turned into
 * key objects by KeyFactory. Text is signed as its UTF-8 bytes and signatures travel as Base64
 * strings, so sign and verify must agree on both encodings. proceed runs a round trip through
 * generated keys and logs each step.
 */
package be.garmevik.toolkit.deviceenroll.network.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSignVerificationUtilDecryptor {


    /**
     * In this string-key variant, any exception while decoding the key or checking the signature
     * becomes false. Malformed Base64 and a key of the wrong format both end up here, so callers
     * cannot tell a bad key from a bad signature.
     */
    public static boolean verify(String data,
                                 String strSignature,
                                 String publicKey) {
        try {
            PublicKey pubKey = createPublicKey(publicKey);
            return verify(data, strSignature, pubKey);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Runs the round trip in two passes: first with the generated key objects directly, then with
     * keys exported to Base64 and parsed back through createPrivateKey and createPublicKey.
     * Results go only to the debug log.
     */
    public static void proceed() throws Exception {
        KeyPair kp = generateKeyPair();
        String data = "123456";

        String sig = sign(data, kp.getPrivate());
        log("Signature: " + sig);

        // this is just to test everything works
        boolean verificationOk = verify(data, sig, kp.getPublic());
        log("Signature correct: " + verificationOk);

        String publicKeyStr = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.DEFAULT);

        log("public key: ");
        log(publicKeyStr);

        String privateKeyStr = Base64.encodeToString(kp.getPrivate().getEncoded(), Base64.DEFAULT);

        log("private key:");
        log(privateKeyStr);

        // test: create a signature from two strings (private and public keys), then verify it
        // using the public key.

        data = "foobar";
        PrivateKey k = createPrivateKey(privateKeyStr);
        sig = sign(data, k);

        PublicKey pubK = createPublicKey(publicKeyStr);

        verificationOk = verify(data, sig, pubK);
        log("Signature correct: " + verificationOk);
    }

    public static PublicKey createPublicKey(String pubKeyHex) throws Exception {

        byte[] keyBytes;
        keyBytes = Base64.decode(pubKeyHex, Base64.DEFAULT);


        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure; any other layout
        // makes generatePublic throw.
        X509EncodedKeySpec ks = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePublic(ks);
    }

    public static PrivateKey createPrivateKey(String privateKeyHex) throws Exception {
        byte[] keyBytes;
        keyBytes = Base64.decode(privateKeyHex, Base64.DEFAULT);

        // Expects PKCS#8 bytes, the form an RSA PrivateKey's getEncoded returns, so keys exported
        // in proceed parse back here.
        PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePrivate(ks);
    }

    public static KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // Uses a 2048-bit modulus, seeded from a fresh SecureRandom.
        kpg.initialize(2048, new SecureRandom());
        return kpg.generateKeyPair();
    }

    public static String sign(String message, PrivateKey key) throws Exception {
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(key);
        // The UTF-8 bytes of the message are signed, so verify must receive exactly the same
        // string; any changed character fails verification.
        sig.update(message.getBytes("UTF-8"));
        String signature = Base64.encodeToString(sig.sign(), Base64.DEFAULT);
        return signature;
    }

    public static boolean verify(String message, String signature, PublicKey key)
            throws Exception {
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(key);
        sig.update(message.getBytes("UTF-8"));
        // Here a malformed signature string makes Base64.decode throw IllegalArgumentException to
        // the caller, while the string-key overload turns that into false.
        boolean result = sig.verify(Base64.decode(signature, Base64.DEFAULT));
        return result;
    }

    public static void log(String msg) {
        // Each message goes to logcat at debug level under the tag PubPriKey, prefixed with "msg:
        // ".
        Log.d("PubPriKey", "msg: " + msg);
    }

}
