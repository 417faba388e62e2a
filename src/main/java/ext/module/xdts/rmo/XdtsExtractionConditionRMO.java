/*
 * Remote handlers for extraction conditions: save, load by id, delete, list per profile, copy into
 * another profile's group, and build an unsaved condition from SQL text. The stored-entity
 * handlers hand the caller's session to the DAO singleton and add its result to the response.
 * createExtractionCondition parses the SQL, names the condition after its first table, then opens
 * a session on the profile's database so setSqlType can copy each input item's SQL type from a
 * matching table or view column.
 */
package ext.module.xdts.rmo;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsSqlParser;
import ext.module.xdts.dao.XdtsExtractionConditionDAO;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.server.XdtsSessionFactoryManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * 抽出条件（{@link XdtsExtractionCondition}）の RMO です。
 */
public class XdtsExtractionConditionRMO extends RmiAbstractRMO {

	/**
	 * Constants for four handlers; putEntity and getEntity have none here.
	 */
	public enum Method implements RmiRemoteMethod {
		deleteEntity,
		getList,
		copyQueryContext,
		createExtractionCondition,
		;

		@Override
		public String getMethodName() {
			return this.name();
		}
	}

	// ---------------------------------------------------------------------------
	/** 保存し、IDを持たせて返します。 */
	public void putEntity(RmiRmoArgument rmoArg) throws Exception {
		XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The saved instance itself is returned, so values set on it while saving, such as the id,
		// reach the caller.
		XdtsExtractionConditionDAO.getInstance().putEntity(dtsSession, extractionCondition);

		rmoArg.getRespons().addData(extractionCondition);
	}

	// ---------------------------------------------------------------------------
	/** IDで取得します（SELECT 文のリストを含む）。 */
	public void getEntity(RmiRmoArgument rmoArg) throws Exception {
		int entityId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		XdtsExtractionCondition extractionCondition = XdtsExtractionConditionDAO.getInstance().getById(dtsSession, entityId);

		rmoArg.getRespons().addData(extractionCondition);
	}

	// ---------------------------------------------------------------------------
	/** IDのコレクションで指定されたものを削除し、削除した数を返します。 */
	public void deleteEntity(RmiRmoArgument rmoArg) throws Exception {
		@SuppressWarnings("unchecked")
		Collection<Integer> entityIdCollection = (Collection<Integer>) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		int cnt = 0;
		for (int entityId : entityIdCollection) {
			// Ids go straight to the DAO without a lookup, so the count is the sum of whatever
			// deleteEntity returns for each id, found or not.
			cnt += XdtsExtractionConditionDAO.getInstance().deleteEntity(dtsSession, entityId);
		}

		rmoArg.getRespons().addData(cnt);
	}

	// ---------------------------------------------------------------------------
	/** プロファイルの全てを取得します（SELECT 文のリストは含まない）。 */
	public void getList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<XdtsExtractionCondition> extractionConditionList = XdtsExtractionConditionDAO.getInstance().getList(dtsSession, profileId);

