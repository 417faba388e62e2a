/*
 * Singleton data-access object for the xsys_user table. Its one query builds a SELECT through the
 * session's SQL context and returns the row whose user_name equals the given value.
 */
package ext.module.xsys.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsys.model.XsysUser;

public class XsysUserDAO extends OrmAbstractDAO<XsysUser>
{
	//-------------------------------------------------------------------------------------------
	static private final class SingletonHolder
	{
		/**
		 * The holder class is loaded only on the first getInstance call, and JVM class
		 * initialization guarantees a single instance even when several threads call it at once.
		 */
		static private final XsysUserDAO instance = new XsysUserDAO();
	}

	private XsysUserDAO()
	{
		super(new XsysUser[0]);
		setTableName("xsys_user");
	}

	static public XsysUserDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	//----------------------------------------------------
	public XsysUser getUserByUserName(DtsSession dtsSession, String userName) throws Exception
	{
		SqlContext context = dtsSession.getSqlContext();

		SqlSelectSql sql = new SqlSelectSql();
		sql.getSelectColumnList().addAll(getColumnNameList(null));
		// The view is aliased with the table name, so the columns listed above resolve against
		// that alias.
		sql.setFromClause(viewName + " AS " + tableName);

		SqlWhereElement element = new SqlWhereElement();
		element.setLogical_AND();
		// The context renders the operator and the value as condition text that is appended to the
		// column name.
		element.setFormula("user_name" + context.toCondition_string("=", userName));

		sql.addWhereElement(element);

		String sqlText = context.buildSelectSql(sql);
		return getEntity(dtsSession, sqlText);
	}
}
