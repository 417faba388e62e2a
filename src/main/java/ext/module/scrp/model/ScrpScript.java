/*
 * A serializable holder for one script: its name, engine name, source text and note. All four
 * fields start as null through clear(), and clone() makes a field-by-field copy through
 * Object.clone.
 */
package ext.module.scrp.model;

import java.io.Serializable;

public class ScrpScript implements Serializable, Cloneable {

    // メンバー変数の定義

    private static final long serialVersionUID = 5845957844718154037L;
    public String name; // スクリプト名
    public String engine; // エンジン名
    public String script; // スクリプト
    public String note; // メモ

    public ScrpScript() {
        clear();
    }

    public void clear() {
        name = null;
        engine = null;
        script = null;
        note = null;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
