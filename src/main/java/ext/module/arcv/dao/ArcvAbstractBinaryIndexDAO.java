/*
 * Reads binary index rows from this DAO's table, either one row by id or every row whose
 * binary_name equals a given name.
 */
package ext.module.arcv.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.util.List;

public class ArcvAbstractBinaryIndexDAO extends OrmAbstractDAO<ArcvBinaryIndex> {

	public ArcvAbstractBinaryIndexDAO() {
		super(new ArcvBinaryIndex[0]);
	}

	public ArcvBinaryIndex getById(DtsSession dtsSession, long binaryId) throws Exception {
		String query =
				"SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
				" FROM " + tableName +
				" WHERE id = " + binaryId;
		return getEntity(dtsSession, query);
	}
	
	/**
	 * The equality condition for the name is built by the session's SqlContext, and the rows come
	 * back in ascending id order.
	 */
	public List<ArcvBinaryIndex> getListByBinalyName(DtsSession dtsSession, String binalyName) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String query =
				"SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
				" FROM " + tableName +
				" WHERE binary_name " + sqlContext.toCondition_string("=", binalyName) +
				" ORDER BY id"
				;
		return getEntityList(dtsSession, query);
	}
	
}
