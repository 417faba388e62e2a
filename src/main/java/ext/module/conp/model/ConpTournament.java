/*
 * Persistent tournament record with a numeric id and a name. The id carries an ORM sequence
 * setting and is marked as a hidden input. The name is a required input with a column count of 80
 * and a display label. The constructor calls clear, leaving id at -1 and name null until they are
 * set.
 */
package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
トーナメント
 */
@OrmPersistenceEntity(
        primaryKeyField = "id",
        columnNameConvert = true
)
public class ConpTournament extends OrmAbstractEntity implements Serializable {

    private static final long serialVersionUID = 1345561792226067122L ;

    /** トーナメントID */
    @OrmPersistenceField(
            sequence = {1, 1}
    )
    @ApcmFieldInput(
            inputType = "hidden"
    )
    public long id;

    /** トーナメント名 */
    @ApcmFieldAnnotation(name = "トーナメント名")
    @ApcmFieldInput(
            required = "true",
            columnCount = "80"
    )
    public String name ;


    /**
     * constructor.
     */
    public ConpTournament() {
        clear() ;
    }


    /**
     * clears the member variables.
     */
    @Override
    public void clear() {
        // The base entity state is cleared before the id and name are reset.
        super.clear() ;
        this.id = -1 ;
        this.name = null ;
    }

}

// end of ConpTournament.java
