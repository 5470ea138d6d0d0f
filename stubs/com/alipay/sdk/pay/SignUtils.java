/*
 * Stand-in for SignUtils (com.alipay.sdk.pay) of the Alipay SDK's sample code, which is not
 * served by any registry. It signs an order with SHA1withRSA under a PKCS#8 private key given as
 * Base64, and answers the signature Base64-encoded.
 */
package com.alipay.sdk.pay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalArgumentException("cannot sign with this RSA private key", e);
		}
	}
}
