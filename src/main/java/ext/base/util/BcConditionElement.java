package ext.base.util;

import java.io.Serializable;

/**
 * 条件
 */
public class BcConditionElement implements Serializable {
    /**
     * A fixed serial id keeps stored name/value pairs readable; change it only when the field
     * layout changes incompatibly.
     */
    private static final long serialVersionUID = -2002526459348911077L;
    /** 項目名 */
    public String name;
    /** 値 */
    public String value;

    public BcConditionElement() {
        super();
    }

    /**
     * コンストラクタ。
     *
     * @param name
     */
    public BcConditionElement(String name) {
        this.name = name;
    }

    /**
     * コンストラクタ。
     *
     * @param name 項目名
     * @param value 値
     */
    public BcConditionElement(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
