/*
 * Table model whose rows are fetched from the server on first access. setRowCount sizes the row
 * list once. getRow then loads any null row through ScfDatabaseStub, using the handle and agent
 * set beforehand, and caches it. getEmptyRowNumberList and setLows let a caller find unloaded rows
 * and store them in batches. Row ids are 0-based and server row numbers 1-based.
 */
package ext.scf4.client;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.ArrayList;
import java.util.List;

/**
 * オンライン--STUB側のテーブルモデルです。
 *
 */
public class ScfOnlineTableModel extends BcTableModel {

	private static final long serialVersionUID = -4211386974090321095L;

	private String handleId;

	private RmiLocalAgent localAgent;

	public String getHandleId() {
		return handleId;
	}

	public void setHandleId(String handleId) {
		this.handleId = handleId;
	}

	public RmiLocalAgent getLocalAgent() {
		return localAgent;
	}

	public void setLocalAgent(RmiLocalAgent localAgent) {
		this.localAgent = localAgent;
	}

	public ScfOnlineTableModel() throws Exception {
	}

	public void setRowCount(int rowCount) throws Exception {
		// The count can be set only while the list is empty; a second call throws and reports the
		// current size.
		if (rowList.size() > 0) {
			String msg = "行数は既に設定済です。行数=" + rowList.size();
			throw new Exception(msg);
		}

		BcCollectionUtil.fill(rowList, rowCount);
	}

	@Override
	public List removeRow(int rowViewIdx) {
		// Removal is not supported: nothing is removed and null is returned.
		return null;
	}

	@Override
	public List getRow(int rowId) {
		// Locking on tableColumnModel serializes getRow calls, so two threads cannot both load the
		// same missing row.
		synchronized (tableColumnModel) {
			if (rowId >= getRowCount()) {
				String msg = "rowCount=" + getRowCount() + " rowId=" + rowId;
				throw new IndexOutOfBoundsException(msg);
			}

			List row = rowList.get(rowId);

			// 未取得の行はサーバから読み込んで保持する。
			if (row == null) {
				// A failed load yields null, which is stored, so the next access tries the server
				// again.
				row = loadRow(rowId);
				rowList.set(rowId, row);
			}

			return row;
		}
	}

	protected List loadRow(int rowId) {
		try {
			// Row id 0 asks the server for row number 1.
			List row = ScfDatabaseStub.getInstance().getRowByRowNumber(localAgent, handleId, rowId + 1);

			return row;
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			return null;
		}
	}

	/**
	 * 未設定のレコード行番リストを取得する。
	 */
	public List<Integer> getEmptyRowNumberList(int maxCount) throws Exception {
		List<Integer> rowNumberList = new ArrayList<Integer>();

		// The scan stops once maxCount numbers are found; for example, if ids 0 and 2 are null and
		// maxCount is 1, the result is [1].
		for (int i = 0; i < rowList.size() && rowNumberList.size() < maxCount; i++) {
			List row = rowList.get(i);
			if (row == null) {
				rowNumberList.add(i + 1);
			}
		}

		return rowNumberList;
	}

	/**
	 * 行データをレコード行番順にセットします。
	 */
	public void setLows(List<Integer> rowNumberList, List<List> rowList) throws Exception {
		// The two lists are paired by index, so rowList must hold at least as many rows as
		// rowNumberList holds numbers; row number 5 goes to id 4.
		for (int i = 0; i < rowNumberList.size(); i++) {
			Integer rowNumber = rowNumberList.get(i);
			List row = rowList.get(i);

			int rowId = rowNumber - 1;
			this.rowList.set(rowId, row);
		}
	}
}
