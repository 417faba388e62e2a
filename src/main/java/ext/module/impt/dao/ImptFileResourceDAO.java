/*
 * Binds the shared file-resource DAO behaviour to the impt_file_resource table and exposes one
 * eagerly created instance through getInstance.
 */
package ext.module.impt.dao;

import ext.scf5.dao.ScfAbstractFileResourceDAO;

/**
 * impt匯入 文件資源dao
 */
public class ImptFileResourceDAO extends ScfAbstractFileResourceDAO{

	private static ImptFileResourceDAO instance = new ImptFileResourceDAO();
	public ImptFileResourceDAO() {
		this.setTableName("impt_file_resource");
	}
	/**
	 * instance
	 * @return
	 */
	public static ImptFileResourceDAO getInstance() {
		return instance;
	}
}