		rmoArg.getRespons().addData(extractionConditionList);
	}

	// ---------------------------------------------------------------------------
	/** 指定されたプロファイルのグループに複写し、複写したものを返します。 */
	public void copyQueryContext(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		Collection<Integer> entityIdCollection = (Collection<Integer>) rmoArg.getRequest().getData();
		String group = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		List<XdtsExtractionCondition> extractionConditionList = new ArrayList<>();
		for (int entityId : entityIdCollection) {
			XdtsExtractionCondition extractionCondition = XdtsExtractionConditionDAO.getInstance().getById(dtsSession, entityId);
			if (extractionCondition == null) {
				continue;
			}
			// Both ids are reset to -1, the value clear() gives a new condition's id, before
			// putEntity saves the loaded condition again under the target profile and group.
			extractionCondition.setDataId(-1);
			extractionCondition.setObjectId(-1L);
			extractionCondition.profileId = profileId;
			extractionCondition.group = group;
			XdtsExtractionConditionDAO.getInstance().putEntity(dtsSession, extractionCondition);
			extractionConditionList.add(extractionCondition);
		}

		rmoArg.getRespons().addData(extractionConditionList);
	}

	// ---------------------------------------------------------------------------
	/**
	 * SQL を解析して抽出条件を作成します（保存はしない）。<br>
	 * 解析できない SQL はエラーとして結果に入れます。入力項目のSQL型は、プロファイルのデータベースの
	 * 表（SQL に現れるもの）のカラムから取ります。
	 *
	 * @param rmoArg プロファイルID、SQL
	 * @throws Exception
	 */
	public void createExtractionCondition(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		String sql = rmoArg.getRequest().getDataAsString();

		// Errors travel in the BcResult instead of as an exception: a parse failure still answers
		// with a result whose user object is null.
		BcResult result = new BcResult();
		XdtsExtractionCondition extractionCondition = null;
		try {
			extractionCondition = new XdtsSqlParser().parse(sql);
		} catch (Exception ex) {
			getLogger().warning(ex);
			result.addError("SQLを解析できません。" + System.lineSeparator() + ex.getMessage());
		}

		// Runs only when XdtsSqlParser succeeded; the next line parses the SQL again with
		// JSqlParser, and an exception from that parse leaves the method instead of entering the
		// result.
		if (extractionCondition != null) {
			// 名前は最初の表の名前にしておく
			List<String> tableNameList = new TablesNamesFinder().getTableList(CCJSqlParserUtil.parse(sql));
			extractionCondition.profileId = profileId;
			// The condition is named after the first table found, e.g. 'SELECT * FROM orders o
			// JOIN items i ON ...' gives 'orders'; with no table the name stays null.
			extractionCondition.name = tableNameList.isEmpty() ? null : tableNameList.get(0);

			DtsSession dtsSession = rmoArg.getDtsSession(this);
			// The profile session only lives for the type lookup and is closed by
			// try-with-resources even if the lookup throws.
			try (DtsSession profileSession = XdtsSessionFactoryManager.getInstance()
					.getSessionFactory(dtsSession, profileId, true).createSession(this)) {
				setSqlType(profileSession, tableNameList, extractionCondition);
			}
		}

		result.setUserObject(extractionCondition);
		rmoArg.getRespons().addData(result);
	}

	/**
	 * 入力項目のSQL型を、SQL に現れる表（tableNameList）のカラムの型にします。
	 */
	protected void setSqlType(DtsSession profileSession, List<String> tableNameList, XdtsExtractionCondition extractionCondition)
			throws Exception {
		SqlContext sqlContext = profileSession.getSqlContext();
		// Views are appended to the tables so a column read through a view can also supply its
		// type.
		List<String> objectNameList = sqlContext.getTableNameList(profileSession.getConnection());
		objectNameList.addAll(sqlContext.getViewNameList(profileSession.getConnection()));

		List<MmdModel> mmdModelList = new ArrayList<>();
		for (String tableName : tableNameList) {
			for (String objectName : objectNameList) {
				// Names match case-insensitively, and the model is built from the database's
				// spelling: SQL naming ORDERS loads the object listed as orders.
				if (objectName.equalsIgnoreCase(tableName)) {
					mmdModelList.add(sqlContext.createModelMetaData(profileSession.getConnection(), objectName));
				}
			}
		}

		for (XdtsSelectContext selectContext : extractionCondition.selectContextList) {
			for (XdtsControlContext controlContext : selectContext.controlContextList) {
				// Drops any qualifier before the last dot: 'o.customer_id' becomes 'customer_id';
				// without a dot lastIndexOf gives -1 and the whole name is kept.
				String columnName = controlContext.tableColumnName.substring(controlContext.tableColumnName.lastIndexOf('.') + 1);
				// The first model in table order that has the column wins; if no model has it,
				// sqlTypeId keeps its current value.
				for (MmdModel mmdModel : mmdModelList) {
					MmdField mmdField = mmdModel.getFieldByColumnName(columnName);
					if (mmdField != null) {
						controlContext.sqlTypeId = mmdField.sqlTypeId;
						break;
					}
				}
			}
		}
	}
}
