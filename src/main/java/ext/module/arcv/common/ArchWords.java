/*
 * Supplies fixed Japanese labels for the archive and generation screens through one shared
 * instance, which getInstance takes from a holder class.
 */
package ext.module.arcv.common;

import java.io.Serializable;

public class ArchWords implements Serializable {
	
	private static final class SingletonHolder {
		private static final ArchWords instance = new ArchWords();
	}
	private static ArchWords instance = new ArchWords();
	
	public static ArchWords getInstance() {
		return SingletonHolder.instance;
	}
	
	/* Archive */
	public String バイナリテーブル = "バイナリテーブル";
	/* Generation */
	public String 世代管理 = "世代管理";
	public String 世代管理テーブル = "世代管理テーブル";
}
