/*
 * Persistent game record with its own id and a tournamentId link to its tournament. The
 * constructor calls clear, so a new instance starts with both ids at -1.
 */
package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
競技
 */
@OrmPersistenceEntity(
        primaryKeyField = "id",
        columnNameConvert = true
)
public class ConpGame extends OrmAbstractEntity implements Serializable {

    private static final long serialVersionUID = -5590235078035407650L ;

    /** 競技ID */
    public long id ;

    /** トーナメントID */
    public long tournamentId ;


    /**
     * constructor.
     */
    public ConpGame() {
        clear() ;
    }


    /**
     * clears the member variables.
     */
    @Override
    public void clear() {
        // The base entity's clear runs first, then the fields declared here are reset.
        super.clear() ;
        this.id = -1 ;
        this.tournamentId = -1 ;
    }

}

// end of ConpGame.java
