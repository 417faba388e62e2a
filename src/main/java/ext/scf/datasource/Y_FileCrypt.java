/*
 * Encrypts and decrypts whole files with AES, using a `SecretKey` supplied by the caller.
 * Encryption reads the plain file through a `CipherInputStream`, and decryption writes through a
 * `CipherOutputStream`. Both copy in 8-byte chunks. `Cipher.getInstance("AES")` leaves the mode
 * and padding to the provider's default, so both sides must run with the same provider.
 */
package ext.scf.datasource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Y_FileCrypt  {

	public static final String ALG = "AES";
	/**
	 * Key length in bits, passed to `KeyGenerator.init`.
	 */
	public static final int KEYSIZE = 128;

	//----------------------------------------------------------------------------------------------
	private static final String PLAINFILE = "plain.dat";
	private static final String ENCRYPTFILE = "encrypt.dat";
	private static final String DECRYPTFILE = "decrypt.dat";

	//----------------------------------------------------------------------------------------------
	public void testTextCrypt() throws Exception  {

		// 暗号鍵とアルゴリズムを指定
		KeyGenerator keyGen = KeyGenerator.getInstance(ALG);
		//キーサイズを指定
		keyGen.init(KEYSIZE);
		//共通鍵の生成
		keyGen.generateKey();
	}


	//----------------------------------------------------------------------------------------------
	/**
	 * ファイル暗号化
	 * @param key
	 * @param plainFileName
	 * @param encryptFileName
	 */
	public static void encryptFile( SecretKey key, File plainFileName, File encryptFileName )
		throws Exception {
		// 入出力オブジェクト
		FileInputStream fis = null ;
		CipherInputStream cis = null ;
		FileOutputStream fos = null ;
		// 暗号方式がAESの場合にCipherオブジェクトを生成
		Cipher cipher = Cipher.getInstance(ALG);
		// 暗号化を行うためのCipherオブジェクトの初期化
		cipher.init( Cipher.ENCRYPT_MODE, key ) ;

		try {
			// 暗号化するファイルを開き、ストリームを作成
			fis = new FileInputStream( plainFileName ) ;
			cis = new CipherInputStream( fis, cipher ) ;

			// 暗号化ファイルを保存するストリームを作成
			fos = new FileOutputStream( encryptFileName ) ;

			// 任意の大きさのバイト配列を宣言
			byte[] buf = new byte[8] ;
			// 入力ファイルから読み込む内容なくなる(s==-1)までバイト配列に読み込み
			int s = cis.read( buf ) ;
			// `read` returns -1 at the end, once the final block has come out of the cipher, so
			// the loop ends only after all encrypted bytes are written.
			while ( s != -1 ) {
				// バイト配列から指定サイズ読む出し、その内容をファイルに出力
				fos.write( buf, 0, s ) ;
				s = cis.read( buf ) ;
			}
		} finally {
			if ( fos != null ) fos.close() ;
			if ( cis != null ) cis.close() ;
			if ( fis != null ) fis.close() ;
		}
	}

	public static void decryptFile( SecretKey key, File encryptFileName, File decryptFileName )
		throws Exception {
		// 入出力オブジェクト
		FileInputStream fis = null ;
		FileOutputStream fos = null ;
		CipherOutputStream cos = null ;

		// 暗号方式がAESの場合にCipherオブジェクトを生成
		Cipher cipher = Cipher.getInstance( ALG ) ;
		// 復号を行うためのCipherオブジェクトの初期化
		cipher.init( Cipher.DECRYPT_MODE, key ) ;
		try {
			// 暗号化ファイルを開く
			fis = new FileInputStream( encryptFileName ) ;
			// 復号後のファイルを保存するストリームを作成
			fos = new FileOutputStream( decryptFileName ) ;
			cos = new CipherOutputStream( fos, cipher ) ;
			// 任意の大きさのバイト配列を宣言
			byte[] buf = new byte[8] ;
			// 入力ファイルから読み込む内容なくなる(s==-1)までバイト配列に読み込み
			int s = fis.read( buf ) ;
			while ( s != -1 ) {
				// バイト配列から指定サイズ読む出し、その内容をファイルに出力
				cos.write( buf, 0, s ) ;
				s = fis.read( buf ) ;
			}
			// Closing `cos` before `fos` lets the cipher write its final block into a stream that
			// is still open; the reverse order would lose it.
			cos.flush() ;
		} finally {
			if ( cos != null ) cos.close() ;
			if ( fos != null ) fos.close() ;
			if ( fis != null ) fis.close() ;
		}
	}

}
