/*
 * Serves remote commands that manage business definition index records and the import definition
 * files they point to. Each command reads its arguments from the request in RmiRmoArgument, takes
 * the DTS session from it, calls ImptDefineIndexDAO or ImptFileResourceDAO, and adds its result to
 * the response. putDefineIndex can also store an uploaded temp file as a file resource and link it
 * to the index before saving the index. getImportDefine later loads a stored file's bytes and
 * parses them as XML into an ImptImportDefine.
 */
package ext.module.impt.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectSql;
import ext.module.impt.common.ImptImportDefineParser;
import ext.module.impt.dao.ImptDefineIndexDAO;
import ext.module.impt.dao.ImptFileResourceDAO;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportDefine;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf5.model.ScfFileResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * ImptDefineIndexRMO
 *
 */
public class ImptDefineIndexRMO extends RmiAbstractRMO {
	// -------------------------------------------------------------------------
	// コマンド名
	// -------------------------------------------------------------------------
	/** コマンド名：保存 */
	public static final String METHOD_putDefineIndex = "putDefineIndex";
	/** コマンド名：削除 */
	public static final String METHOD_deleteDefineIndex = "deleteDefineIndex";
	/** コマンド名：取得 */
	public static final String METHOD_getDefineIndex = "getDefineIndex";

	/** コマンド名：テーブル */
	public static final String METHOD_defineIndexTable = "defineIndexTable";

