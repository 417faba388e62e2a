/*
 * Finds the generation record whose inclusive binary id range holds a given binary id, first in an
 * in-memory list of earlier hits and otherwise by querying the table. Each hit from the database
 * is appended to that list, so later lookups for any id in the same range skip the query. The list
 * only grows and belongs to this DAO instance. geList reads every row ordered by range start.
 */
package ext.module.arcv.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.arcv.model.ArcvBinaryGeneration;

import java.util.ArrayList;
import java.util.List;

public class ArcvAbstructBinaryGenerationDAO extends OrmAbstractDAO<ArcvBinaryGeneration>{
	
	/**
	 * Generations already found by getByBinaryId_Cash, in the order they were found; searched
	 * front to back.
	 */
	protected List<GenerationIndex> generationIndexList = new ArrayList<GenerationIndex>();
	
	public ArcvAbstructBinaryGenerationDAO() {
		super(new ArcvBinaryGeneration[0]);
	}
	
	/**
	 * Both bounds are inclusive, so binaryId 150 matches a row spanning 100 to 199 and also one
	 * whose start or end is exactly 150.
	 */
	protected ArcvBinaryGeneration getByBinaryId(DtsSession dtsSession, long binaryId) throws Exception {
		
		String query = new StringBuilder()
		.append("SELECT ")
		.append(this.getPersistenceProxy().createSelectColumnPhrase(this.getEntityClass()))
		.append(" FROM ").append(this.getTableName())
		.append(" WHERE ")
		.append("binary_id_strat").append(" <= ").append(binaryId).append(" AND ")
		.append("binary_id_end").append(" >= ").append(binaryId)
		.toString();
		
		
		
		return getEntity(dtsSession, query);
	}
	
	
	public List<ArcvBinaryGeneration> geList(DtsSession dtsSession) throws Exception {
		dtsSession.getSqlContext();
		
		String query = new StringBuilder()
		.append("SELECT ")
		.append(this.getPersistenceProxy().createSelectColumnPhrase(this.getEntityClass()))
		.append(" FROM ").append(this.getTableName())
		.append(" ORDER BY binary_id_strat")
		.toString();
		
		return getEntityList(dtsSession, query);
	}
	
	public ArcvBinaryGeneration getByBinaryId_Cash(DtsSession dtsSession, long binaryId) throws Exception {
		for(int i=0; i<generationIndexList.size();i++){
			GenerationIndex generationIndex = generationIndexList.get(i);
			// Uses the same inclusive bounds as the SQL in getByBinaryId, so a cached hit matches
			// what the query would find; the first cached range holding the id wins.
			if(binaryId >= generationIndex.binaryGeneration.binaryIdStrat 
					&& binaryId <= generationIndex.binaryGeneration.binaryIdEnd){
				return generationIndex.binaryGeneration;
			}
		}
		
		//キャッシュになかった場合はDBにアクセスする
		ArcvBinaryGeneration binaryGeneration = getByBinaryId(dtsSession, binaryId);
		// A null result is not cached, so an id with no range goes to the database on every call.
		if(binaryGeneration != null){
			generationIndexList.add(new GenerationIndex(binaryGeneration));
		}
		return binaryGeneration;
	}
	/**
	 * Holds one cached row; that same object is returned to callers, so their changes to it show
	 * up on later cache hits.
	 */
	class  GenerationIndex{
		ArcvBinaryGeneration binaryGeneration;
		
		public GenerationIndex(ArcvBinaryGeneration binaryGeneration) {
			this.binaryGeneration = binaryGeneration;
		}
		
		
	}
	
	
}
