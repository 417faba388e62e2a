/*
 * Persistent score row whose primary key combines gameId and playerId, so there is one row per
 * player per game. It holds the rank reached and the points, and the score field carries a display
 * label for the apcm field annotations.
 */
package ext.module.conp.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;

/**
スコア
 */
@OrmPersistenceEntity(
        primaryKeyField = "gameId, playerId",
        columnNameConvert = true
)
public class ConpScore extends OrmAbstractEntity implements Serializable {

    private static final long serialVersionUID = 5207149183588502837L ;

    /** 競技ID */
    public long gameId ;

    /** 選手ID */
    public long playerId ;

    /** 順位 */
    public int ordinal ;

    /** 点数 */
    @ApcmFieldAnnotation(name = "得点")
    public int score ;


    /**
     * constructor.
     */
    public ConpScore() {
        clear() ;
    }


    /**
     * clears the member variables.
     */
    @Override
    public void clear() {
        super.clear() ;
        this.playerId = -1 ;
        this.ordinal = -1 ;
        // Unlike the player id and rank, the score resets to 0 rather than -1.
        this.score = 0 ;
    }

}

// end of ConpScore.java
