/*
 * Builds remote calls to ScfDatabaseRMO, naming the target by class name and method name and
 * appending arguments with addData in the order the remote method expects. Most methods send the
 * request through the given RmiAgent and cast the reply's data to the expected type. getNextRecord
 * and generalList instead return the unsent request, so the caller must dispatch it. A single
 * shared instance is reached through getInstance; the holder class creates it on the first call.
 */
package ext.scf3.stub;

import ext.base.mmd.MmdField;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf3.rmo.ScfDatabaseRMO;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * STUBクラス。
 *
 */
public class ScfDatabaseStub {
	private static final class SingletonHolder {
		private static final ScfDatabaseStub instance = new ScfDatabaseStub();
	}

	private ScfDatabaseStub() {
	}

	public static ScfDatabaseStub getInstance() {
		return SingletonHolder.instance;
	}

	public RmiRespons getTableHeader(RmiAgent agent, String handleId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getTableHeader");

		rmiReq.addData(handleId);

		RmiRespons rmiRes = agent.invoke(rmiReq);

		return rmiRes;
	}

	public RmiRespons stopQuery(RmiAgent agent, String handleId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("stopQuery");

		rmiReq.addData(handleId);

		RmiRespons rmiRes = agent.invoke(rmiReq);

		return rmiRes;
	}

	/**
	 * Only builds the request; nothing is sent here, so the caller must invoke it on an agent
	 * itself.
	 */
	public RmiRequest getNextRecord(String handleId, int requireRowCount) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getNextRecord");

		rmiReq.addData(handleId);
		rmiReq.addData(requireRowCount);

		return rmiReq;
	}

	/**
	 * The rowNumbers string is passed through unchanged, and the reply data is cast to a list of
	 * row lists.
	 */
	public List<List> getRowByRowNumbers(RmiAgent agent, String handleId, String rowNumbers) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getRowByRowNumbers");

		rmiReq.addData(handleId);
		rmiReq.addData(rowNumbers);

		RmiRespons rmiRes = agent.invoke(rmiReq);

		@SuppressWarnings("unchecked")
		List<List> rowList = (List<List>) rmiRes.getData();

		return rowList;
	}

	public List getRowByRowNumber(RmiAgent agent, String handleId, int rowNumber) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getRowByRowNumber");

		rmiReq.addData(handleId);
		rmiReq.addData(rowNumber);

		RmiRespons rmiRes = agent.invoke(rmiReq);

		@SuppressWarnings("unchecked")
		List row = (List) rmiRes.getData();

		return row;
	}

	public RmiRequest generalList(String datasourceName, Object queryObj) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("generalList");

		rmiReq.addData(datasourceName);
		rmiReq.addData(queryObj);

		return rmiReq;
	}

	public Properties getDatasourceProperties(RmiAgent agent, String datasourceName) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getDatasourceProperties");

		rmiReq.addData(datasourceName);

		RmiRespons rmiRes = agent.invoke(rmiReq);

		// A null reply casts to null; ScfStandAloneHelper.setupSessionFactory treats null as "no
		// settings for this datasource".
		Properties dtsProps = (Properties) rmiRes.getData();

		return dtsProps;
	}

	public Object[] getMmdFieldMap(RmiAgent agent, String datasourceName) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("getMmdFieldMap");

		rmiReq.addData(datasourceName);

		RmiRespons rmiRes = agent.invoke(rmiReq);

		// Three successive getData calls are placed at array indices 0, 1 and 2.
		// ScfStandAloneHelper.setupSessionFactory casts index 0 to the field map, 1 to the word
		// map and 2 to the language code list, so this order and that reader must change together.
		@SuppressWarnings("unchecked")
		Map<String, MmdField> mmdFieldMap = (Map<String, MmdField>) rmiRes.getData();

		@SuppressWarnings("unchecked")
		Map<String, Map<String, String>> wordMap = (Map<String, Map<String, String>>) rmiRes.getData();

		@SuppressWarnings("unchecked")
		List<String> langCodeList = (List<String>) rmiRes.getData();

		Object[] res = { mmdFieldMap, wordMap, langCodeList };
		return res;
	}

	/**
	 * Sends the request with no arguments and discards the reply.
	 */
	public void remakeSequenceTable(RmiAgent agent) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfDatabaseRMO.class.getName());
		rmiReq.setMethodName("remakeSequenceTable");

		agent.invoke(rmiReq);
	}

}
