/*
 * Converts full-width katakana text, plus digits, full-width letters and printable ASCII mixed
 * into it, into a half-width romaji string. The public static method walks the input with a
 * one-character lag: each new character decides how the character before it is written, so a
 * following small kana merges into a combined syllable, a preceding small tsu doubles the next
 * consonant, and a long-vowel mark repeats the vowel already written. When a small kana has no
 * combined spelling, the private helper romanises the lone preceding character by calling the
 * public method on it alone. A mode bit chooses whether an unconvertible character throws or is
 * dropped.
 */
package ext.base.util;

/***
 * <pre>
 * ローマ字変換クラス. 
 * </pre>
 */
public final class BcRomanUtil {
	
	/**
	 * Bit flags with values 0, 1, 2 and 4, tested with a bitwise AND. Within this class only
	 * MODE_throwException is tested, so any mode without bit 1 set drops unconvertible characters.
	 */
	public static final int MODE_null = 0;
	public static final int MODE_throwException = 1;
	public static final int MODE_ignore = 2;
	public static final int MODE_remove = 4;

	/**
	 * コンストラクタ。
	 */
	private BcRomanUtil() {
		// The constructor is private, so this holder of static members cannot be instantiated from
		// outside the class.
		super();
	}

	/***
	 * 全角カナをローマ字変換<br>
	 * 
	 * @param src 変換元(全角カナ)
	 * @param MODE 
	 * MODE_throwException	変換できない文字を検出した場合、例外をスローする。<br>
	 * 上記以外 			変換できない文字は無視する。<br>
	 * 
	 * @return 変換後の文字列（半角）。srcがnullの場合はnull
	 * @throws Exception 
	 */
	public static String zenKanaToRoman(final CharSequence src, final int MODE) throws Exception {
		// A null source yields null rather than an empty string. An empty source runs the loop
		// once with the sentinel and returns "".
		if (src == null) {
			return null;
		}
		// Eight spare chars are allowed because syllables such as "shi", "tsu" and "kya" make the
		// output longer than the input.
		final StringBuilder romanStr = new StringBuilder((src.length()+8));
		// Holds the romaji for one step; it is emptied at the top of every pass and flushed into
		// romanStr at the bottom.
		StringBuilder tmpStr = new StringBuilder(4);
		// preChar1 is the character still waiting to be written and preChar2 the one before it.
		// Both start at 0, which the output switch treats as "nothing pending", so the first pass
		// writes nothing.
		char curChar = 0;
		char preChar1 = 0;
		char preChar2 = 0;
		char tmpChar=0;
	
		//***********************************************************
		//文字変換処理
		//***********************************************************
		int pos = -1;
		// Runs length()+1 times. The extra pass exists because output lags one character behind
		// the input.
		while (true) {
			pos++;
			if (pos > src.length()) {
				break;
			}
			// On the final pass a space acts as the current character so that the last real
			// character is written. The sentinel itself never becomes preChar1 before the loop
			// breaks, so it adds nothing to the result.
			if (pos < src.length()) {
				curChar = src.charAt(pos);
			} else {
				//***********************************************************
				//ループのため最後にスペースをはさむ
				//***********************************************************
				curChar = ' ';
			}
			tmpStr.delete(0, tmpStr.length());
			
			// Small kana in curChar are resolved together with preChar1 right now. Any other
			// curChar only triggers writing preChar1 on its own, and curChar is handled on the
			// next pass.
			switch (curChar) {
			// -------------------------
			// 小さい文字
			// -------------------------
			case '\u30E3': //ャ
				// Example: for "キャ", the pass whose curChar is ャ and whose preChar1 is キ writes
				// "kya". On the next pass preChar1 is ャ, which writes nothing, so the キ is not
				// written twice.
				switch (preChar1) {
				case '\u30AD': //キ
					tmpStr.append("kya");
					break;
				case '\u30AE': //ギ
					tmpStr.append("gya");
					break;
				case '\u30AF': //ク
					tmpStr.append("qya");
					break;
				case '\u30B7': //シ
					tmpStr.append("sya");
					break;
				case '\u30B8': //ジ
					tmpStr.append("zya");
					break;
				case '\u30C1': //チ
					tmpStr.append("cha");
					break;
				case '\u30C2': //ヂ
					tmpStr.append("dya");
					break;
				case '\u30C7': //デ
					tmpStr.append("dha");
					break;
				case '\u30CB': //ニ
					tmpStr.append("nya");
					break;
				case '\u30D2': //ヒ
					tmpStr.append("hya");
					break;
				case '\u30D3': //ビ
					tmpStr.append("bya");
					break;
				case '\u30D4': //ピ
					tmpStr.append("pya");
					break;
				case '\u30D5': //フ
					tmpStr.append("fya");
					break;
				case '\u30DF': //ミ
					tmpStr.append("mya");
					break;
				case '\u30EA': //リ
					tmpStr.append("rya");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("vya");
					break;
				default:
					// No combined spelling exists, so preChar1 is romanised alone and "ya" is
					// appended. For example "アャ" gives "a" + "ya" = "aya". If preChar1 is 0 at the
					// start of the text, the result is just "ya".
					tmpStr.append(preCharToRoman(preChar1, MODE));
					tmpStr.append("ya");
				}
				break;
			case '\u30E5': //ュ
				switch (preChar1) {
				case '\u30AD': //キ
					tmpStr.append("kyu");
					break;
				case '\u30AE': //ギ
					tmpStr.append("gyu");
					break;
				case '\u30AF': //ク
					tmpStr.append("qyu");
					break;
				case '\u30B7': //シ
					tmpStr.append("syu");
					break;
				case '\u30B8': //ジ
					tmpStr.append("zyu");
					break;
				case '\u30C1': //チ
					tmpStr.append("chu");
					break;
				case '\u30C2': //ヂ
					tmpStr.append("dyu");
					break;
				case '\u30C7': //デ
					tmpStr.append("dhu");
					break;
				case '\u30CB': //ニ
					tmpStr.append("nyu");
					break;
				case '\u30D2': //ヒ
					tmpStr.append("hyu");
					break;
				case '\u30D3': //ビ
					tmpStr.append("byu");
					break;
				case '\u30D4': //ピ
					tmpStr.append("pyu");
					break;
				case '\u30D5': //フ
					tmpStr.append("fyu");
					break;
				case '\u30DF': //ミ
					tmpStr.append("myu");
					break;
				case '\u30EA': //リ
					tmpStr.append("ryu");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("vyu");
					break;
				default:
					// Same fallback as for ャ. For example "ケュ" gives "ke" + "yu" = "keyu".
					tmpStr.append(preCharToRoman(preChar1, MODE));
					tmpStr.append("yu");
				}
				break;
			case '\u30E7': //ョ
				switch (preChar1) {
				case '\u30AD': //キ
					tmpStr.append("kyo");
					break;
				case '\u30AE': //ギ
					tmpStr.append("gyo");
					break;
				case '\u30AF': //ク
					tmpStr.append("qyo");
					break;
				case '\u30B7': //シ
					tmpStr.append("syo");
					break;
				case '\u30B8': //ジ
					tmpStr.append("zyo");
					break;
				case '\u30C1': //チ
					tmpStr.append("tyo");
					break;
				case '\u30C2': //ヂ
					tmpStr.append("dyo");
					break;
				case '\u30CB': //ニ
					tmpStr.append("nyo");
					break;
				case '\u30D2': //ヒ
					tmpStr.append("hyo");
					break;
				case '\u30D3': //ビ
					tmpStr.append("byo");
					break;
				case '\u30D4': //ピ
					tmpStr.append("pyo");
					break;
				case '\u30D5': //フ
					tmpStr.append("fyo");
					break;
				case '\u30DF': //ミ
					tmpStr.append("myo");
					break;
				case '\u30EA': //リ
					tmpStr.append("ryo");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("vyo");
					break;
				default:
					// Same fallback as for ャ, appending "yo".
					tmpStr.append(preCharToRoman(preChar1, MODE));
					tmpStr.append("yo");
				}
				break;
			// The small-o table pairs with sounds such as ウ, ツ and ト. A ヴ prefix gives "vo" with
			// no glide letter.
			case '\u30A9': //ォ
				switch (preChar1) {
				case '\u30AE': //ギ
					tmpStr.append("gyo");
					break;
				case '\u30B0': //グ
					tmpStr.append("gwo");
					break;
				case '\u30AF': //ク
					tmpStr.append("qwo");
					break;
				case '\u30B9': //ス
					tmpStr.append("swo");
					break;
				case '\u30C1': //チ
					tmpStr.append("cho");
					break;
				case '\u30C8': //ト
					tmpStr.append("two");
					break;
				case '\u30C2': //ヂ
					tmpStr.append("dyo");
					break;
				case '\u30C7': //デ
					tmpStr.append("dho");
					break;
				case '\u30C9': //ド
					tmpStr.append("dwo");
					break;
				case '\u30A6': //ウ
					tmpStr.append("who");
					break;
				case '\u30CB': //ニ
					tmpStr.append("nyo");
					break;
				case '\u30D2': //ヒ
					tmpStr.append("hyo");
					break;
				case '\u30D5': //フ
					tmpStr.append("fwo");
					break;
				case '\u30C4': //ツ
					tmpStr.append("tso");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("vo");
					break;
				default:
					tmpStr.append(preCharToRoman(preChar1, MODE));
					// A small o that pairs with nothing is spelled with an "l" prefix. For example
					// "アォ" gives "a" + "lo" = "alo".
					tmpStr.append("lo");
				}
				break;
			case '\u30A7': //ェ
				switch (preChar1) {
				case '\u30AD': //キ
					tmpStr.append("kye");
					break;
				case '\u30AE': //ギ
					tmpStr.append("gye");
					break;
				case '\u30AF': //ク
					tmpStr.append("qwe");
					break;
				case '\u30B8': //ジ
					tmpStr.append("zye");
					break;
				case '\u30B0': //グ
					tmpStr.append("gwe");
					break;
				case '\u30B9': //ス
					tmpStr.append("swe");
					break;
				case '\u30C1': //チ
					tmpStr.append("che");
					break;
				case '\u30C2': //ヂ
					tmpStr.append("dye");
					break;
				case '\u30C6': //テ
					tmpStr.append("the");
					break;
				case '\u30C8': //ト
					tmpStr.append("twe");
					break;
				case '\u30C9': //ド
					tmpStr.append("dwe");
					break;
				case '\u30C7': //デ
					tmpStr.append("dhe");
					break;
				case '\u30A6': //ウ
					tmpStr.append("whe");
					break;
				case '\u30CB': //ニ
					tmpStr.append("nye");
					break;
				case '\u30D2': //ヒ
					tmpStr.append("hye");
					break;
				case '\u30D3': //ビ
					tmpStr.append("bye");
					break;
				case '\u30D5': //フ
					tmpStr.append("fwe");
					break;
				case '\u30D4': //ピ
					tmpStr.append("pye");
					break;
				case '\u30EA': //リ
					tmpStr.append("rye");
					break;
				case '\u30DF': //ミ
					tmpStr.append("mye");
					break;
				case '\u30C4': //ツ
					tmpStr.append("tse");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("ve");
					break;
				case '\u30A4': //イ
					// イ followed by small e is written as the single syllable "ye".
					tmpStr.append("ye");
					break;
				default:
					tmpStr.append(preCharToRoman(preChar1, MODE));
					// An unpaired small e gets the "l" prefix, as with the other small vowels.
					tmpStr.append("le");
				}
				break;
			case '\u30A5': //ゥ
				switch (preChar1) {
				case '\u30AF': //ク
					tmpStr.append("qwu");
					break;
				case '\u30B0': //グ
					tmpStr.append("gwu");
					break;
				case '\u30B9': //ス
					tmpStr.append("swu");
					break;
				case '\u30C8': //ト
					tmpStr.append("twu");
					break;
				case '\u30C9': //ド
					tmpStr.append("dwu");
					break;
				case '\u30CB': //ニ
					tmpStr.append("nyu");
					break;
				case '\u30D5': //フ
					tmpStr.append("fwu");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("vu");
					break;
				case '\u30B7': //シ
					// This table has no シ+ゥ syllable of its own and writes "sye".
					tmpStr.append("sye");
					break;
				default:
					tmpStr.append(preCharToRoman(preChar1, MODE));
					tmpStr.append("lu");
				}
				break;
			case '\u30A3': //ィ
				switch (preChar1) {
				case '\u30AD': //キ
					tmpStr.append("kyi");
					break;
				case '\u30AE': //ギ
					tmpStr.append("gyi");
					break;
				case '\u30AF': //ク
					tmpStr.append("qwi");
					break;
				case '\u30B7': //シ
					tmpStr.append("syi");
					break;
				case '\u30B9': //ス
					tmpStr.append("swi");
					break;
				case '\u30B8': //ジ
					tmpStr.append("zyi");
					break;
				case '\u30B0': //グ
					tmpStr.append("gwi");
					break;
				case '\u30C1': //チ
					// チ and テ both give "thi" before a small i.
					tmpStr.append("thi");
					break;
				case '\u30C2': //ヂ
					tmpStr.append("dyi");
					break;
				case '\u30C6': //テ
					tmpStr.append("thi");
					break;
				case '\u30C8': //ト
					tmpStr.append("twi");
					break;
				case '\u30C9': //ド
					tmpStr.append("dwi");
					break;
				case '\u30C7': //デ
					tmpStr.append("dhi");
					break;
				case '\u30A6': //ウ
					tmpStr.append("whi");
					break;
				case '\u30CB': //ニ
					tmpStr.append("nyi");
					break;
				case '\u30D2': //ヒ
					tmpStr.append("hyi");
					break;
				case '\u30D5': //フ
					tmpStr.append("fwi");
					break;
				case '\u30D3': //ビ
					tmpStr.append("byi");
					break;
				case '\u30C4': //ツ
					tmpStr.append("tsi");
					break;
				case '\u30D4': //ピ
					tmpStr.append("pyi");
					break;
				case '\u30DF': //ミ
					tmpStr.append("myi");
					break;
				case '\u30EA': //リ
					tmpStr.append("ryi");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("vi");
					break;
				default:
					tmpStr.append(preCharToRoman(preChar1, MODE));
					// An unpaired small i becomes "li" after the romanised preChar1.
					tmpStr.append("li");
				}
				break;
			case '\u30A1': //ァ
				switch (preChar1) {
				case '\u30AF': //ク
					tmpStr.append("qwa");
					break;
				case '\u30B0': //グ
					tmpStr.append("gwa");
					break;
				case '\u30B9': //ス
					tmpStr.append("swa");
					break;
				case '\u30C8': //ト
					tmpStr.append("twa");
					break;
				case '\u30C9': //ド
					tmpStr.append("dwa");
					break;
				case '\u30A6': //ウ
					tmpStr.append("wha");
					break;
				case '\u30D5': //フ
					tmpStr.append("fwa");
					break;
				case '\u30C4': //ツ
					tmpStr.append("tsa");
					break;
				case '\u30F4': //ヴ
					tmpStr.append("va");
					break;
				default:
					tmpStr.append(preCharToRoman(preChar1, MODE));
					// An unpaired small a becomes "la". For example "カァ" gives "kala".
					tmpStr.append("la");
				}
				break;
			// --------------------------------
			default:
				//***********************************************************
				//一つ前の文字に応じてbuffに文字を格納する
				//***********************************************************
				switch (preChar1) {
				// ---------------------------
				// it = 空文字
				case 0:
				case '\u30A1':
				case '\u30A3':
				case '\u30A5':
				case '\u30A7':
				case '\u30A9':
				case '\u30C3':
				case '\u30E3':
				case '\u30E5':
				case '\u30E7':
					break;

				// ---------------------------
				// normal
				case ' ':
					// A space, including the one fed in as the end sentinel, is copied through
					// unchanged.
					tmpStr.append(preChar1);
					break;
				case '\u30A2': //ア
					// If the output so far ends in 'n', a second "n" is added before the vowel so
					// the vowel is not read as joined to it. For example "ンア" gives "n", then "n"
					// + "a", so the result is "nna" rather than "na". The same check is repeated
					// for イ, ウ, エ and オ.
					if (romanStr.length() > 0 && romanStr.charAt(romanStr.length()-1) == 'n') {
						tmpStr.append("n");
					}
					tmpStr.append("a");
					break;
				case '\u30A4': //イ
					if (romanStr.length() > 0 && romanStr.charAt(romanStr.length()-1) == 'n') {
						tmpStr.append("n");
					}
					tmpStr.append("i");
					break;
				case '\u30A6': //ウ
					if (romanStr.length() > 0 && romanStr.charAt(romanStr.length()-1) == 'n') {
						tmpStr.append("n");
					}
					tmpStr.append("u");
					break;
				case '\u30A8': //エ
					if (romanStr.length() > 0 && romanStr.charAt(romanStr.length()-1) == 'n') {
						tmpStr.append("n");
					}
					tmpStr.append("e");
					break;
				case '\u30AA': //オ
					if (romanStr.length() > 0 && romanStr.charAt(romanStr.length()-1) == 'n') {
						tmpStr.append("n");
					}
					tmpStr.append("o");
					break;
				case '\u30AB': //カ
					tmpStr.append("ka");
					break;
				case '\u30AD': //キ
					tmpStr.append("ki");
					break;
				case '\u30AF': //ク
					tmpStr.append("ku");
					break;
				case '\u30B1': //ケ
					tmpStr.append("ke");
					break;
				case '\u30B3': //コ
					tmpStr.append("ko");
					break;
				case '\u30B5': //サ
					tmpStr.append("sa");
					break;
				case '\u30B7': //シ
					tmpStr.append("shi");
					break;
				case '\u30B9': //ス
					tmpStr.append("su");
					break;
				case '\u30BB': //セ
					tmpStr.append("se");
					break;
				case '\u30BD': //ソ
					tmpStr.append("so");
					break;
				case '\u30BF': //タ
					tmpStr.append("ta");
					break;
				case '\u30C1': //チ
					tmpStr.append("chi");
					break;
				case '\u30C4': //ツ
					tmpStr.append("tsu");
					break;
				case '\u30C6': //テ
					tmpStr.append("te");
					break;
				case '\u30C8': //ト
					tmpStr.append("to");
					break;
				case '\u30CA': //ナ
					tmpStr.append("na");
					break;
				case '\u30CB': //ニ
					tmpStr.append("ni");
					break;
				case '\u30CC': //ヌ
					tmpStr.append("nu");
					break;
				case '\u30CD': //ネ
					tmpStr.append("ne");
					break;
				case '\u30CE': //ノ
					tmpStr.append("no");
					break;
				case '\u30CF': //ハ
					tmpStr.append("ha");
					break;
				case '\u30D2': //ヒ
					tmpStr.append("hi");
					break;
				case '\u30D5': //フ
					tmpStr.append("fu");
					break;
				case '\u30D8': //ヘ
					tmpStr.append("he");
					break;
				case '\u30DB': //ホ
					tmpStr.append("ho");
					break;
				case '\u30DE': //マ
					tmpStr.append("ma");
					break;
				case '\u30DF': //ミ
					tmpStr.append("mi");
					break;
				case '\u30E0': //ム
					tmpStr.append("mu");
					break;
				case '\u30E1': //メ
					tmpStr.append("me");
					break;
				case '\u30E2': //モ
					tmpStr.append("mo");
					break;
				case '\u30E4': //ヤ
					tmpStr.append("ya");
					break;
				case '\u30E6': //ユ
					tmpStr.append("yu");
					break;
				case '\u30E8': //ヨ
					tmpStr.append("yo");
					break;
				case '\u30E9': //ラ
					tmpStr.append("ra");
					break;
				case '\u30EA': //リ
					tmpStr.append("ri");
					break;
				case '\u30EB': //ル
					tmpStr.append("ru");
					break;
				case '\u30EC': //レ
					tmpStr.append("re");
					break;
				case '\u30ED': //ロ
					tmpStr.append("ro");
					break;
				case '\u30F2': //ヲ
					tmpStr.append("wo");
					break;
				case '\u30F3': //ン
					tmpStr.append("n");
					break;

				case '\u30EF': //ワ
					tmpStr.append("wa");
					break;

				//----------------------------
				case '\u30AC': //ガ
					tmpStr.append("ga");
					break;
				case '\u30AE': //ギ
					tmpStr.append("gi");
					break;
				case '\u30B0': //グ
					tmpStr.append("gu");
					break;
				case '\u30B2': //ゲ
					tmpStr.append("ge");
					break;
				case '\u30B4': //ゴ
					tmpStr.append("go");
					break;

				case '\u30B6': //ザ
					tmpStr.append("za");
					break;
				case '\u30B8': //ジ
					tmpStr.append("ji");
					break;


				case '\u30BA': //ズ
					tmpStr.append("zu");
					break;
				case '\u30BC': //ゼ
					tmpStr.append("ze");
					break;
				case '\u30BE': //ゾ
					tmpStr.append("zo");
					break;

				case '\u30C0': //ダ
					tmpStr.append("da");
					break;
				case '\u30C2': //ヂ
					tmpStr.append("di");
					break;
				case '\u30C5': //ヅ
					tmpStr.append("du");
					break;
				case '\u30C7': //デ
					tmpStr.append("de");
					break;
				case '\u30C9': //ド
					tmpStr.append("do");
					break;

				case '\u30D0': //バ
					tmpStr.append("ba");
					break;
				case '\u30D3': //ビ
					tmpStr.append("bi");
					break;
				case '\u30D6': //ブ
					tmpStr.append("bu");
					break;
				case '\u30D9': //ベ
					tmpStr.append("be");
					break;
				case '\u30DC': //ボ
					tmpStr.append("bo");
					break;

				case '\u30D1': //パ
					tmpStr.append("pa");
					break;
				case '\u30D4': //ピ
					tmpStr.append("pi");
					break;
				case '\u30D7': //プ
					tmpStr.append("pu");
					break;
				case '\u30DA': //ペ
					tmpStr.append("pe");
					break;
				case '\u30DD': //ポ
					tmpStr.append("po");
					break;
	
					// ---------------------------
					// その他
				case '\u30FC': //
					//長音符
					//***********************************************************
					//一つ前の文字が長音符を許可する文字（母音）の場合のみ有効
					//***********************************************************
					if (romanStr.length() > 0) {
						// The long-vowel mark looks only at the last letter already flushed into
						// romanStr. For example "カー" gives "ka" and then "a", so the result is
						// "kaa". At the start of the output the mark writes nothing.
						tmpChar = romanStr.charAt(romanStr.length()-1);
						switch (tmpChar) {
							case 'a':
							case 'i':
							case 'u':
							case 'e':
							case 'o':
									tmpStr.append(tmpChar);
									break;
							default:
								// A long mark after a non-vowel, such as after "n" from ン, throws
								// only when the throw bit is set. Otherwise it is silently
								// dropped.
								if ((MODE & MODE_throwException) != 0) {
									throw new Exception("convert error:='" + src + "' preChar1='" + preChar1 + "' curChar='" + curChar + "'");
								}
						}
					}
					break;
					// ---------------------------
				default:
					// 半角数字、全角英数字、その他の半角文字
					if(preChar1 >= '0' && preChar1 <= '9'){
						tmpStr.append(preChar1);
					}else if(preChar1 >= '０' && preChar1 <= '９'){
						switch (preChar1) {
						case '０':
							tmpStr.append("0");
							break;
						case '１':
							tmpStr.append("1");
							break;
						case '２':
							tmpStr.append("2");
							break;
						case '３':
							tmpStr.append("3");
							break;
						case '４':
							tmpStr.append("4");
							break;
						case '５':
							tmpStr.append("5");
							break;
						case '６':
							tmpStr.append("6");
							break;
						case '７':
							tmpStr.append("7");
							break;
						case '８':
							tmpStr.append("8");
							break;
						case '９':
							tmpStr.append("9");
							break;
						default:
						}
					}else if(preChar1 >= 'Ａ' && preChar1 <= 'Ｚ'){
						switch (preChar1) {
							case 'Ａ':
								tmpStr.append("A");
								break;
							case 'Ｂ':
								tmpStr.append("B");
								break;
							case 'Ｃ':
								tmpStr.append("C");
								break;
							case 'Ｄ':
								tmpStr.append("D");
								break;
							case 'Ｅ':
								tmpStr.append("E");
								break;
							case 'Ｆ':
								tmpStr.append("F");
								break;
							case 'Ｇ':
								tmpStr.append("G");
								break;
							case 'Ｈ':
								tmpStr.append("H");
								break;
							case 'Ｉ':
								tmpStr.append("I");
								break;
							case 'Ｊ':
								tmpStr.append("J");
								break;
							case 'Ｋ':
								tmpStr.append("K");
								break;
							case 'Ｌ':
								tmpStr.append("L");
								break;
							case 'Ｍ':
								tmpStr.append("M");
								break;
							case 'Ｎ':
								tmpStr.append("N");
								break;
							case 'Ｏ':
								tmpStr.append("O");
								break;
							case 'Ｐ':
								tmpStr.append("P");
								break;
							case 'Ｑ':
								tmpStr.append("Q");
								break;
							case 'Ｒ':
								tmpStr.append("R");
								break;
							case 'Ｓ':
								tmpStr.append("S");
								break;
							case 'Ｔ':
								tmpStr.append("T");
								break;
							case 'Ｕ':
								tmpStr.append("U");
								break;
							case 'Ｖ':
								tmpStr.append("V");
								break;
							case 'Ｗ':
								tmpStr.append("W");
								break;
							case 'Ｘ':
								tmpStr.append("X");
								break;
							case 'Ｙ':
								tmpStr.append("Y");
								break;
							case 'Ｚ':
								tmpStr.append("Z");
								break;
							default:
								break;
						}
					}else if(preChar1 >= 'ａ' && preChar1 <= 'ｚ'){
						switch (preChar1) {
						case 'ａ':
							tmpStr.append("a");
							break;
						case 'ｂ':
							tmpStr.append("b");
							break;
						case 'ｃ':
							tmpStr.append("c");
							break;
						case 'ｄ':
							tmpStr.append("d");
							break;
						case 'ｅ':
							tmpStr.append("e");
							break;
						case 'ｆ':
							tmpStr.append("f");
							break;
						case 'ｇ':
							tmpStr.append("g");
							break;
						case 'ｈ':
							tmpStr.append("h");
							break;
						case 'ｉ':
							tmpStr.append("i");
							break;
						case 'ｊ':
							tmpStr.append("j");
							break;
						case 'ｋ':
							tmpStr.append("k");
							break;
						case 'ｌ':
							tmpStr.append("l");
							break;
						case 'ｍ':
							tmpStr.append("m");
							break;
						case 'ｎ':
							tmpStr.append("n");
							break;
						case 'ｏ':
							tmpStr.append("o");
							break;
						case 'ｐ':
							tmpStr.append("p");
							break;
						case 'ｑ':
							tmpStr.append("q");
							break;
						case 'ｒ':
							tmpStr.append("r");
							break;
						case 'ｓ':
							tmpStr.append("s");
							break;
						case 'ｔ':
							tmpStr.append("t");
							break;
						case 'ｕ':
							tmpStr.append("u");
							break;
						case 'ｖ':
							tmpStr.append("v");
							break;
						case 'ｗ':
							tmpStr.append("w");
							break;
						case 'ｘ':
							tmpStr.append("x");
							break;
						case 'ｙ':
							tmpStr.append("y");
							break;
						case 'ｚ':
							tmpStr.append("z");
							break;
						default:
							break;
						}
					}else if(preChar1 >= ' ' && preChar1 <= '~'){
						//上記以外の半角文字を表す
						tmpStr.append(preChar1);
					}else if ((MODE & MODE_throwException) != 0) {
						throw new Exception("convert error:='" + src + "' preChar1='" + preChar1 + "' curChar='" + curChar + "'");
					}
				}
			}
			//***********************************************************
			//buffが格納されていれば、バッファを開放する
			//***********************************************************
			if (tmpStr.length() > 0) {
				// preChar2 is the character just before the one being written, so a small tsu
				// there doubles the first letter. For example "カッタ": when タ is flushed, preChar2
				// is ッ, so "ta" becomes "tta" and the result is "katta". The same rule turns "ッキャ"
				// into "kkya".
				if (preChar2 == '\u30C3') {
					// 促音の後は先頭の子音を重ねる
					romanStr.append(tmpStr.charAt(0));
				}
				romanStr.append(tmpStr.toString());
			}
			// The window shifts here, after the flush. The doubling check above therefore sees the
			// character two places back, and the next pass sees the current character as pending.
			preChar2 = preChar1;
			preChar1 = curChar;
		}
		return romanStr.toString();
	}

	/**
	 * 組み合わせのない小さい文字の前の文字を変換します。前の文字が小さい文字の場合は出力済みのため空文字
	 */
	private static String preCharToRoman(char preChar1, int MODE) throws Exception {
		// Skips the small vowels and small ya, yu and yo, because those were already written as
		// the tail of a combined syllable. For example "キャャ" writes "kya", and the second ャ adds
		// only "ya". Small tsu is not in this list; converting it alone yields "" anyway.
		if ("\u30A1\u30A3\u30A5\u30A7\u30A9\u30E3\u30E5\u30E7".indexOf(preChar1) >= 0) {
			return "";
		}
		// The recursive call runs on a fresh one-character string with its own empty output. The
		// 'n' check and the long-vowel rule therefore see no earlier text: "ンアャ" gives "a" for ア
		// here, not "na", and "ーャ" gives only "ya". The throw bit of MODE is passed along, so an
		// unconvertible preChar1 can still throw.
		return zenKanaToRoman(String.valueOf(preChar1), MODE);
	}

}
