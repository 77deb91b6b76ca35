/*
 * Encrypts bytes with an RSA public key rebuilt on each call, using SessionManager's publicKey
 * string as the modulus and taking the exponent, number radix, key algorithm and cipher
 * transformation from JniUtils. Any Exception along the way ends in a null result.
 */
package com.veltatec.other;

import com.rensabex.JniUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {

	private static PublicKey getPublicKey() {
		BigInteger pubExponent = new BigInteger(new String(
				JniUtils.a()), JniUtils.b());
		BigInteger modulus = new BigInteger(
				SessionManager.getInstance().publicKey, JniUtils.b());
		RSAPublicKeySpec rsaPubKeySpec = new RSAPublicKeySpec(modulus,
				pubExponent);
		PublicKey pk = null;

		try {
			KeyFactory kf = KeyFactory.getInstance(new String(JniUtils
					.c()));
			pk = kf.generatePublic(rsaPubKeySpec);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return pk;

	}

	/**
	 * 加密
	 */
	public static byte[] encrypt(byte[] content) {

		PublicKey pk;
		byte[] byteServerRequest = null;

		// A NumberFormatException from parsing the key strings, and the error init raises when
		// getPublicKey returned null, are both caught here, which leaves the result null.
		try {
			pk = getPublicKey();

			Cipher cipherEncrypt = Cipher.getInstance(new String(JniUtils
					.d()));

			cipherEncrypt.init(Cipher.ENCRYPT_MODE, pk);

			byteServerRequest = cipherEncrypt.doFinal(content);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return byteServerRequest;

	}

}
