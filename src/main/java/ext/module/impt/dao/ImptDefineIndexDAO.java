/*
 * Reads and writes rows of impt_define_index as ImptDefineIndex objects through one shared DAO
 * instance. Writes pair a cached column list with a value list built from the entity and pass both
 * to the persistence proxy. Reads build a SELECT from the proxy's common columns plus six table
 * columns, then copy each result row into an entity by advancing a shared column counter. The
 * update list, the value list, the select list and the row reader must keep the same column order,
 * because values are matched by position, not by name.
 */
package ext.module.impt.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.module.impt.model.ImptDefineIndex;

import java.util.ArrayList;
import java.util.List;

public class ImptDefineIndexDAO extends OrmAbstractDAO{
	/**
	 * holder
	 */
    private static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, which is the first getInstance call;
         * class initialization makes that creation happen once.
         */
        private static final ImptDefineIndexDAO instance = new ImptDefineIndexDAO();
    }

    private ImptDefineIndexDAO() {
    	super();
        // Every query and write below reads this name through tableName or getTableName().
        setTableName("impt_define_index");
    }

    public static  ImptDefineIndexDAO getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * 獲得更新列
     * @return
     * @throws Exception
     */
    protected List<String> getUpdateColumnList() throws Exception {
    	// The list is built once and cached on the instance, so later calls return the same list
    	// object.
    	if(null != this.updateColumnList) {
    		return this.updateColumnList;
    	}
    	this.updateColumnList = new ArrayList<>();
    	this.updateColumnList.add("code");
    	this.updateColumnList.add("name");
    	this.updateColumnList.add("file_resource_id");
    	this.updateColumnList.add("class_id");
    	this.updateColumnList.add("display_no");
    	this.updateColumnList.add("note_");
    	return this.updateColumnList;
    }
    /** 
     * @see ext.lib.orm.dao.OrmAbstractDAO#toValueList(java.lang.Object)
     */
    public List<Object> toValueList(Object dataObject) throws Exception {
        // Values are added in the same order as getUpdateColumnList, so value i belongs to column
        // i; the int fields are boxed so the list can hold Objects.
        List<Object> valueList = new ArrayList<>();
        ImptDefineIndex importDefine = (ImptDefineIndex)dataObject;

        valueList.add(importDefine.code);
        valueList.add(importDefine.name);
        valueList.add(Integer.valueOf(importDefine.fileResourceId));
        valueList.add(Integer.valueOf(importDefine.classId));
        valueList.add(Integer.valueOf(importDefine.displayNo));
        valueList.add(importDefine.note);
        return valueList;
    }

    /**
     * 獲得查詢列（共通列 + 本表列）
     */
    public String getSelectColumns01(String tableAlias) throws Exception {
        // With no alias each column gets the prefix " ," and becomes " ,code"; with alias d it
        // becomes " ,d.code", so the columns follow the common phrase in one list.
        String tablePrefix = null;
        if(BcStringUtil.isEmpty(tableAlias)) {
            tablePrefix = " ,";
        } else {
            tablePrefix = new StringBuilder(" ,").append(tableAlias).append(".").toString();
        }

        String selectColumns = getPersistenceProxy().createCommonSelectPhrase(ImptDefineIndex.class, tableAlias)
            + tablePrefix + "code"
            + tablePrefix + "name"
            + tablePrefix + "file_resource_id"
            + tablePrefix + "class_id"
            + tablePrefix + "display_no"
            + tablePrefix + "note_";
        return selectColumns;
    }

    public void putDefineIndex(DtsSession dtsSession, ImptDefineIndex importDefine) throws Exception {
    	List<String> columnList = getUpdateColumnList();
        List<Object> valueList = toValueList(importDefine);
    	// Passes the cached column list, the position-matched value list and the entity itself to
    	// the proxy's putEntity.
    	getPersistenceProxy().putEntity(dtsSession, this.tableName, columnList, valueList, importDefine);
    }

    public int deleteDefineIndex(DtsSession dtsSession, int importDefineId) throws Exception {
        // Deletes the row physically by its data id and returns the count reported by the proxy.
        int resValue = getPersistenceProxy().physicalDeleteByDataId(dtsSession, this.tableName, importDefineId);
        return resValue;
    }

    public ImptDefineIndex getDefineIndex(DtsSession dtsSession, int importDefineId) throws Exception {
    	dtsSession.getSqlContext();
    	
    	String query = new StringBuilder("SELECT ").append(getSelectColumns01(null))
    			.append(" FROM ").append(getTableName())
    			.append(getPersistenceProxy().createDataIdWhereClause(importDefineId))
    			.toString();
    	ImptDefineIndex defineIndex = null;
    	
    	SqlStatement stmt = dtsSession.getConnection().createStatement();
    	try {
    		SqlResultSet rs = stmt.executeQuery(query);
    		// Only the first row is read; when there is no row the method returns null.
    		if(rs.next()) {
    			BcInteger columnIndex = new BcInteger();
        		defineIndex = new ImptDefineIndex();
        		getDefineIndex(dtsSession, rs, columnIndex, defineIndex);
    		}
    		
    		rs.close();
    	} catch( Exception ex ) {
    		throw ex;
        } finally {
        	stmt.close();
        }
    	
    	return defineIndex;
    }

    /**
     * 從結果集當前行讀取到實體，columnIndex 隨讀取遞增
     */
    protected void getDefineIndex(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, ImptDefineIndex importDefine) throws Exception {
        dtsSession.getSqlContext();
        // The common columns are read first because getSelectColumns01 puts the common phrase
        // first; the six fields then follow in select order, so reordering either side shifts
        // every value.
        getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, importDefine);
        importDefine.code = rs.getString(columnIndex);
        importDefine.name = rs.getString(columnIndex);
        importDefine.fileResourceId = rs.getInt(columnIndex);
        importDefine.classId = rs.getInt(columnIndex);
        importDefine.displayNo = rs.getInt(columnIndex);
        importDefine.note = rs.getString(columnIndex);
    }

    /**
     * 獲得 display_no > 0 的定義，按 display_no 排序
     */
    public List<ImptDefineIndex> getDefineIndexList(DtsSession dtsSession) throws Exception {
        dtsSession.getSqlContext();
        // Rows whose display_no is zero or below, including the -1 default, are left out; the rest
        // come back in ascending display_no order, and an empty list is returned when nothing
        // matches.
        String query = new StringBuilder("SELECT ").append(getSelectColumns01(null))
                .append(" FROM ").append(getTableName())
                .append(" WHERE display_no > 0")
                .append(" ORDER BY display_no")
                .toString();
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        List<ImptDefineIndex> dataList = new ArrayList<>();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            BcInteger columnIndex = new BcInteger();

            while(rs.next()) {
                // The counter is shared across rows, so it is reset to 0 before each row; without
                // this, the second row would read past the first row's columns.
                columnIndex.value = 0;
                ImptDefineIndex importDefine = new ImptDefineIndex();
                getDefineIndex(dtsSession, rs, columnIndex, importDefine);
                dataList.add(importDefine);
            }

            rs.close();
        } catch(Exception ex) {
           throw ex;
        } finally {
            stmt.close();
        }
        return dataList;
    }
}
