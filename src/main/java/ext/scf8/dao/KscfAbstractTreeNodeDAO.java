/*
 * Data access for a tree of KscfGeneralTreeNode rows stored in tableName, read through viewName,
 * with ancestor-descendant pairs kept in treePathTableName. putNode stores a node, verifies that
 * its parent chain reaches a root without looping, then rewrites code_path and name_path for it
 * and every descendant. Reads build SQL text directly and map each row in a fixed order: first the
 * common columns handled by the persistence proxy, then the columns of getUpdateColumnList. Paths
 * are built root-first by walking parent_id upward and joining codes or short names with sep.
 * makeTreePath rebuilds the whole path table from parent_id links.
 */
package ext.scf8.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.scf8.model.KscfGeneralTreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * KscfAbstractTreeNodeDAO クラス。<br>
 * ツリー情報部(tree_depth,parent_id)は固定。
 *
 */
public class KscfAbstractTreeNodeDAO extends OrmAbstractDAO{
	//ツリーパステーブル名
	public String treePathTableName;
	//パス区切り文字
	public String sep="/";
	public KscfAbstractTreeNodeDAO(){
		super();
	}
	/**
	 * Builds the column list once and caches it in updateColumnList; its order must match
	 * toValueList and the reads in getNode, so code comes first and note_ last.
	 */
	protected List<String> getUpdateColumnList()throws Exception{
		if(updateColumnList!=null){
			return updateColumnList;
		}
		updateColumnList=new ArrayList<>();
		updateColumnList.add("code");
		updateColumnList.add("name");
		updateColumnList.add("name_short");
		updateColumnList.add("code_path");
		updateColumnList.add("name_path");
		updateColumnList.add("import_id");
		updateColumnList.add("import_data_no");
		updateColumnList.add("note_");
		return updateColumnList;
	}
	protected List<Object> toValueList(Object dataObject)throws Exception{
		List<Object> valueList=new ArrayList<>();
		KscfGeneralTreeNode treeNode=(KscfGeneralTreeNode)dataObject;
		valueList.add(treeNode.code);
		valueList.add(treeNode.name);
		valueList.add(treeNode.nameShort);
		valueList.add(treeNode.codePath);
		valueList.add(treeNode.namePath);
		valueList.add(treeNode.importId);
		valueList.add(treeNode.importDataNo);
		valueList.add(treeNode.note);
		return valueList;
	}
	/**
	 * Produces the common select phrase followed by a comma-prefixed entry for each update column,
	 * e.g. with alias "t" it appends ",t.code,t.name,..." and with no alias ",code,name,...".
	 */
	protected String getSelectColumns01(String tableAlias)throws Exception{
		String tablePrefix=null;
		if(BcStringUtil.isEmpty(tableAlias)){
			tablePrefix=",";
		}else{
			tablePrefix=","+tableAlias+".";
		}
		StringBuilder sb=new StringBuilder();
		sb.append(getPersistenceProxy().createCommonSelectPhrase(KscfGeneralTreeNode.class,tableAlias));
		for(int i=0;i<getUpdateColumnList().size();i++){
			sb.append(tablePrefix+getUpdateColumnList().get(i));
		}
		return sb.toString();
	}
	/**
	 * PutNode。
	 * @param dtsSession DtsSession	外部DTSセッション
	 * @param treeNode KscfGeneralTreeNode 
	 * @throws Exception
	 */
	public void putNode(DtsSession dtsSession,KscfGeneralTreeNode treeNode)throws Exception{
		List<String> columnList=getUpdateColumnList();
		List<Object> valueList=toValueList(treeNode);
		// The check and path update run after the write so they read the stored values; if
		// checkTreeStruct throws, putEntity has already run in the given session and the caller
		// decides whether that write is kept.
		getPersistenceProxy().putEntity(dtsSession,tableName,columnList,valueList,treeNode);
		checkTreeStruct(dtsSession,treeNode);
		updatePath(dtsSession,treeNode.getDataId());
	}
	/**
	 * DeleteNode。
	 * @param dtsSession DtsSession 
	 * @param treeNodeId int 
	 * @return int
	 * @throws Exception
	 */
	public int deleteNode(DtsSession dtsSession,int treeNodeId)throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		int deletedCount=0;//削除件数

		KscfGeneralTreeNode treeNode=getNode(dtsSession,treeNodeId);
		if(treeNode==null){
			return deletedCount;
		}
		// Removes the node plus every end_id recorded under it in the path table, so descendants
		// are removed only if makeTreePath has recorded them.
		String query=""
					+"DELETE "
					+" FROM "+tableName
					+" WHERE "+"id IN ("
						+" SELECT end_id"
						+" FROM "+treePathTableName
						+" WHERE start_id="+treeNodeId
					+" )"

