/*
 * Binds the inherited file resource DAO to the dcmn_file_resource table and offers one eagerly
 * created shared instance.
 */
package ext.module.dcmn.dao;

import ext.scf5.dao.ScfAbstractFileResourceDAO;

public class DcmnFileResourceDAO extends ScfAbstractFileResourceDAO
{
	private static DcmnFileResourceDAO instance = new DcmnFileResourceDAO();

	public DcmnFileResourceDAO()
	{
		setTableName("dcmn_file_resource");
	}
	public static DcmnFileResourceDAO getInstance()
	{
		return instance;
	}
}
