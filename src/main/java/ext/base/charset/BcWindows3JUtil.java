/*
 * Adds to a caller's character map the byte sequences this charset's encoder would not produce for
 * four JIS-side characters.
 */
package ext.base.charset;

import java.util.Map;

/**
 * Windows-31J（MS932）の文字コード関連ユーティリティ。
 */
public class BcWindows3JUtil {

	private BcWindows3JUtil() {
	}

	/**
	 * Windows-31Jのエンコーダで変換できないJIS（Shift_JIS）側の文字を、
	 * 対応するWindows-31Jのバイト列で登録します。<br>
	 * 例：波ダッシュ（U+301C）を全角チルダ（U+FF5E）と同じ0x8160にする。
	 * 
	 * @param charMap
	 *            文字→バイト列のマップ
	 */
	public static void setCharMap(Map<Character, byte[]> charMap) {

		// BcEncoder.init()はcharMapの作成前にエンコードを設定する。
		if (charMap == null) {
			// A null map is left alone and nothing is registered.
			return;
		}
		// Each put replaces any entry already stored for that character.
		charMap.put('\u2014', new byte[] { (byte) 0x81, (byte) 0x5C });// — ダッシュ（MS932:U+2015 水平線）
		charMap.put('\u301C', new byte[] { (byte) 0x81, (byte) 0x60 });// 〜 波ダッシュ（MS932:U+FF5E 全角チルダ）
		charMap.put('\u2016', new byte[] { (byte) 0x81, (byte) 0x61 });// ‖ 双柱（MS932:U+2225 平行）
		charMap.put('\u2212', new byte[] { (byte) 0x81, (byte) 0x7C });// − マイナス（MS932:U+FF0D 全角ハイフンマイナス）
	}

}
