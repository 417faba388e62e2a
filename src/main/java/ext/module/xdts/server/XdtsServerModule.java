/*
 * Registers display settings for the columns of the profile table when the server module starts.
 * Each call pairs a table.column name with a number and an HTML header label.
 */
package ext.module.xdts.server;

import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

public class XdtsServerModule extends ScfAbstractServerModule
{
	@Override
	public void start()throws Exception
	{
		// The <br> inside a label splits the header over two lines, as in this ID column.
		ScfMmdServerUtil.addColumnNameAndModel(
			XdtsConstants.xdts_profile.id.tableColumnName(),8,"<html><center>プロファイル<br>ID</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel(
			XdtsConstants.xdts_profile.name.tableColumnName(),30,"<html><center>" + XdtsWords.getInstance().プロファイル名 + "</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.driver",
			32,"<html><center>ドライバ</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.url_",
			64,"<html><center>URL</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.user_",
			12,"<html><center>ユーザ</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.password_",
			12,"<html><center>パスワード</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.parameters_",
			16,"<html><center>パラメータ</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.product_id",
			8,"<html><center>製品ID</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel(
			XdtsConstants.xdts_profile.group_.tableColumnName(),16,"<html><center>グループ</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel(
			"xdts_profile.note_",20,"<html><center>備考</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel(
			"xdts_profile.connection_count",6,"<html><center>接続<br>回数</center></html>");
	}
}
