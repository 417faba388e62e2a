/*
 * Blowfish encryption helpers on javax.crypto. encrypt and decrypt(byte[]) work on raw cipher
 * bytes; encryptText adds Base64 on top and decrypt(String) removes it, so text from encryptText
 * goes back through decrypt(String) with the same key.
 */
package ext.base.util;

import ext.base.core.BcConstants;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BcCipherUtil
{
	// Constant---------------------------------------------

	public static final String algorithm_Blowfish = "Blowfish";

	// Constructor--------------------------------------------------

	private BcCipherUtil()
	{

	}

	// Method----------------------------------------------

	public static byte[] encrypt(String cryptoKey, String inputText) throws Exception
	{
		// Key bytes come from the platform default charset while the text uses baseCharset, so
		// both ends must share that default for non-ASCII keys; init throws if the key length is
		// outside what the provider allows for Blowfish.
		SecretKeySpec secretKeySpec = new SecretKeySpec(cryptoKey.getBytes(), algorithm_Blowfish);

		Cipher cipher = Cipher.getInstance(algorithm_Blowfish);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		byte[] inputBytes = inputText.getBytes(BcConstants.baseCharset);

		return cipher.doFinal(inputBytes);
	}

	public static String encryptText(String cryptoKey, String inputText) throws Exception
	{
		byte[] encryptBytes = BcCipherUtil.encrypt(cryptoKey, inputText);

		byte[] encryptBytes64 = Base64.getEncoder().encode(encryptBytes);

		return new String(encryptBytes64, BcConstants.baseCharset);
	}

	public static String decrypt(String cryptoKey, byte[] encryptBytes) throws Exception
	{
		SecretKeySpec secretKeySpec = new SecretKeySpec(cryptoKey.getBytes(), algorithm_Blowfish);
		Cipher cipher = Cipher.getInstance(algorithm_Blowfish);
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

		byte[] outBytes = cipher.doFinal(encryptBytes);

		return new String(outBytes, BcConstants.baseCharset);
	}

	public static String decrypt(String cryptoKey, String encryptStr) throws Exception
	{
		byte[] inBytes = Base64.getDecoder().decode(encryptStr);

		return BcCipherUtil.decrypt(cryptoKey, inBytes);

	}
}
