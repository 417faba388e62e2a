package ext.scf4.table;

/**
 * テーブルの列１つ分の表示設定です。<br>
 * 表示設定画面で編集され、表示設定ファイルに保存されます。
 */
public class ScfColumnContext {

	/** 列名(列の見出し)。表示設定の中で列を識別するキーでもあります。 */
	public String headerValue;

	/** 表示順位(0から) */
	public int index;

	/** 表示(1=表示, 0=非表示) */
	public int visible = 1;

	/** 列幅(0以下は未指定) */
	public int width;

	/**
	 * New instances start at index 0, visible 1, width 0, and headerValue null.
	 */
	public ScfColumnContext() {
	}
}
