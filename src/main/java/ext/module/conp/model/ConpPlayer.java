/*
 * Persistent player record keyed by id, holding a person link and a name. Construction goes
 * through clear, so a fresh instance has both ids at -1 and no name.
 */
package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
選手
 */
@OrmPersistenceEntity(
        primaryKeyField = "id",
        columnNameConvert = true
)
public class ConpPlayer extends OrmAbstractEntity implements Serializable {

    private static final long serialVersionUID = -8319117772409947807L ;

    /** 選手ID */
    public long id ;

    /** 人物ID */
    public long personId ;

    /** 選手名 */
    public String name ;


    /**
     * constructor.
     */
    public ConpPlayer() {
        clear() ;
    }


    /**
     * clears the member variables.
     */
    @Override
    public void clear() {
        // The base entity's clear runs before this class's own fields are reset.
        super.clear() ;
        this.id = -1 ;
        this.personId = -1 ;
        this.name = null ;
    }

}

// end of ConpPlayer.java
