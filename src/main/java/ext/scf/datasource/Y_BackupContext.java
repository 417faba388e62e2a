/*
 * Entity for one backup file: its name, size, last-modified time and backup time, each read by the
 * history table.
 */
package ext.scf.datasource;

import ext.lib.orm.entity.OrmAbstractEntity;

import java.io.Serializable;

public class Y_BackupContext extends OrmAbstractEntity implements Serializable {

	//* ファイル名 */
	public String fileName;
	//* ファイルサイズ */
	public long length;
	//* ファイル最終更新日時 */
	public long lastModified;
	public long backupTime;
	
	//-------------------------------------------------------------------------
	// ＜create＞
	//-------------------------------------------------------------------------
	//* インスタンス生成する。 */
	public Y_BackupContext() {
		clear();
	}//method
	@Override
	public void clear() {
		super.clear();
		// A length of -1 after clear marks the size as not yet set.
		length = -1L;
	}
}
