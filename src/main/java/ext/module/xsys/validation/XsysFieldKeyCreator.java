/*
 * Builds field keys from a class's simple name and a field name, with an optional index. For
 * example, createKey(User.class, "name", 2) becomes createKey(2, "User", "name"), which gives
 * User, the delimiter, then name[2]; an index of -1 adds no index.
 */
package ext.module.xsys.validation;

public class XsysFieldKeyCreator extends XsysKeyCreator {

    private static final class SingletonHolder {
        private static final XsysFieldKeyCreator instance = new XsysFieldKeyCreator();
    }

    public static XsysFieldKeyCreator getInstance() {
        return SingletonHolder.instance;
    }

    public String createKey(Class clazz, String fieldName, int arrayIndex) {
        return createKey(arrayIndex, clazz.getSimpleName(), fieldName);
    }

    public String createKey(Class clazz, String fieldName) {
        return createKey(clazz, fieldName, -1);
    }
}
