/*
 * At module initialisation, registers six qualified column names from the document template and
 * file resource tables. Each name is paired with an integer and an HTML header, and the br tag in
 * most headers splits the label over two lines.
 */
package ext.module.dcmn.server;

import ext.base.util.BcWords;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

public class DcmnServerModule extends ScfAbstractServerModule {

	@Override
	public void init() throws Exception {

		ScfMmdServerUtil.addColumnNameAndModel(
			"dcmn_document_template.id", 12,
			"<html><center>テンプレート<br>ID</center></html>"
		);
		ScfMmdServerUtil.addColumnNameAndModel(
			"dcmn_document_template.code", 12,
			"<html><center>テンプレート<br>コード</center></html>"
		);
		ScfMmdServerUtil.addColumnNameAndModel(
			"dcmn_document_template.name", 32,
			"<html><center>テンプレート<br>名</center></html>"
		);
		// The note header takes its text from the shared word list instead of a fixed string,
		// wrapped in the same centred HTML markup as the others.
		ScfMmdServerUtil.addColumnNameAndModel(
			"dcmn_document_template.note_", 20,
			new StringBuilder().append("<html><center>")
					.append(BcWords.getInstance().note)
					.append("</center></html>").toString()
		);
		ScfMmdServerUtil.addColumnNameAndModel(
			"dcmn_file_resource.id", 12,
			"<html><center>ファイル<br>リソースID</center></html>"
		);
		ScfMmdServerUtil.addColumnNameAndModel(
			"dcmn_file_resource.file_name", 32,
			"<html><center>ファイル名</center></html>"
		);
		
	}

}
