/*
 * Reads and writes file records whose attributes map to ScfFileResource and whose content sits in
 * a binary column of the same row. putFileResource saves the attributes first, so the row and its
 * id exist, and then streams the file into that row. Reading content goes through
 * getBinaryInputStream, which leaves the statement and result set open so the stream stays
 * readable; getAsByteArray drains the stream and closes both. The table name comes from the
 * subclass.
 */
package ext.scf5.dao;

import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.scf5.model.ScfFileResource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * ファイルリソース(ファイルの属性とバイナリ)のデータアクセスを行う抽象クラスです。
 * テーブル名はサブクラスで設定します。バイナリは同じ行の binary_data 列に保存します。
 */
public abstract class ScfAbstractFileResourceDAO extends OrmAbstractDAO<ScfFileResource> {

	/**
	 * バイナリ読み込み中のステートメント、結果セット、入力ストリームを保持します。
	 * 使用後は rs と stmt を閉じてください。
	 */
	public class FwBinaryHelper {
		public SqlStatement stmt;
		public SqlResultSet rs;
		/**
		 * Read from the current row of rs, so it is only usable while rs and stmt are still open.
		 */
		public InputStream is;
	}

	/** バイナリ列名 */
	protected String binaryColumnName = "binary_data";

	/**
	 * Buffer size passed to BcStreamUtil.transmit when copying content into memory.
	 */
	protected int bufSize = 4096;

	/** コンストラクタです。 */
	public ScfAbstractFileResourceDAO() {
		super(new ScfFileResource[0]);
	}

	/**
	 * ファイルリソース(属性のみ)を取得します。
	 * @param dtsSession dtsSession
	 * @param fileResourceId ファイルリソースID
	 * @return ファイルリソース、無い場合は null
	 * @throws Exception すべての例外
	 */
	public ScfFileResource getFileResource(DtsSession dtsSession, long fileResourceId) throws Exception {
		// The id is a long appended directly, so no quoting is needed in the query text.
		String query = new StringBuilder("SELECT ")
				.append(getPersistenceProxy().createSelectColumnPhrase(getEntityClass()))
				.append(" FROM ").append(tableName)
				.append(" WHERE id = ").append(fileResourceId).toString();
		return getEntity(dtsSession, query);
	}

	/**
	 * ファイルの属性(ファイル名、拡張子、MIMEタイプ)と内容を保存します。
	 * 新規の場合は fileResource に採番したIDが設定されます。
	 * @param dtsSession dtsSession
	 * @param fileResource ファイルリソース
	 * @param file 保存するファイル
	 * @throws Exception すべての例外
	 */
	public void putFileResource(DtsSession dtsSession, ScfFileResource fileResource, File file) throws Exception {
		fileResource.fileName = file.getName();
		fileResource.fileExtention = BcFileUtil.getExtention(file);
		// guessContentTypeFromName looks only at the file name and returns null for an unknown
		// extension.
		fileResource.mimeType = URLConnection.guessContentTypeFromName(file.getName());

		// Must run before the binary write, which finds the row by getDataId; for a new record
		// that id is assigned by this call.
		putEntity(dtsSession, fileResource);

		String whereClause = "id = " + fileResource.getDataId();
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		// The file stream is closed in finally whether or not the binary write succeeds.
		try {
			dtsSession.getSqlContext().putBinary(dtsSession.getConnection(), tableName, binaryColumnName, whereClause,
					is, (int) file.length());
		} finally {
			is.close();
		}
	}

	/**
	 * ファイルの内容をバイト配列で取得します。
	 * @param dtsSession dtsSession
	 * @param fileResourceId ファイルリソースID
	 * @return 内容、行または内容が無い場合は null
	 * @throws Exception すべての例外
	 */
	public byte[] getAsByteArray(DtsSession dtsSession, long fileResourceId) throws Exception {
		FwBinaryHelper binaryHelper = getBinaryInputStream(dtsSession, fileResourceId);
		if (binaryHelper == null) {
			// No row exists for this id, and nothing was left open.
			return null;
		}
		try {
			// The row exists but no stream was returned for the column; the finally block still
			// closes rs and stmt.
			if (binaryHelper.is == null) {
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			BcStreamUtil.transmit(binaryHelper.is, baos, false, bufSize);
			return baos.toByteArray();
		} finally {
			// Both are closed even when the copy throws, so only the byte array leaves this
			// method.
			binaryHelper.rs.close();
			binaryHelper.stmt.close();
		}
	}

	/**
	 * ファイルの内容を読む入力ストリームを取得します。
	 * @param dtsSession dtsSession
	 * @param fileResourceId ファイルリソースID
	 * @return 入力ストリームを持つヘルパー、行が無い場合は null
	 * @throws Exception すべての例外
	 */
	public FwBinaryHelper getBinaryInputStream(DtsSession dtsSession, long fileResourceId) throws Exception {
		String query = new StringBuilder("SELECT ").append(binaryColumnName)
				.append(" FROM ").append(tableName)
				.append(" WHERE id = ").append(fileResourceId).toString();

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		SqlResultSet rs = stmt.executeQuery(query);
		// With no row, the statement is released here, and null tells the caller there is nothing
		// to close.
		if (!rs.next()) {
			rs.close();
			stmt.close();
			return null;
		}
		FwBinaryHelper binaryHelper = new FwBinaryHelper();
		binaryHelper.stmt = stmt;
		binaryHelper.rs = rs;
		// Column 1 is the only selected column. From here the caller owns stmt and rs and must
		// close them after reading.
		binaryHelper.is = rs.getBinaryStream(1);
		return binaryHelper;
	}

}