	// -------------------------------------------------------------------------
	// コマンド（保存 putDefineIndex）
	// -------------------------------------------------------------------------
	/**
	 * ImptDefineIndexを保存します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void putDefineIndex(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		ImptDefineIndex defineIndex = (ImptDefineIndex) rmoArg.getRequest().getData();
		// The second value is the name of an uploaded file in the temp directory; when it is
		// empty, only the index record is saved and its file link is left as it came.
		String fileName = rmoArg.getRequest().getDataAsString();
		// DTSセッションを取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		if (BcStringUtil.isEmpty(fileName) == false) {
			// テンポラリパスを取得
			File dir = new File(AfbApplication.getInstance().toReal("${ROOT}" + "temp/"));
			// The name is resolved under ${ROOT}temp/; the check below throws
			// IllegalArgumentException whenever isInsideDir reports the file is not inside that
			// directory, before any DAO call or file read.
			File file = new File(dir, fileName);
			if (BcFileUtil.isInsideDir(dir, file) == false) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}

			ScfFileResource fileResource = null;
			// An id of zero or below means the index has no stored file yet, so a new resource is
			// created; otherwise the existing resource is loaded, and the same putFileResource
			// call then replaces its content.
			if (defineIndex.fileResourceId <= 0) {
				fileResource = new ScfFileResource();
			} else {
				fileResource = ImptFileResourceDAO.getInstance().getFileResource(dtsSession, defineIndex.fileResourceId);
			}
			ImptFileResourceDAO.getInstance().putFileResource(dtsSession, fileResource, file);
			// The resource's id is copied back onto the index before the index is saved, so the
			// stored index refers to the file just written.
			defineIndex.fileResourceId = fileResource.getDataId();
		}
		// 保存して呼び出し元の第一戻り値にIDをセットし返却
		ImptDefineIndexDAO.getInstance().putDefineIndex(dtsSession, defineIndex);
		// The response carries only the id taken from the object after the DAO save, not the whole
		// record.
		rmoArg.getRespons().addData(defineIndex.getDataId());
	}

	// -------------------------------------------------------------------------
	// コマンド（削除 deleteDefineIndex）
	// -------------------------------------------------------------------------
	/**
	 * ImptDefineIndexを削除します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void deleteDefineIndex(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		int defineIndexId = (int) rmoArg.getRequest().getDataAsInteger();
		// DTSセッションを取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// 削除して呼び出し元の第一戻り値に件数をセットし返却
		int cnt = ImptDefineIndexDAO.getInstance().deleteDefineIndex(dtsSession, defineIndexId);
		// The caller receives the count returned by the DAO rather than the deleted record.
		rmoArg.getRespons().addData(cnt);
	}

	// -------------------------------------------------------------------------
	// コマンド（取得 getDefineIndex）
	// -------------------------------------------------------------------------
	/**
	 * ImptDefineIndexを取得します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getDefineIndex(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		int defineIndexId = rmoArg.getRequest().getDataAsInteger();
		// DTSセッションを取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// リソースを取得
		ImptDefineIndex defineIndex = ImptDefineIndexDAO.getInstance().getDefineIndex(dtsSession, defineIndexId);
		rmoArg.getRequest().getDataAsString();
		
		// 呼び出し元の第一戻り値にデータをセットし返却
		rmoArg.getRespons().addData(defineIndex);
	}

	// -------------------------------------------------------------------------
	// コマンド（テーブル defineIndexTable ）
	// -------------------------------------------------------------------------
	/**
	 * 業務定義の一覧を取得します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void defineIndexTable(RmiRmoArgument rmoArg) throws Exception {
		// Builds the column list for a generic table query; the rows come from the
		// impt_define_index__vv view, aliased to impt_define_index so that the qualified column
		// names match it, and ScfSqlUtil.generalList is given rmoArg to run the query and fill the
		// response.
		SqlSelectSql selectSql = new SqlSelectSql();
		selectSql.addSelectColumn("impt_define_index.id");
		selectSql.addSelectColumn("impt_define_index.code");
		selectSql.addSelectColumn("impt_define_index.name");
		selectSql.addSelectColumn("impt_define_index.file_resource_id");
		selectSql.addSelectColumn("impt_define_index.class_id");
		selectSql.addSelectColumn("impt_define_index.display_no");
		selectSql.addSelectColumn("impt_define_index.note_");
		selectSql.setFromClause("impt_define_index__vv AS impt_define_index");
		// SqlSelectSqlとRmiRmoArgumentを渡し、一覧を取得して返却
		ScfSqlUtil.generalList(rmoArg, selectSql);
	}

	// -------------------------------------------------------------------------
	// コマンド（業務定義インデックスを取得） getDefineIndexList
	// -------------------------------------------------------------------------
	/**
	 * 業務定義インデックスを取得します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getDefineIndexList(RmiRmoArgument rmoArg) throws Exception {
		// DTSセッションを取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The DAO result is copied into a new ArrayList, so the response holds its own list object
		// rather than the one the DAO returned.
		List<ImptDefineIndex> importModeList = new ArrayList<ImptDefineIndex>();

		List<ImptDefineIndex> defineIndexList = ImptDefineIndexDAO.getInstance().getDefineIndexList(dtsSession);
		importModeList.addAll(defineIndexList);

		rmoArg.getRespons().addData(importModeList);
	}

	// -------------------------------------------------------------------------
	// コマンド（ファイルを取得） getFileResource
	// -------------------------------------------------------------------------
	/**
	 * ファイルを取得します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getFileResource(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		int fileResourceId = rmoArg.getRequest().getDataAsInteger();
		// DTSセッションを取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The stored resource for the given id is returned as a record; getImportDefine reads the
		// same resource's bytes instead.
		ScfFileResource fileResource = ImptFileResourceDAO.getInstance().getFileResource(dtsSession, fileResourceId);
		// 呼び出し元の第一戻り値にデータをセットし返却
		rmoArg.getRespons().addData(fileResource);
	}

	// -------------------------------------------------------------------------
	// コマンド（インポート定義を取得） getImportDefine
	// -------------------------------------------------------------------------
	/**
	 * インポート定義を取得します。
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getImportDefine(RmiRmoArgument rmoArg) throws Exception {
		// 呼び出し元第一引数からデータを取得
		int fileResourceId =	rmoArg.getRequest().getDataAsInteger();
		BcLogUtil.debug( "getImportDefine:fileResourceId=" + fileResourceId );
		// DTSセッションを取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The whole stored file is loaded into memory as bytes and then wrapped in a stream for
		// the XML parser.
		byte[] bytes = ImptFileResourceDAO.getInstance().getAsByteArray(dtsSession, fileResourceId);
		// バイナリからストリームを作成
		InputStream is  = new ByteArrayInputStream(bytes);
		
		ImptImportDefine importDefine = null;
		
		// The bytes are parsed into a DOM document and then mapped by ImptImportDefineParser; any
		// parse failure propagates unchanged to the caller, and the finally block closes the
		// stream on both paths.
		try {
			InputSource inputSource = new InputSource(is);
			Document domDoc = BcXmlUtil.createDocument(inputSource);
			ImptImportDefineParser importDefineParser = new ImptImportDefineParser();
			importDefine = importDefineParser.parse(domDoc);
		} catch (Exception ex) {
			throw ex;
		}finally{
			is.close();
		}
		
		// 呼び出し元の第一戻り値にデータをセットし返却
		rmoArg.getRespons().addData(importDefine);
	}
}
