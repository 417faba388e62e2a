/*
 * Builds the Java source text of a Serializable class from a data model. The class gets one public
 * field per model field, in model order, and lines end with CRLF by default.
 */
package ext.module.xsys.common;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;

/*******************************************************************************
 * データモデルからモデルクラスのソースを生成する。
 ******************************************************************************/
public class FwDAOSourceGenerator {

    /**
     * This is mutable and static, so a change affects every later generation call, across all
     * instances.
     */
    public static String lineSep = "\r\n";

    public StringBuilder generateModelSource(MmdModel dataModel, String className)
            throws Exception {
        StringBuilder strbuf = new StringBuilder(2048);

        strbuf.append(new StringBuilder()
                .append("import java.io.*;")
                .append(lineSep)
                .append(lineSep)
                .append(lineSep).toString());

        strbuf.append(new StringBuilder()
                .append("public class ").append(className).append(" extends Object implements Serializable {")
                .append(lineSep)
                .append(lineSep)
                .append(lineSep).toString());

        // A model field named age with dataClass Integer produces "  public java.lang.Integer
        // age;", because getName gives the fully qualified name.
        for ( int i = 0 ; i < dataModel.getFieldCount() ;  i++ ) {
            MmdField mmdField = dataModel.getField(i);

            strbuf.append(new StringBuilder()
                .append("  public ").append(mmdField.dataClass.getName()).append(" ").append(mmdField.fieldName).append(";")
                .append(lineSep).toString());
        }

        strbuf.append(new StringBuilder()
                .append(lineSep)
                .append(lineSep)
                .append("}")
                .append(lineSep).toString());

        return strbuf;
    }

    // 二重引用符マーク追加
    public static String addDQ(String str) {
        // Wraps the text in double quotes without escaping it, so abc becomes "abc". A null
        // argument becomes "null" inside the quotes.
        return new StringBuilder().append("\"").append(str).append("\"").toString();
    }
}
