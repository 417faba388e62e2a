/*
 * Runtime annotation on a field that supplies display name, data size and note as strings. An
 * empty string means "not given", and the metadata builder then keeps its defaults.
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
 * モデルのフィールドの表示名・データサイズなどを定義.<br>
 *
 * <br>annotation property.<br>
 * <br>・name : 表示名(論理名)。<br>
 * <br>・dataSize : データサイズ(文字数)。数値文字列で指定する。<br>
 * <br>・arrangement : 画面上の配置。"1"の場合、直前のフィールドと同じグループに並べる。<br>
 * <br>・note : 補足・メモ。<br>
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApcmFieldAnnotation {
	public String name() default "";
	/**
	 * Parsed as an integer by the metadata builder; a non-numeric value is ignored and the default
	 * size stays.
	 */
	public String dataSize() default "";
	public String arrangement() default "";
	public String note() default "";

}
