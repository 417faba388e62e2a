/*
 * Runtime annotation on a field that holds input hints as strings, so every attribute, including
 * flags and counts, can be left empty to mean "keep the default". The metadata builder parses the
 * counts as integers and the flags as booleans.
 */
package nlc.module.apcm.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//-----------------------------------------------------------------------------
/**
 *
 * モデルのフィールドの入力要求情報を定義.<br>
 *
 * <br>annotation property.<br>
 * <br>・inputType : 入力タイプ。"hidden","email","password","tel","date","select"など。<br>
 * <br>・required, fullWidth, enabled, characterCounter : "true"/"false"で指定する。<br>
 * <br>・columnCount, rowCount : 表示上のカラム数・行数。数値文字列で指定する。<br>
 * <br>・pattern : 入力パターン(正規表現)。<br>
 * <br>・option : 選択肢。<br>
 * <br>・指定しない(空文字の)属性は規定値のまま扱う。<br>
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApcmFieldInput {
	public String inputType() default "";
	public String columnCount() default "";
	public String rowCount() default "";
	/**
	 * The flag attributes are trimmed and parsed as booleans; any text other than "true" in any
	 * letter case counts as false.
	 */
	public String required() default "";
	public String placeholder() default "";
	public String autocomplete() default "";
	public String inputDescription() default "";
	public String fullWidth() default "";
	public String enabled() default "";
	public String pattern() default "";
	public String characterCounter() default "";
	/**
	 * An empty array means no options were given, so the builder copies options only when at least
	 * one is present.
	 */
	public String[] option() default {};

}
