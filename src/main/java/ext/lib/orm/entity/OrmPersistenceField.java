/*
 * A runtime annotation for fields and methods that binds a member to one or more database columns.
 * Because columnName is an array, one member can map to several columns. arrayLength defaults to
 * -1, baseNumber to 0, enable to true, isTimestamp to false, and sequence to the two-element array
 * {-1, -1}.
 */
package ext.lib.orm.entity;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//-----------------------------------------------------------------------------
/**
 *
 * データベースカラムとタイムスタンプなどの関連などを定義.<br>
 * 
 * <br>annotation property.<br>
 * <br>・columnName、arrayLengthがキーになり、メソッドを特定する。<br>
 * 　getter(set...)、setter(get...)、その他特殊なものにて定義されていてもOK。
 * <br>・columnNameは配列できます。{"field1","field2",...}<br>
 * <br>
 * <br>getter(set...)、setter(get...)<br>
 * <br>・コメントの修正、アノテーションの追加をする場合【必ず】メソッドの定義も合わせて実行のこと。<br>
 * <br>・パラメータポジションは必ず同一に、出力は括弧での指定時の順に出力される。<br>
 * 
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface OrmPersistenceField {
    public String[] columnName() default {};
    public int arrayLength() default -1;
    public int baseNumber() default 0;
    public boolean enable() default true;
    public long[] sequence() default {-1, -1};
    public boolean isTimestamp() default false;


}
