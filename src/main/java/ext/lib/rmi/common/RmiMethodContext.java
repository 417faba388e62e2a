/*
 * Serializable class-and-method pair whose id field is the primary key when the ORM persists it.
 */
package ext.lib.rmi.common;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * RMIメソッドコンテキスト(RMI メソッドのメタ情報)
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class RmiMethodContext implements Serializable {
    private static final long serialVersionUID = 3076679918873710589L;

    public RmiMethodContext() {
    }

    public RmiMethodContext(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    public String id;
    public String className;
    public String methodName;

    /**
     * Joins with a dot, so "Foo" and "bar" give "Foo.bar"; a null part appears as "null".
     */
    public String getClassMethodName() {
        return className + "." + methodName;
    }
}
