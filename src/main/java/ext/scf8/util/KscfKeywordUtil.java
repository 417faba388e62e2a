/*
 * Normalizes free text into an uppercase keyword form and collects its distinct tokens in a shared
 * buffer. conv drops control characters and ASCII spaces, passes the text through the BcKanaUtil
 * kana conversions and BcStringUtil.toLatinBasic, then uppercases with Locale.ENGLISH so the
 * result does not depend on the default locale; appenKeyword runs a word through conv, splits it
 * and adds each token the buffer lacks.
 */
package ext.scf8.util;

import ext.base.core.BcStringUtil;
import ext.base.util.BcKanaUtil;

import java.util.List;
import java.util.Locale;

public class KscfKeywordUtil
{
	private KscfKeywordUtil()
	{
		
	}
	/**
	 * 制御文字と空白を除去し、カナ・英数字を正規化した大文字の文字列を返す
	 * @param src 変換元
	 * @return 変換後の文字列（src が null の場合は null）
	 * @throws Exception
	 */
	public static String conv( CharSequence src ) throws Exception
	{
		// Null input returns null at once, before any conversion runs.
		if( src==null ) return null;
		//---------------------------
		StringBuilder sb = new StringBuilder();
		//---------------------------
		for( int i=0; i<src.length(); i++ ){
			//---------------------------
			char char_ = src.charAt( i );
			//---------------------------
			if( BcStringUtil.isControlCharacter( char_ ) ) continue;// 対象外
			//---------------------------
			if( char_ == ' ' ) continue;// 対象外
			//---------------------------
			sb.append( char_ );
		}
		//---------------------------
		// 半角カタカナ⇒ 全角カタナカ
		//---------------------------
		sb = BcKanaUtil.hanKanaToZenKana( sb, 2 );
		//---------------------------
		// ひらがな ⇒ 全角カタナカ
		//---------------------------
		sb = BcKanaUtil.hiraganaToZenKana( sb, 2 );
		//---------------------------
		// 全角カタナカ ⇒ 半角カタナカ
		//---------------------------
		sb = BcKanaUtil.zenKanaToSimple( sb, 2 );
		//---------------------------
		// 全角 Convert 半角
		//---------------------------
		sb = BcStringUtil.toLatinBasic( sb, 2 );
		//---------------------------
		// 大文字変換
		//---------------------------
		sb = new StringBuilder( sb.toString().toUpperCase( Locale.ENGLISH ) );
		//---------------------------
		return sb.toString();
	}
	
	/**
	 * A word that BcStringUtil.isEmpty rejects leaves sb untouched; otherwise the whole word goes
	 * through conv before it is split on BcStringUtil.SPACE_STR.
	 */
	public static void appenKeyword( StringBuilder sb, CharSequence word ) throws Exception
	{
		//---------------------------------------
		if( BcStringUtil.isEmpty( word ) ) return;
		//---------------------------------------
		String words2 = conv( word );
		//---------------------------------------
		List<String> tokenList = BcStringUtil.stringTokenize( words2, BcStringUtil.SPACE_STR, false, true );
		//---------------------------------------
		for( int i=0; i<tokenList.size(); i++ ){
			//---------------------------------------
			String token = tokenList.get( i );
			//---------------------------------------
			int index = sb.indexOf( token );
			//---------------------------------------
			if( index<0 ){
				// Presence is tested with sb.indexOf, a plain substring search, so a token found
				// anywhere is skipped, even inside a longer keyword: with sb "ABCD", the token
				// "BC" is not added.
				BcStringUtil.appendExceptEmpty( sb, ' ', token );
			}
		}
	}
}
