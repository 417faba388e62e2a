/*
 * Serves the list of open application connections from the rmix_connection table. A static
 * initializer registers a display model with ScfMmdServerUtil for each of seventeen columns.
 * connectionList then selects those same seventeen columns, keeps only rows whose
 * disconnect_datetime is null, and orders them by accept_datetime. ScfSqlUtil.generalList then
 * runs the query for the request. The registered names and the selected names are the same
 * seventeen strings, so a column added to one list needs the same name added to the other.
 */
package ext.scf4.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectSql;
import ext.lib.sql.model.SqlWhereElement;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Date;

/**
 * アプリ接続状況用リモートオブジェクトです。
 *
 */
public class ScfRmiConnectionRMO extends RmiAbstractRMO {

	//------------------------------------------------------------------------------
	//  静的イニシャライザ
	//------------------------------------------------------------------------------
	static {
		// Registration runs during class initialization, so it is done before any call to
		// connectionList on this class.
		try {
			setColumn();
		} catch (Exception e) {
			// A failure only prints a stack trace, and the class still loads. Columns registered
			// before the failing call stay registered, and the rest are skipped.
			e.printStackTrace();
		}
	}

    /**
     * 表示列の設定を行います。
     * @throws Exception
     */
    protected static void setColumn() throws Exception {
        // The two datetime columns use the longer overload, passing java.sql.Date and the pattern
        // yyyy/MM/dd HH:mm:ss ahead of the number and header.
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.accept_datetime", Date.class, "yyyy/MM/dd HH:mm:ss", 16, "<html><center>接続日時</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.disconnect_datetime", Date.class, "yyyy/MM/dd HH:mm:ss", 16, "<html><center>切断日時</center></html>");
        // From here on, the other fifteen columns pass only a number and an HTML header; <br>
        // splits a label over two lines.
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.local_host_address", 12, "<html><center>ローカルホスト<br>アドレス</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.local_host_name", 18, "<html><center>ローカルホスト<br>ネーム</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.local_port", 7, "<html><center>ローカル<br>ポート</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.remote_host_address", 12, "<html><center>リモートホスト<br>アドレス</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.remote_host_name", 12, "<html><center>リモートホスト<br>ネーム</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.remote_port", 7, "<html><center>リモート<br>ポート</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.java_version", 8, "<html><center>Java<br>バージョン</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.os_name", 12, "<html><center>OS<br>名称</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.os_version", 8, "<html><center>OS<br>バージョン</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.os_arch", 10, "<html><center>OS<br>アーキテクチャ</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.user_name", 16, "<html><center>ユーザ名</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.user_dir", 20, "<html><center>ユーザ<br>ディレクトリ</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.account", 10, "<html><center>アカウント</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.agent_hash_code", 12, "<html><center>エージェント<br>ハッシュコード</center></html>");
        // The name note_ has a trailing underscore here and in the select, unlike the field note
        // in ScfConnection.
        ScfMmdServerUtil.addColumnNameAndModel("rmix_connection.note_", 14, "<html><center>備考</center></html>");
    }

    /**
     * アプリ接続状況一覧を取得します。
     * @param rmoArg RMO引数
     * @throws Exception
     */
	public void connectionList(RmiRmoArgument rmoArg) throws Exception {
		// The select list follows the same order as setColumn, so result columns appear in
		// registration order.
		SqlSelectSql selectSql = new SqlSelectSql();
        selectSql.addSelectColumn("rmix_connection.accept_datetime");
        selectSql.addSelectColumn("rmix_connection.disconnect_datetime");
        selectSql.addSelectColumn("rmix_connection.local_host_address");
        selectSql.addSelectColumn("rmix_connection.local_host_name");
        selectSql.addSelectColumn("rmix_connection.local_port");
        selectSql.addSelectColumn("rmix_connection.remote_host_address");
        selectSql.addSelectColumn("rmix_connection.remote_host_name");
        selectSql.addSelectColumn("rmix_connection.remote_port");
        selectSql.addSelectColumn("rmix_connection.java_version");
        selectSql.addSelectColumn("rmix_connection.os_name");
        selectSql.addSelectColumn("rmix_connection.os_version");
        selectSql.addSelectColumn("rmix_connection.os_arch");
        selectSql.addSelectColumn("rmix_connection.user_name");
        selectSql.addSelectColumn("rmix_connection.user_dir");
        selectSql.addSelectColumn("rmix_connection.account");
        selectSql.addSelectColumn("rmix_connection.agent_hash_code");
        selectSql.addSelectColumn("rmix_connection.note_");
        selectSql.setFromClause("rmix_connection");

        // A single AND element carrying a raw formula is the only filter on the query.
        SqlWhereElement whereElement = new SqlWhereElement();
        whereElement.setLogical_AND();
        // Is Null keeps only connections with no disconnect time, i.e. ScfConnection rows whose
        // disconnectDatetime is still null.
        whereElement.setFormula("rmix_connection.disconnect_datetime Is Null");
        selectSql.addWhereElement(whereElement);

        // The bare column name is used here, unlike the prefixed names elsewhere. With one table
        // in FROM it refers to rmix_connection.accept_datetime, so rows are ordered by connection
        // time.
        selectSql.getOrderByList().add("accept_datetime");

        // Running the query and filling the response are left to ScfSqlUtil.generalList, which
        // receives both the RMO argument and the query.
        ScfSqlUtil.generalList(rmoArg, selectSql);
	}

}
