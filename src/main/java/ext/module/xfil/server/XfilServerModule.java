/*
 * Registers display settings for each column of xfil_uri_entity when the server module starts. The
 * settings are keyed by "table.column" names, and client tables such as the file list panel use
 * the same keys to pick values out of rows. Each call supplies the key, a number, an HTML header
 * and, for most columns, an alignment.
 */
package ext.module.xfil.server;

import ext.base.util.BcWords;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf3.server.ScfMmdServerUtil;

import java.sql.Date;
import java.sql.Time;

import javax.swing.SwingConstants;

public class XfilServerModule extends ScfAbstractServerModule {

	@Override
	public void start() throws Exception {
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.id", 8, "<html><center>ファイル<br>ID</center></html>", SwingConstants.RIGHT);

		// The directory, file name and extension headers take their text from BcWords, so they
		// follow that word set. The other headers are fixed strings.
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.path_", 80, "<html><center>"+BcWords.getInstance().directory+"</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.name_", 32, "<html><center>"+BcWords.getInstance().fileName+"</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.extention_", 6, "<html><center>"+BcWords.getInstance().fileExtention+"</center></html>", SwingConstants.LEFT);
		// Size and flag pass no alignment, so they get whatever the shorter overload applies.
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.size_", 12, "<html><center>サイズ</center></html>");
		// Date and time columns also pass the value class and a format pattern: yyyy/MM/dd for
		// dates and HHmmss for times.
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.create_date", Date.class, "yyyy/MM/dd", 9, "<html><center>作成日</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.create_time", Time.class, "HHmmss", 9, "<html><center>作成時刻</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.update_date", Date.class, "yyyy/MM/dd", 9, "<html><center>更新日</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.update_time", Time.class, "HHmmss", 9, "<html><center>更新時刻</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_uri_entity.flag", 4, "<html><center>flag</center></html>");
	}

}