					+" OR "+"id="+treeNodeId
			;
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			deletedCount=stmt.executeUpdate(query);
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return deletedCount;
	}
	/**
	 * TreeStructをチェックする。
	 * @param dtsSession DtsSession 
	 * @param treeNode KscfGeneralTreeNode 
	 * @throws Exception
	 */
	public void checkTreeStruct(DtsSession dtsSession,KscfGeneralTreeNode treeNode)throws Exception{
		// A node that is its own parent is rejected before the walk, because the walk below only
		// compares the parent ids of ancestors.
		if(treeNode.getDataId()==treeNode.getParentId()){
			throw new Exception("ノードIDと親ノードIDが同一値です。");
		}
		KscfGeneralTreeNode treeNode1=(KscfGeneralTreeNode)treeNode.clone();
		KscfGeneralTreeNode parentTreeNode;
		// Walks upward from the node's parent until a parent id of 0 or less. It fails on reaching
		// the node's own id (a cycle), on a missing parent row, or on an id mismatch. Example:
		// saving node 5 with parent 3 while node 3 has parent 5 throws on the second step.
		while(true){
			if(treeNode1.getParentId()<=0){//ルートのDataId
				break;
			}
			if(treeNode1.getParentId()==treeNode.getDataId()){
				throw new Exception("ツリー構造が循環しています。（id:"+treeNode.getDataId()+"）");
			}
			parentTreeNode=getNode(dtsSession,treeNode1.getParentId());
			if(parentTreeNode==null){
				throw new Exception("親ノード（id:"+treeNode1.getParentId()+"）が見つかりません。");
			}
			if(treeNode1.getParentId()!=parentTreeNode.getDataId()){
				throw new Exception("ツリー構造が正しくありません。treeNode1.getParentDataId()="+treeNode1.getParentId()
				+" parentTreeNode.getDataId()="+parentTreeNode.getDataId());
			}
			treeNode1=parentTreeNode;
		}
	}
	/**
	 * Returns null when no row has the id; the instance is created by reflection from dataClass,
	 * which must be KscfGeneralTreeNode or a subclass for the cast to succeed.
	 */
	public KscfGeneralTreeNode getNode(DtsSession dtsSession,int nodeId,Class dataClass)throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		String query=""
				+"SELECT "+getSelectColumns01(null)
				+" FROM "+viewName
				+" WHERE "+"id="+nodeId
				;
		KscfGeneralTreeNode treeNode=null;
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs=stmt.executeQuery(query);
			if(rs.next()){
				BcInteger columnIndex=new BcInteger();
				treeNode=(KscfGeneralTreeNode)BcReflectUtil.getInstance(dataClass);
				getNode(dtsSession,rs,columnIndex,treeNode);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return treeNode;
	}
	/**
	 * ノード（配下レベル）を取得する。
	 * @param dtsSession DtsSession 
	 * @param nodeId int 
	 * @return KscfGeneralTreeNode
	 * @throws Exception
	 */
	public KscfGeneralTreeNode getNode(DtsSession dtsSession,int nodeId)throws Exception{
		return getNode(dtsSession,nodeId,KscfGeneralTreeNode.class);
	}
	/**
	 * Maps one row using columnIndex as the shared read position: first the common columns via
	 * transResultset, then the eight update columns in getUpdateColumnList order. childCount costs
	 * one extra COUNT query per node.
	 */
	protected void getNode(DtsSession dtsSession,SqlResultSet rs,BcInteger columnIndex,KscfGeneralTreeNode treeNode)
		throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		getPersistenceProxy().transResultset(dtsSession,rs,columnIndex,treeNode);
		treeNode.code=rs.getString(columnIndex);
		treeNode.name=rs.getString(columnIndex);
		treeNode.nameShort=rs.getString(columnIndex);
		treeNode.codePath=rs.getString(columnIndex);
		treeNode.namePath=rs.getString(columnIndex);
		treeNode.importId=rs.getInt(columnIndex);
		treeNode.importDataNo=rs.getInt(columnIndex);
		treeNode.note=rs.getString(columnIndex);
		treeNode.childCount=getChildCount(dtsSession,treeNode.getDataId());
	}
	/**
	 * コードによりnodeを取得する。
	 * @param dtsSession DtsSession 
	 * @param parentNodeId int 親ノードID
	 * @param code String 
	 * @param dataClass Class 
	 * @return KscfGeneralTreeNode
	 * @throws Exception
	 */
	public KscfGeneralTreeNode getTreeNodeByCode(DtsSession dtsSession,int parentNodeId,String code,Class dataClass)throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		int nodeId=-1;
		StringBuilder query=new StringBuilder(256);
		query.append(""
				+"SELECT "+getSelectColumns01(null)
				+" FROM "+viewName
				+" WHERE "+"code="+sqlContext.toSet(code)
				);
		// A negative parentNodeId matches the code under any parent; only the first matching row
		// is returned, or null if none.
		if(parentNodeId>=0){
			query.append(" AND parent_id="+parentNodeId);
		}
		KscfGeneralTreeNode treeNode=null;
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs=stmt.executeQuery(query.toString());
			if(rs.next()){
				BcInteger columnIndex=new BcInteger();
				treeNode=(KscfGeneralTreeNode)BcReflectUtil.getInstance(dataClass);
				getNode(dtsSession,rs,columnIndex,treeNode);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return treeNode;
	}
	/**
	 * TreePathを取得する
	 * @param dtsSession DtsSession 
	 * @param nodeId int 
	 * @return List downward方向で
	 * @throws Exception
	 */
	public List<KscfGeneralTreeNode> getTreePath(DtsSession dtsSession,int nodeId)throws Exception{
		List<KscfGeneralTreeNode> tmpList=new ArrayList<>();
		KscfGeneralTreeNode treeNode;
		int tmpDataId=nodeId;
		// Collects the node and its ancestors leaf-first until a parent id of 0 or less, then
		// reverses the list; e.g. node 7 with parent 4, whose parent is 0, gives [4, 7]. A nodeId
		// of 0 or less yields an empty list.
		while(tmpDataId>0){
			treeNode=getNode(dtsSession,tmpDataId);
			if(treeNode==null){
				throw new Exception("not found tmpDataId="+nodeId);
			}
			tmpList.add(treeNode);
			tmpDataId=treeNode.getParentId();
		}
		List<KscfGeneralTreeNode> pathList=new ArrayList<>();
		BcCollectionUtil.reverse(tmpList,pathList);
		return pathList;
	}
	/**
	 * 次下位ノードリストを取得する。
	 * @param dtsSession DtsSession	
	 * @param nodeId int 
	 * @param dataClass Class 
	 * @return List
	 * @throws Exception
	 */
	public List<KscfGeneralTreeNode> getChildNodeList(DtsSession dtsSession,int nodeId,Class dataClass)throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		StringBuilder query=new StringBuilder(256);
		query.append(""
				+"SELECT "+getSelectColumns01(null)
				+" FROM "+viewName
				+" WHERE "+"parent_id="+nodeId
				+" ORDER BY "+"code"
				);
		List<KscfGeneralTreeNode> treeNodeList=new ArrayList<>();
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs=stmt.executeQuery(query.toString());
			BcInteger columnIndex=new BcInteger();
			while(rs.next()){
				// Resets the read position so each row is mapped from its first column.
				columnIndex.value=0;
				KscfGeneralTreeNode treeNode=(KscfGeneralTreeNode)BcReflectUtil.getInstance(dataClass);
				getNode(dtsSession,rs,columnIndex,treeNode);
				treeNodeList.add(treeNode);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return treeNodeList;
	}
	/**
	 * 次下位ノード数を取得する。
	 * @param dtsSession DtsSession	
	 * @param nodeId int 
	 * @return int
	 * @throws Exception
	 */
	public int getChildCount(DtsSession dtsSession,int nodeId)throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		// Counts direct children only; a node without children gives 0.
		int resValue=0;
		String query=""
				+"SELECT COUNT(*)"
				+" FROM "+viewName
				+" WHERE "+"parent_id="+nodeId
				;
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			SqlResultSet rs=stmt.executeQuery(query);
			if(rs.next()){
				resValue=rs.getInt(1);
			}
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		return resValue;
	}
	/**
	 * CodePathを取得する。
	 * @param List
	 * @return String
	 * @throws Exception
	 */
	public String createCodePath(List<KscfGeneralTreeNode> nodeList)throws Exception{
		StringBuilder sb=new StringBuilder(128);
		// Joins codes root-first with sep, e.g. codes A and B give "A/B"; an empty list gives an
		// empty string.
		for(int i=0;i<nodeList.size();i++){
			if(i>0){
				sb.append(sep);
			}
			KscfGeneralTreeNode treeNode=nodeList.get(i);
			sb.append(treeNode.code);
		}
		return sb.toString();
	}
	/**
	 * CodePathを取得する。
	 * @param dtsSession DtsSession	
	 * @param nodeId int 
	 * @return String
	 * @throws Exception
	 */
	public String getCodePath(DtsSession dtsSession,int nodeId)throws Exception{
		List<KscfGeneralTreeNode> nodeList=getTreePath(dtsSession,nodeId);
	   return createCodePath(nodeList);
	}
	/**
	 * NamePathを取得する。
	 * @param List
	 * @return String
	 * @throws Exception
	 */
	public String createNamePath(List<KscfGeneralTreeNode> nodeList)throws Exception{
		StringBuilder sb=new StringBuilder(128);
		// Uses nameShort rather than name for each segment.
		for(int i=0;i<nodeList.size();i++){
			if(i>0){
				sb.append(sep);
			}
			KscfGeneralTreeNode treeNode=nodeList.get(i);
			sb.append(treeNode.nameShort);
		}
		return sb.toString();
	}
	/**
	 * NamePathを取得する。
	 * @param dtsSession DtsSession	
	 * @param nodeId int 
	 * @return String
	 * @throws Exception
	 */
	public String getNamePath(DtsSession dtsSession,int nodeId)throws Exception{
		List<KscfGeneralTreeNode> nodeList=getTreePath(dtsSession,nodeId);
		return createNamePath(nodeList);
	}
	/**
	 * CodePath、NamePathを更新する。
	 * 再帰型関数のため、ノードが深い場合は推奨しない。
	 * @param dtsSession DtsSession
	 * @param nodeId int 
	 * @throws Exception
	 */
	public void updatePath(DtsSession dtsSession,int nodeId)throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		// Each call rebuilds the full path from the root, then recurses into every child, so
		// recursion depth equals the height of the subtree under nodeId.
		List<KscfGeneralTreeNode> nodeList=getTreePath(dtsSession,nodeId);
		String codePath=createCodePath(nodeList);
		String namePath=createNamePath(nodeList);

		String query=""
				+"UPDATE "+tableName
			+" SET "
				+"code_path="+sqlContext.toSet(codePath)
				+",name_path="+sqlContext.toSet(namePath)
			+" WHERE "+"id="+nodeId;
			;
		int updateCount=0;
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			updateCount=stmt.executeUpdate(query);
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
		List<KscfGeneralTreeNode> childNodeList=getChildNodeList(dtsSession,nodeId,KscfGeneralTreeNode.class);
		for(int i=0;i<childNodeList.size();i++){
			KscfGeneralTreeNode treeNode=childNodeList.get(i);
			updatePath(dtsSession,treeNode.getDataId());
		}
	}
	/**
	 * TreePathを作成する。
	 * Outer Session
	 * @param dtsSession  DtsSession
	 * @throws Exception
	 */
	public void makeTreePath(DtsSession dtsSession)throws Exception{
		SqlContext sqlContext=dtsSession.getSqlContext();
		SqlStatement stmt=dtsSession.getConnection().createStatement();
		try{
			// Clears the whole path table; the rebuild below starts from nothing each time.
			String query=""
					+" DELETE FROM "+treePathTableName
				;
			stmt.executeUpdate(query);

			//初期化
			query=""
						+" INSERT INTO "+treePathTableName
						+" (start_id, end_id, path_length)"
						+" SELECT"
						+" a.id"
						+",b.id"
						+",1"
					+" FROM"
						+" "+tableName+" AS a"
						+","+tableName+" AS b"
					+" WHERE"
						+" a.id = b.parent_id"
				;
			// Seeds one row of length 1 for each direct parent-child pair; no node gets a self-row
			// of length 0.
			stmt.executeUpdate(query);
			// Extends only the currently longest paths by one direct edge. Example: for chain
			// 1→2→3 the seed gives (1,2,1) and (2,3,1); the first pass adds (1,3,2); the next pass
			// finds no edge leaving 3 and inserts nothing.
			query=""
						+" INSERT INTO "+treePathTableName
						+" (start_id, end_id, path_length)"
						+" SELECT"
						+" a.start_id"
						+",b.end_id"
						+",(A.path_length + 1)"
					+" FROM"
						+" "+treePathTableName+" AS a"
						+","+treePathTableName+" AS b"
					+" WHERE"
						+" a.end_id = b.start_id"
					+" AND"
						+" b.path_length = 1"
					+" AND"
						+" a.path_length = (SELECT MAX(path_length) FROM "+treePathTableName+")"
				;
			// Repeats until a pass inserts no rows, which happens once the longest paths reach the
			// deepest leaves.
			while(stmt.executeUpdate(query)!=0){
			}
		}catch(Exception ex){
			throw ex;
		}finally{
			stmt.close();
		}
	}
}
