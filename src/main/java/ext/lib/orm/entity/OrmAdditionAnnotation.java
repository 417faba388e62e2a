/*
 * Implements the OrmPersistenceEntity annotation type as an ordinary class whose values match the
 * annotation on OrmAbstractAdditionEntity: primary key method getObjectId and column-name
 * conversion on.
 */
package ext.lib.orm.entity;

import java.lang.annotation.Annotation;
import java.lang.annotation.Target;

//-----------------------------------------------------------------------------
/**
 *
 *
 *
 */
public class OrmAdditionAnnotation implements OrmPersistenceEntity {


    // =========================================================================
    /**
     * constructor.
     */
    public OrmAdditionAnnotation() {
        super();
    }


    // =========================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public Class<? extends Annotation> annotationType() {
        return Target.class;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String tableName() {
        // This returns null, not the annotation's empty-string default, so any code that reads
        // this value must handle null as well as an empty string.
        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String primaryKeyField() {
        return null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String primaryKeyMethod() {
        return "getObjectId";
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean columnNameConvert() {
        return true;
    }

}
