/*
 * Named character constants for ASCII punctuation, box drawing, dash and hyphen variants and
 * full-width forms, plus two enums: Unicode describes single characters with an optional ASCII
 * byte and a note, and Change groups them into replacement rules. The plain char fields are
 * compile-time constants, usable in switch labels.
 */
package ext.base.core;

public final class BcUnicode {
	
	/**
	 * <p>ハイフン(HYPHEN)
	 */
	public static final char HYPHEN = 0x002D;
	
	/**
	 * FULL STOP
	 */
	public static final char PERIOD = 0x002E;
	
	/**
	 * SOLIDUS
	 */
	public static final char SOLIDUS = 0x002F; 
	
	/**
	 * コロン(COLON)
	 */
	public static final char COLON = 0x003A; 
	
	/**
	 * セミコロン(SEMICOLON)
	 */
	public static final char SEMICOLON = 0x003B; 
	
	public static final char LESS_THAN = '<';
	public static final char EQUALS_SIGN = '=';
	public static final char GREATER_THAN = '>';
	
	/**
	 * <p>疑問符 (QUESTION MARK)
	 */
	public static final char QUESTION_MARK = '?';
	
	/**
	 * <p>中点 (MIDDLE DOT) 
	 */
	public static final char MIDDLE_DOT = 0x00B7;
	
	/**
	 * <p>空白記号 (OPEN BOX)
	 */
	public static final char OPEN_BOX = 0x2423;
	
	/**
	 * <p>罫線 BOX DRAWINGS LIGHT HORIZONTAL 
	 */
	public static final char 罫線1 = 0x2500;
	
	/**
	 * <p>罫線
	 */
	public static final char 罫線2 = 0x2501;
	

	//
	// 全角記号
	//
	
	/**
	 * <p>全角ハイフン (Fullwidth hyphen)
	 */
	public static final char FULLWIDTH_HYPHEN = 0x2010;
	
	/**
	 * <p>全角NON BREAKING HYPHEN
	 */
	public static final char FULLWIDTH_NON_BREAKING_HYPHEN = 0x2011;
	
	/**
	 * <p>全角FIGURE DASH (=ハイフン) 
	 */
	public static final char FULLWIDTH_FIGURE_DASH = 0x2012;
	
	/**
	 * <p>全角EN DASH (=全角ダッシュ)
	 */
	public static final char FULLWIDTH_EN_DASH = 0x2013;
	
	/**
	 * <p>全角EM DASH (=全角横棒) 
	 */
	public static final char FULLWIDTH_EM_DASH = 0x2014;
	
	/**
	 * <p>全角ハイフン (FULLWIDTH HORIZONTAL BAR) 
	 */
	public static final char FULLWIDTH_HORIZONTAL_BAR = 0x2015;
	
	/**
	 * <p>全角マイナス(MINUS SIGN) 
	 */
	public static final char FULLWIDTH_MINUS_SIGN = 0x2212;
	
	/**
	 * 全角ハイフン(Fullwidth Ascii Variants)
	 */
	public static final char FULLWIDTH_HYPHEN_MINUS = 0xFF0D;
	
	/**
	 * 全角スラッシュ(Fullwidth Ascii Variants)
	 */
	public static final char FULLWIDTH_SOLIDUS = 0xFF0F;
	
	public static final char FULLWIDTH_COLON = 0xFF1A;
	public static final char FULLWIDTH_SEMICOLON = 0xFF1B;
	
	/**
	 * <p>{@link String}類似コード変換要素。
	 * <p>oldUnicodesのいずれかのコードをnewUnicodeに変更する
	 */
	public static enum Change {
		/**
		 * The first argument is the target and the rest are variants: SPACE gathers the no-break
		 * space, WAVE_DASH gathers five tilde-like characters.
		 */
		SPACE(Unicode.SPACE, Unicode.noBreakSpace),
		WAVE_DASH(Unicode.WAVE_DASH, Unicode.ILDE_OPERATOR, Unicode.REVERSED_TILDE, Unicode.INVERTED_LAZY_S, Unicode.SIGN_WAVE, Unicode.FULLWIDTH_TILDE),
		;
		
		public final Unicode newUnicode;
		public final Unicode[] oldUnicodes;
		private Change(Unicode newUnicode, Unicode ...oldUnicodes) { 
			this.newUnicode = newUnicode;
			this.oldUnicodes = oldUnicodes;
		}
		
	}
	
	/**
	 * 文字コードリスト {@link String}相当。
	 */
	public static enum Unicode {
		/**
		 * asciiCode is set only for this ASCII character and is null for the others.
		 */
		SPACE(0x0020, (byte)0x20, "スペース"),
		
		noBreakSpace(0x00a0, null, "&nbsp"),
		
		/**
		 * <p>波ダッシュ
		 */
		WAVE_DASH(0x301c, null, "波ダッシュ"),
		
		/**
		 * <p>チルド演算子
		 */
		ILDE_OPERATOR(0x223c, null, "チルド演算子"),
		
		/**
		 * <p>逆チルド
		 */
		REVERSED_TILDE(0x223d, null, "逆チルド"),
		
		/**
		 * <p>逆遅延S
		 */
		INVERTED_LAZY_S(0x223e, null, null),
		
		/**
		 * <p>正弦波
		 */
		SIGN_WAVE(0x223f, null, "正弦波"),
		
		/**
		 * <p>全角チルド
		 */
		FULLWIDTH_TILDE(0xff5e, null, "全角チルド"),
		;
		
		public final char codePoint;
		public final Byte asciiCode;
		public final String note;
		public final String string;
		
		private Unicode(int codePoint, Byte asciiCode, String note) {
			// The int is narrowed to char, so only code points up to 0xFFFF fit; larger values
			// would be truncated.
			this.codePoint = (char) codePoint;
			this.asciiCode = asciiCode;
			this.note = note;
			// Built once so toString returns the single character without allocating.
			this.string = String.valueOf(this.codePoint);
		}
		
		/**
		 * Returns the character itself rather than the constant name, so concatenating a constant
		 * inserts that character.
		 */
		public String toString() {
			return this.string;
		}

		
	}
	
	/**
	 * Holds only constants and cannot be instantiated from outside.
	 */
	private BcUnicode() {
	}

	public static final char FULLWIDTH_SPACE = 0x3000;
	/**
	 * String form of the full-width space for String-based APIs such as replace.
	 */
	public static final String FULLWIDTH_SPACE_STR = Character.toString(FULLWIDTH_SPACE);
	public static final char FULLWIDTH_中黒点 = 0x30FB;
	public static final char KATAKANA_HIRAGANA_PROLONGED_SOUND_MARK = 0x30FC;
	
	public static final char FULLWIDTH_いち = 0x4E00;
	
	public static final char FULLWIDTH_EXCLAMATION_MARK = 0xFF01;
	
	public static final char FULLWIDTH_半角長音 = 0xFF70;
	
	
}
