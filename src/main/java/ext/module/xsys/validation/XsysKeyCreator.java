/*
 * Joins key elements with a delimiter and can append an array index. createKey places the
 * delimiter between elements and, when the index is zero or more, writes it after every element
 * except the first: with a dot delimiter, A, b, c and index 1 give A.b[1].c[1], and a negative
 * index adds nothing. The delimiter is a public field on each instance, so changing it on a shared
 * singleton changes every key built afterwards.
 */
package ext.module.xsys.validation;

import ext.base.core.BcStringUtil;

public class XsysKeyCreator {

    private static final class SingletonHolder {
        private static final XsysKeyCreator instance = new XsysKeyCreator();
    }

    public static XsysKeyCreator getInstance() {
        return SingletonHolder.instance;
    }

    public String delimiter = BcStringUtil.DOT_STR;

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public String createKey(int arrayIndex, String... elements) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < elements.length; i++) {
            if (i > 0) { sb.append(delimiter); }
            sb.append(elements[i]);
            if (i > 0 && arrayIndex >= 0) {
                sb.append(createArrayIndex(arrayIndex));
            }
        }
        return sb.toString();
    }

    public String createKey(String... elements) {
        return createKey(-1, elements);
    }

    public String createArrayIndex(long arrayIndex) {
        return "[" + arrayIndex + "]";
    }
}
