/*
 * One table's per-column settings, keyed by header text and kept in insertion order.
 */
package ext.scf4.table;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * テーブル１つ分の表示設定(列の表示順位・表示／非表示・列幅)です。
 */
public class ScfDisplayContext {

	/** 列名 → 列の表示設定 */
	public Map<String, ScfColumnContext> columnContextMap = new LinkedHashMap<String, ScfColumnContext>();

	public ScfDisplayContext() {
	}
}
