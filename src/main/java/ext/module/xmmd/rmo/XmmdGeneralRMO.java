/*
 * A remote-call handler that stores and loads table definitions through XmmdServerUtil, using the
 * data-source session supplied by each request argument. It converts between MmdModel and
 * XmmdModel with XmmdUtil. putFieldContext stores an MmdModel as a table definition, and
 * getFieldContextList returns a model's stored fields as MmdField objects. It also provides a
 * helper that runs a raw update statement, and a routine that builds a definition from a live
 * table in a second session opened from a named profile.
 */
package ext.module.xmmd.rmo;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.dao.XmmdFieldDAO;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * XmmdGeneralRMOを示します。
 */
public class XmmdGeneralRMO extends RmiAbstractRMO {

	/**
	 * Each constant's value is the name of the handler method below it. There is no constant for
	 * getFieldContextList.
	 */
	public static final String METHOD_putDataModel = "putDataModel";
	public static final String METHOD_getDataModel = "getDataModel";
	public static final String METHOD_putFieldContext = "putFieldContext";

	/**
	 * 既定のコンストラクタです。
	 * @throws Exception
	 */
	public XmmdGeneralRMO() throws Exception {
	}

	/**
	 * This stores the XmmdModel from the request and then returns that same instance in the
	 * response.
	 */
	public void putDataModel(RmiRmoArgument rmoArg) throws Exception {
		XmmdModel xmmdModel = (XmmdModel) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XmmdServerUtil.getInstance().putModel(BcLogUtil.getDefaultLogger(), dtsSession, xmmdModel);
		rmoArg.getRespons().addData(xmmdModel);
	}

	public void getDataModel(RmiRmoArgument rmoArg) throws Exception {
		// The schema id is read first and the model name second from the request data.
		int schemaId = rmoArg.getRequest().getDataAsInteger();
		String modelName = rmoArg.getRequest().getDataAsString();

		BcLogUtil.debug("getDataModel:schemaId=" + schemaId + " modelName=" + modelName);

		DtsSession dtsSession = rmoArg.getDtsSession(this);
		XmmdModel xmmdModel = XmmdServerUtil.getInstance().getModel(dtsSession, schemaId, modelName);
		rmoArg.getRespons().addData(xmmdModel);
	}

	/**
	 * フィールドのメタデータを登録します。
	 * モデルのID(テーブル定義ID)をデータ定義IDとし、モデル名をテーブル名として保存します。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void putFieldContext(RmiRmoArgument rmoArg) throws Exception {
		MmdModel mmdModel = (MmdModel) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The MmdModel is converted first, and then two keys are overwritten. schemaId takes the
		// model's id, and tableName takes the converted logical name.
		XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);
		xmmdModel.schemaId = mmdModel.id;
		xmmdModel.tableName = xmmdModel.logicalName;
		XmmdServerUtil.getInstance().putModel(BcLogUtil.getDefaultLogger(), dtsSession, xmmdModel);
		// The response carries the original MmdModel from the request, not the converted XmmdModel
		// that was stored.
		rmoArg.getRespons().addData(mmdModel);
	}

	/**
	 * フィールドのメタデータを取得します。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getFieldContextList(RmiRmoArgument rmoArg) throws Exception {
		int mmdModelId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// The model id is used as the schema id in the DAO lookup, together with a null third
		// argument. The fields of that schema are then converted one by one into MmdField objects.
		List<XmmdField> xmmdFieldList = XmmdFieldDAO.getInstance().getList(dtsSession, mmdModelId, null);
		List<MmdField> fieldContextList = new ArrayList<MmdField>();
		for (XmmdField xmmdField : xmmdFieldList) {
			fieldContextList.add(XmmdUtil.toMmdField(xmmdField));
		}
		rmoArg.getRespons().addData(fieldContextList);
	}

	/**
	 * update系を発行します。
	 * @param dtsSession
	 * @param sql
	 * @throws Exception
	 */
	public int doUpdateSql(DtsSession dtsSession, String sql) throws Exception {
		BcLogUtil.debug("doUpdateSql:sql=" + sql);
		int cnt = 0;
		// The statement is created outside the try block, so if createStatement fails there is
		// nothing to close.
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			cnt = stmt.executeUpdate(sql);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The statement is closed whether executeUpdate succeeds or fails. The catch block
			// rethrows the same exception unchanged, and the method returns the count of affected
			// rows.
			stmt.close();
		}
		return cnt;
	}

	/**
	 * NLS変換テスト。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void test1(RmiRmoArgument rmoArg) throws Exception {
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		String profileName = "nls-test";
		{
			// The named profile is looked up through the caller's session, and its data id selects
			// the session factory for the work session.
			XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getByName(dtsSession, profileName);
			DtsSessionFactory dtsSessionFactoryWk = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession,
					profile.getDataId(), true);
			// The work session is opened with try-with-resources, so it closes even if test1_L2
			// throws.
			try (DtsSession dtsSessionWk = dtsSessionFactoryWk.createSession(this)) {
				test1_L2(dtsSession, dtsSessionWk);
			}
		}
	}

	public void test1_L2(DtsSession dtsSession, DtsSession dtsSessionWk) throws Exception {
		SqlContext sqlContext = dtsSessionWk.getSqlContext();
		String tableName = "psni_person_current";
		// The definition is built from the live table through the work session's connection, using
		// that session's SqlContext.
		XmmdModel xmmdModel = XmmdServerUtil.getInstance().createXmmdModel(dtsSessionWk.getConnection(), tableName,
				true, sqlContext);
		// The schema id is fixed to 1 before storing. The save uses the caller's session, not the
		// work session the model was read from.
		xmmdModel.schemaId = 1;
		BcLogUtil.debug("mmdModel=" + xmmdModel);
		XmmdServerUtil.getInstance().putModel(BcLogUtil.getDefaultLogger(), dtsSession, xmmdModel);
	}

}
