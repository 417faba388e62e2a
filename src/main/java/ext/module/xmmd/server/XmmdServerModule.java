/*
 * Registers four column entries for the frwk_model table when the module starts; each call passes
 * a table-qualified column name, a number and an HTML label whose text is centered.
 */
package ext.module.xmmd.server;

import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

public class XmmdServerModule extends ScfAbstractServerModule {

	@Override
	public void start() throws Exception {

		// Only this label breaks its text onto two lines with <br>.
		ScfMmdServerUtil.addColumnNameAndModel(
				"frwk_model.id",
				8,
				"<html><center>データモ<br>デルID</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel(
				"frwk_model.model_name",
				20,
				"<html><center>データモデル名</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel(
				"frwk_model.table_name",
				20,
				"<html><center>テーブル名</center></html>");

		ScfMmdServerUtil.addColumnNameAndModel(
				"frwk_model.note_",
				40,
				"<html><center>備考</center></html>");
	}

}
