/*
 * Lists every row of rmix_redirect. The static initializer registers display models for five
 * columns with ScfMmdServerUtil. redirectList selects those same five columns with no filter,
 * orders them by remote host address and then remote port, and hands the query to
 * ScfSqlUtil.generalList.
 */
package ext.scf4.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectSql;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfMmdServerUtil;

/**
 * リモート接続リダイレクト用リモートオブジェクトです。
 *
 */
public class ScfRmiRedirectRMO extends RmiAbstractRMO {

	//------------------------------------------------------------------------------
	//  静的イニシャライザ
	//------------------------------------------------------------------------------
	static {
		// Registration runs once, at class initialization, before redirectList can be called.
		try {
			setColumn();
		} catch (Exception e) {
			// A failure only prints a stack trace. Columns registered before the failing call stay
			// registered, and loading continues.
			e.printStackTrace();
		}
	}

    /**
     * 表示列の設定を行います。
     * @throws Exception
     */
    protected static void setColumn() throws Exception {
        // Each call passes a column name, a number and a centered HTML header whose <br> breaks
        // the label.
        ScfMmdServerUtil.addColumnNameAndModel("rmix_redirect.remote_host_address", 12, "<html><center>リモートホスト<br>アドレス</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_redirect.remote_port", 8, "<html><center>リモート<br>ポート</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_redirect.redirect_host_address", 16, "<html><center>転送先<br>ホストアドレス</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_redirect.redirect_port", 8, "<html><center>転送先<br>ポート</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("rmix_redirect.note_", 40, "<html><center>備考</center></html>");
    }

	/**
     * リモート接続リダイレクト一覧を取得します。
     * @param rmoArg RMO引数
     * @throws Exception
     */
	public void redirectList(RmiRmoArgument rmoArg) throws Exception {
		// No WHERE element is added, so every redirect row is selected.
		SqlSelectSql selectSql = new SqlSelectSql();
        selectSql.addSelectColumn("rmix_redirect.remote_host_address");
        selectSql.addSelectColumn("rmix_redirect.remote_port");
        selectSql.addSelectColumn("rmix_redirect.redirect_host_address");
        selectSql.addSelectColumn("rmix_redirect.redirect_port");
        selectSql.addSelectColumn("rmix_redirect.note_");
        selectSql.setFromClause("rmix_redirect");

        // Rows sharing a remote_host_address are then ordered by remote_port, e.g. host A port 80
        // comes before host A port 8080.
        selectSql.getOrderByList().add("remote_host_address");
        selectSql.getOrderByList().add("remote_port");

        // Running the query and building the response are left to ScfSqlUtil.generalList.
        ScfSqlUtil.generalList(rmoArg, selectSql);
	}

}
