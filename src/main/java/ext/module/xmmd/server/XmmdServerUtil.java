/*
 * Saves, loads and deletes a table's metadata model as model, field and index rows through DAO
 * singletons sharing one DtsSession, and builds a model from live table metadata. Child rows are
 * keyed by the model's schemaId and logicalName, which putModel stamps onto them and getModel uses
 * to find them again.
 */
package ext.module.xmmd.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.dao.XmmdFieldDAO;
import ext.module.xmmd.dao.XmmdIndexDAO;
import ext.module.xmmd.dao.XmmdIndexFieldDAO;
import ext.module.xmmd.dao.XmmdModelDAO;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;

import java.util.List;

/**
 * サーバーユーティリィ。
 */
public class XmmdServerUtil {

	/**
	 * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
	 * with no explicit locking.
	 */
	private static final class SingletonHolder {
		private static final XmmdServerUtil instance = new XmmdServerUtil();
	}

	private XmmdServerUtil() {}

	public static XmmdServerUtil getInstance() {
		return SingletonHolder.instance;
	}




	public XmmdModel createXmmdModel(SqlConnection sqlCon, String tableName, boolean getPrimaryKey, SqlContext sqlContext) throws Exception {

		// The SqlContext reads the table's metadata over sqlCon, and XmmdUtil converts it to the
		// module's model type.
		MmdModel mmdModel = sqlContext.createModelMetaData(sqlCon, tableName);
		XmmdModel xmmd = XmmdUtil.toXmmdModel(mmdModel);
		return xmmd;
	}

	/**
	 * DB に登録する。
	 */
	public void putModel(BcLogger logger, DtsSession dtsSession, XmmdModel xmmd) throws Exception {

		XmmdModelDAO.getInstance().putEntity(dtsSession, xmmd);
		for (int i=0; i<xmmd.fieldList.size(); i++) {
			XmmdField xmmdField = xmmd.fieldList.get(i);
			// Each field takes the owning model's schemaId, and its tableName takes the model's
			// logicalName, so that getModel can find them by that pair.
			xmmdField.schemaId = xmmd.schemaId;
			xmmdField.tableName = xmmd.logicalName;
		}
		XmmdFieldDAO.getInstance().putEntityCollection(dtsSession, xmmd.fieldList);

		for (XmmdIndex xmmdIndex : xmmd.indexNameMap.values()) {
			// Indexes get only the schemaId here.
			xmmdIndex.schemaId = xmmd.schemaId;
		}
		XmmdIndexDAO.getInstance().putEntityCollection(dtsSession, xmmd.indexNameMap.values());


		for (XmmdIndex index : xmmd.indexNameMap.values()) {

		}

	}

	/**
	 * XmmdModel を取得する。
	 */
	public XmmdModel getModel(DtsSession dtsSession, int schemaId, String modelName) throws Exception {

		XmmdModel xmmd = XmmdModelDAO.getInstance().getByName(dtsSession, schemaId, modelName);
		// Children are looked up by the loaded model's schemaId and logicalName, not by the
		// modelName argument.
		List<XmmdField> filedList = XmmdFieldDAO.getInstance().getList(dtsSession, xmmd.schemaId, xmmd.logicalName);
		for (int i=0; i<filedList.size(); i++) {
			XmmdField xmmdField = filedList.get(i);
			xmmd.addField(xmmdField);
		}

		List<XmmdIndex> indexList = XmmdIndexDAO.getInstance().getList(dtsSession, xmmd.schemaId, xmmd.logicalName);
		for (int i=0; i<indexList.size(); i++) {
			XmmdIndex xmmdIndex = indexList.get(i);
			xmmd.addIndex(xmmdIndex);
		}

		return xmmd;
	}

	/**
	 * DB に登録したモデルを削除する。
	 */
	public void deleteModel(BcLogger logger, DtsSession dtsSession, int schemaId, String modelName) throws Exception {

		// Index-field rows are removed per index name first, while the index rows that list those
		// names still exist.
		List<XmmdIndex> indexList = XmmdIndexDAO.getInstance().getList(dtsSession, schemaId, modelName);
		for (int i=0; i<indexList.size(); i++) {
			XmmdIndex xmmdIndex = indexList.get(i);
			XmmdIndexFieldDAO.getInstance().deleteByIndexName(dtsSession, xmmdIndex.schemaId, xmmdIndex.indexName);
		}
		long cnt = XmmdIndexDAO.getInstance().deleteByModelName(dtsSession, schemaId, modelName);
		BcLogUtil.debug("インデックス削除数="+cnt);

		cnt = XmmdFieldDAO.getInstance().deleteByModelName(dtsSession, schemaId, modelName);
		BcLogUtil.debug("フィールド削除数="+cnt);

		// The model row goes last, after its indexes and fields.
		cnt = XmmdModelDAO.getInstance().deleteByModelName(dtsSession, schemaId, modelName);
		BcLogUtil.debug("モデル削除数="+cnt);
	}

}
