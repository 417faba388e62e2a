/*
 * Client-side calls into the schema service object. Each method fills an RmiRequest with the
 * remote class name, the remote method name and the arguments. It then either sends the request
 * straight through the agent of the ScfClientContainer singleton and casts the response data, or
 * hands it to an HfxProcessingPane that shows a processing window. The pane-based methods either
 * return null or read the pane's response after show returns. No fields are kept between calls, so
 * each method is an independent round trip.
 */
package ext.module.xdts.stub;

import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.rmo.XdtsSchemaRMO;
import ext.module.xmmd.model.XmmdModel;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxProcessingPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.stage.Window;

public final class XdtsSchemaStub {
	
	/**
	 * Holder class for lazy creation: the JVM initializes it, and so builds the one instance, on
	 * the first getInstance call, and class initialization runs once even with concurrent callers.
	 */
	private static final class SingletonHolder {
		private static final XdtsSchemaStub instance = new XdtsSchemaStub();
	}

	/**
	 * Private so the holder's instance is the only one created.
	 */
	private XdtsSchemaStub() {
	}

	public static XdtsSchemaStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Sends the profile id as the single argument and returns the response data cast to a list of
	 * names; the cast is unchecked, so a wrong element type fails only where elements are used.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getTableNameList(int profileId) throws Exception {
		List<String> tableNameList;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getTableNameList");
		rmiReq.addData(profileId);
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			tableNameList = (List<String>) rmiRes.getData();
		}
		return tableNameList;
	}
	
	/**
	 * Same direct round trip as getTableNameList, naming the remote getViewNameList method
	 * instead.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getViewNameList(int profileId) throws Exception {
		List<String> tableNameList;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getViewNameList");
		rmiReq.addData(profileId);
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			tableNameList = (List<String>) rmiRes.getData();
		}
		return tableNameList;
	}

	/**
	 * Arguments are added to the request as the profile id, then the name collection; the result
	 * is returned as a raw Map, so callers get no compile-time check of its key and value types.
	 */
	@SuppressWarnings("unchecked")
	public Map getMmdModelMap(int profileId, Collection<String> tableNameCollection) throws Exception {
		Map<String, MmdModel> mmdMap;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getMmdModelMap");
		rmiReq.addData(profileId);
		rmiReq.addData(tableNameCollection);
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			mmdMap = (Map<String, MmdModel>) rmiRes.getData();
		}
		return mmdMap;
	}
	
	/**
	 * Fetches metadata for one table by wrapping its name in a one-element list and reusing
	 * getMmdModelMap, e.g. "ORDERS" becomes ["ORDERS"] and the map's entry for "ORDERS" is
	 * returned; a map without that key yields null.
	 */
	public MmdModel getModelMetaData(int profileId, String tableName) throws Exception {

		List<String> tableNameList = new ArrayList<String>();
		tableNameList.add(tableName);
		
		Map<String, MmdModel> mmdMap = getMmdModelMap(profileId, tableNameList);
		return mmdMap.get(tableName);
	}

	/**
	 * Like getMmdModelMap, but asks getXmmdModelMap and returns a map typed with XmmdModel values.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, XmmdModel> getXmmdModelMap(int profileId, Collection<String> tableNameCollection) throws Exception {
		Map<String, XmmdModel> mmdMap;
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getXmmdModelMap");
		rmiReq.addData(profileId);
		rmiReq.addData(tableNameCollection);
		{
			RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			mmdMap = (Map<String, XmmdModel>) rmiRes.getData();
		}
		return mmdMap;
	}
	
	/**
	 * Runs the remote updateQuery through a processing pane owned by ownerWindow and titled by the
	 * caller; nothing is read back here, and null is returned once show returns.
	 */
	public Object updateQuery(XdtsProcessCondition processCondition, String title, Window ownerWindow) throws Exception {
		{
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(XdtsSchemaRMO.class.getName());
			rmiReq.setMethodName("updateQuery");
			rmiReq.addData(processCondition);

			HfxProcessingPane processingPane = new HfxProcessingPane();
			processingPane.setRequest(rmiReq);
			processingPane.show(title, ownerWindow);
		}
		return null;
	}
	
	
	/**
	 * Same pane-driven pattern for createCrateTableSql, except that the pane is shown with a null
	 * owner window; null is returned.
	 */
	public Object createCrateTableSql(XdtsProcessCondition processCondition, String title) throws Exception {
		{
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(XdtsSchemaRMO.class.getName());
			rmiReq.setMethodName("createCrateTableSql");
			rmiReq.addData(processCondition);

			HfxProcessingPane processingPane = new HfxProcessingPane();
			processingPane.setRequest(rmiReq);
			processingPane.show(title, null);
		}
		return null;
	}
	
	/**
	 * Pane-driven call to createInsertSql with the caller's owner window; after the pane is shown,
	 * null is returned.
	 */
	public Object createInsertSql(XdtsProcessCondition processCondition, String title, Window ownerWindow) throws Exception {
		{
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(XdtsSchemaRMO.class.getName());
			rmiReq.setMethodName("createInsertSql");
			rmiReq.addData(processCondition);

			HfxProcessingPane processingPane = new HfxProcessingPane();
			processingPane.setRequest(rmiReq);
			processingPane.show(title, ownerWindow);
		}
		return null;
	}
	
	
	/**
	 * Pane-driven call to copyToOther with the caller's owner window; after the pane is shown,
	 * null is returned.
	 */
	public Object copyToOther(XdtsProcessCondition processCondition, String title, Window ownerWindow) throws Exception {
		{
			RmiRequest rmiReq = new RmiRequest();
			rmiReq.setClassName(XdtsSchemaRMO.class.getName());
			rmiReq.setMethodName("copyToOther");
			rmiReq.addData(processCondition);

			HfxProcessingPane processingPane = new HfxProcessingPane();
			processingPane.setRequest(rmiReq);
			processingPane.show(title, ownerWindow);
		}
		return null;
	}
	
	/**
	 * Sends the profile id and the schema objects, shows a pane with a fixed title and a third
	 * argument of true, then reads the pane's response after show returns, so the returned table
	 * model comes from that response.
	 */
	public BcTableModel countSize(int profileId, List<XdtsSchemaObject> schemaObjectList, Window window) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("countSize");
		rmiReq.addData(profileId);
		rmiReq.addData(schemaObjectList);
		{
			BcMonitor monitor = new BcMonitor();
			HfxProcessingPane processingPane = new HfxProcessingPane();
			processingPane.setRequest(rmiReq);
			// Turns off the pane's success message; the result is returned to the caller instead
			// of only being shown.
			processingPane.successfullyMessageEnable = false;
			processingPane.show(("テーブルサイズ計算"), window, true);
			BcTableModel tableModel;
			{
				RmiRespons rmiRes = processingPane.getResponse();
				tableModel = (BcTableModel) rmiRes.getData();
			}
			return tableModel;
		}
	}
	
	/**
	 * Runs the remote compareSchema through a pane, in the same way as countSize, and returns the
	 * pane's response as a five-element array.
	 */
	@SuppressWarnings("unchecked")
	public Object[] schemaCompare(XsysCompareCondition compareCondition, Window window) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("compareSchema");
		rmiReq.addData(compareCondition);
		{
			BcMonitor monitor = new BcMonitor();
			HfxProcessingPane processingPane = new HfxProcessingPane();
			processingPane.setRequest(rmiReq);
			processingPane.successfullyMessageEnable = false;
			processingPane.show(("スキーマ比較"), window, true);
			BcResult result;
			BcTableModel tableTable, viewTable;
			Map<String, BcTableModel> tableFieldMap, viewFieldMap;
			{
				// Five getData calls fill, in this order, the result, the table and view models,
				// and the table and view field maps; the returned array keeps these positions,
				// from index 0 (the BcResult) to index 4 (the view field map).
				RmiRespons rmiRes = processingPane.getResponse();
				result = (BcResult) rmiRes.getData();
				tableTable = (BcTableModel) rmiRes.getData();
				viewTable = (BcTableModel) rmiRes.getData();
				tableFieldMap = (Map<String, BcTableModel>) rmiRes.getData();
				viewFieldMap = (Map<String, BcTableModel>) rmiRes.getData();
			}
			Object[] res = {result, tableTable, viewTable, tableFieldMap, viewFieldMap};
			return res;
		}
	}


}
