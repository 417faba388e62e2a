package ext.base.charset;

import java.util.Map;

/**
 * Shift_JIS（JIS X 0208）の文字コード関連ユーティリティ。
 */
public class BcSjisUtil {

	private BcSjisUtil() {
	}

	/**
	 * Shift_JISのエンコーダで変換できないWindows（MS932）側の文字を、
	 * 対応するShift_JISのバイト列で登録します。<br>
	 * 例：全角チルダ（U+FF5E）を波ダッシュ（U+301C）と同じ0x8160にする。
	 * 
	 * @param charMap
	 *            文字→バイト列のマップ
	 */
	public static void setCharMap(Map<Character, byte[]> charMap) {

		// BcEncoder.init()はcharMapの作成前にエンコードを設定する。
		if (charMap == null) {
			return;
		}
		// put() overwrites any existing mapping for these characters and stores new arrays, so
		// calling this twice leaves the same map.
		charMap.put('\u2015', new byte[] { (byte) 0x81, (byte) 0x5C });// ― 水平線（SJIS:U+2014 ダッシュ）
		charMap.put('\uFF5E', new byte[] { (byte) 0x81, (byte) 0x60 });// ～ 全角チルダ（SJIS:U+301C 波ダッシュ）
		charMap.put('\u2225', new byte[] { (byte) 0x81, (byte) 0x61 });// ∥ 平行（SJIS:U+2016 双柱）
		charMap.put('\uFF0D', new byte[] { (byte) 0x81, (byte) 0x7C });// － 全角ハイフンマイナス（SJIS:U+2212 マイナス）
		charMap.put('\uFFE0', new byte[] { (byte) 0x81, (byte) 0x91 });// ￠ 全角セント（SJIS:U+00A2）
		charMap.put('\uFFE1', new byte[] { (byte) 0x81, (byte) 0x92 });// ￡ 全角ポンド（SJIS:U+00A3）
		charMap.put('\uFFE2', new byte[] { (byte) 0x81, (byte) 0xCA });// ￢ 全角否定（SJIS:U+00AC）
	}

}
