/*
 * Reads and writes document template rows through the persistence proxy inherited from
 * OrmAbstractDAO, as one lazily created shared instance. Writes go to the dcmn_document_template
 * table, and reads come from the dcmn_document_template__v1 view. Three lists must stay in the
 * same six-column order: getUpdateColumnList names the columns, toValueList supplies their values,
 * and getSelectColumns01 selects them so getDocumentTemplate can read them back one after another.
 * The query methods build SQL text, run it on a statement from the session's connection, and map
 * the first row, if any, into a new DcmnDocumentTemplate.
 */
package ext.module.dcmn.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.dcmn.model.DcmnDocumentTemplate;

import java.util.ArrayList;
import java.util.List;

public class DcmnDocumentTemplateDAO extends OrmAbstractDAO<DcmnDocumentTemplate>
{
	/**
	 * The holder class is loaded, and the instance built, only on the first call to getInstance,
	 * and JVM class initialization makes that creation happen once.
	 */
	private static final class SingletonHolder
	{
		private static final DcmnDocumentTemplateDAO instance = new DcmnDocumentTemplateDAO();
	}

	private DcmnDocumentTemplateDAO()
	{
		super(new DcmnDocumentTemplate[0]);
		// putDocumentTemplate and deleteDocumentTemplate use the table name, while the select
		// queries use the view name.
		setTableName("dcmn_document_template");
		setViewName("dcmn_document_template__v1");
	}

	public static DcmnDocumentTemplateDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * 作成日、更新日以外の項目を返します。
	 */
	private List<String> getUpdateColumnList() throws Exception
	{
		// The list is built on the first call and cached in the inherited updateColumnList field;
		// note_ is the column that holds the note field.
		if(updateColumnList != null) return updateColumnList;

		updateColumnList = new ArrayList<>();

		updateColumnList.add("code");
		updateColumnList.add("name");
		updateColumnList.add("category_ids");
		updateColumnList.add("category_names");
		updateColumnList.add("note_");
		updateColumnList.add("file_resource_id");

		return updateColumnList;
	}

	/**
	 * Values come out in the same order as getUpdateColumnList, so position n of each list forms
	 * one column-value pair for putEntity.
	 */
	public List<Object> toValueList(Object dataObject) throws Exception
	{
		List<Object> valueList = new ArrayList<>();
		DcmnDocumentTemplate documentTemplate = (DcmnDocumentTemplate)dataObject;

		valueList.add(documentTemplate.code);
		valueList.add(documentTemplate.name);
		valueList.add(documentTemplate.categoryIds);
		valueList.add(documentTemplate.categoryNames);
		valueList.add(documentTemplate.note);
		valueList.add(documentTemplate.fileResourceId);

		return valueList;
	}

	/**
	 * With no alias each column gets the prefix " ,", and with alias t it gets " ,t.", giving for
	 * example " ,t.code"; the six columns follow the proxy's common select phrase for the entity.
	 */
	public String getSelectColumns01(String tableAlias) throws Exception
	{
		String columnPrefix = null;
		if(BcStringUtil.isEmpty(tableAlias))
		{
			columnPrefix = " ,";
		}else
			columnPrefix = new StringBuilder(" ,").append(tableAlias).append(".").toString();

		String selectColumns = getPersistenceProxy().createCommonSelectPhrase(getEntityClass(), tableAlias)
				+ columnPrefix + "code"
				+ columnPrefix + "name"
				+ columnPrefix + "category_ids"
				+ columnPrefix + "category_names"
				+ columnPrefix + "note_"
				+ columnPrefix + "file_resource_id";
		return selectColumns;
	}

	public void putDocumentTemplate(DtsSession dtsSession, DcmnDocumentTemplate documentTemplate) throws Exception
	{
		List<String> columnList = getUpdateColumnList();
		List<Object> valueList = toValueList(documentTemplate);

		getPersistenceProxy().putEntity(dtsSession, getTableName(), columnList, valueList, documentTemplate);
	}

	public int deleteDocumentTemplate(DtsSession dtsSession, int documentTemplateId) throws Exception
	{
		int resValue = getPersistenceProxy().physicalDeleteByDataId(dtsSession, getTableName(), documentTemplateId);
		return resValue;
	}

	/**
	 * Fills an existing template from the current row: the proxy first maps the common columns,
	 * then the six own columns are read in the order getSelectColumns01 writes them, with
	 * columnIndex shared across all the reads.
	 */
	public void getDocumentTemplate(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, DcmnDocumentTemplate documentTemplate) throws Exception
	{
		dtsSession.getSqlContext();
		getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, documentTemplate);

		documentTemplate.code = rs.getString(columnIndex);
		documentTemplate.name = rs.getString(columnIndex);
		documentTemplate.categoryIds = rs.getString(columnIndex);
		documentTemplate.categoryNames = rs.getString(columnIndex);
		documentTemplate.note = rs.getString(columnIndex);
		documentTemplate.fileResourceId = rs.getLong(columnIndex);
	}

	public DcmnDocumentTemplate getDocumentTemplate(DtsSession dtsSession, String query) throws Exception
	{
		DcmnDocumentTemplate documentTemplate = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs;
		try
		{
			rs = stmt.executeQuery(query);

			// Only the first row is mapped; when the query returns no row, the method returns
			// null.
			if(rs.next())
			{
				BcInteger columnIndex = new BcInteger();
				documentTemplate = new DcmnDocumentTemplate();

				getDocumentTemplate(dtsSession, rs, columnIndex, documentTemplate);
			}
			rs.close();
		}catch(Exception ex)
		{
			throw ex;
		}finally
		{
			stmt.close();
		}
		return documentTemplate;
	}

	public DcmnDocumentTemplate getDocumentTemplate(DtsSession dtsSession, int documentTemplateId) throws Exception
	{
		String query = new StringBuilder("SELECT ")
				.append(getSelectColumns01(null))
				.append(" FROM ").append(getViewName())
				.append(getPersistenceProxy().createDataIdWhereClause(documentTemplateId)).toString();

		return getDocumentTemplate(dtsSession, query);
	}

	public DcmnDocumentTemplate getDocumentTemplateByCode(DtsSession dtsSession, String documentTemplateCode) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The comparison text after "WHERE code" comes from the session's SqlContext rather than
		// from appending the code directly.
		String query = new StringBuilder("SELECT ")
				.append(getSelectColumns01(null))
				.append(" FROM ").append(getViewName())
				.append(" WHERE code").append(sqlContext.toCondition_string("=", documentTemplateCode))
				.toString();

		return getDocumentTemplate(dtsSession, query);
	}
}
