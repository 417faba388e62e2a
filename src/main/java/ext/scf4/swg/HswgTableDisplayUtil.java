/*
 * Helpers that turn a table's column layout into per-column settings, store them as one XML file
 * per table title, read them back, and reapply them to a JTable. Columns are identified only by
 * header text, so two columns with the same header share one entry. Visibility is kept as an int,
 * 1 or 0, and converted to and from Boolean at the edges. save first compares the settings with
 * the layout first received and deletes the file instead of writing one when nothing differs.
 */
package ext.scf4.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.xml.BcXmlUtil;
import ext.scf4.table.ScfColumnContext;
import ext.scf4.table.ScfDisplayContext;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * テーブルの表示設定(列の表示順位・表示／非表示)を作成、保存、適用するユーティリティです。<br>
 * 表示設定はテーブルのタイトルごとに ${ROOT}config/display/&lt;タイトル&gt;.xml に保存します。
 */
public final class HswgTableDisplayUtil {

	private HswgTableDisplayUtil() {
	}

	/**
	 * テーブルカラムモデルの現在の並び順で、列の表示設定のリストを作成します。
	 * @param tableColumnModel テーブルカラムモデル
	 * @return 列の表示設定のリスト(表示順)
	 */
	public static List<ScfColumnContext> createColumnContextList(BcTableColumnModel tableColumnModel) throws Exception {
		List<ScfColumnContext> columnContextList = new ArrayList<ScfColumnContext>();
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			TableColumn tableColumn = tableColumnModel.getColumn(i);
			ScfColumnContext columnContext = new ScfColumnContext();
			columnContext.headerValue = BcStringUtil.toStringNotNull(tableColumn.getHeaderValue());
			// The index is the current view position, so columns the user has already dragged are
			// captured where they now are.
			columnContext.index = i;
			if (tableColumn instanceof BcTableColumn) {
				// Columns that are not BcTableColumn keep the ScfColumnContext default of 1
				// (shown).
				columnContext.visible = toVisibleInt(((BcTableColumn) tableColumn).getVisible());
			}
			columnContextList.add(columnContext);
		}
		return columnContextList;
	}

	/**
	 * 列の表示設定のリストを、列名をキーとするマップ(リストの順)にします。
	 */
	public static Map<String, ScfColumnContext> toMap(List<ScfColumnContext> columnContextList) throws Exception {
		Map<String, ScfColumnContext> columnContextMap = new LinkedHashMap<String, ScfColumnContext>();
		for (ScfColumnContext columnContext : columnContextList) {
			// A repeated header replaces the earlier value but keeps the earlier position in the
			// LinkedHashMap's order.
			columnContextMap.put(columnContext.headerValue, columnContext);
		}
		return columnContextMap;
	}

	/**
	 * テーブルのタイトルに対応する表示設定ファイルを返します。(存在するとは限りません)
	 */
	public static File findXmlFile(String title) throws Exception {
		// The title becomes part of the file name unchanged; AfbApplication.toReal resolves the
		// ${ROOT} prefix.
		return new File(AfbApplication.getInstance().toReal("${ROOT}config/display/" + title + BcXmlUtil.EXTENTION_dot_xml));
	}

	/**
	 * 表示設定ファイルを読み込みます。
	 */
	public static ScfDisplayContext parseXml(File xmlFile) throws Exception {
		Document xmlDoc = BcXmlUtil.createDocument(xmlFile);
		ScfDisplayContext displayContext = new ScfDisplayContext();
		for (Node columnNode : BcXmlUtil.getNodeList(xmlDoc.getDocumentElement(), "column")) {
			ScfColumnContext columnContext = new ScfColumnContext();
			columnContext.headerValue = BcStringUtil.toStringNotNull(BcXmlUtil.getTextValue(columnNode, "headerValue"));
			// A missing or unparsable index falls back to -1, which sorts that column before all
			// others; visible falls back to 1 (shown).
			columnContext.index = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(columnNode, "index"), -1);
			columnContext.visible = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(columnNode, "visible"), 1);
			displayContext.columnContextMap.put(columnContext.headerValue, columnContext);
		}
		return displayContext;
	}

	/**
	 * 表示設定をテーブルに適用します。<br>
	 * 表示設定にある列を表示順位の順に左から並べ、表示／非表示を設定します。表示設定に無い列はその後ろに残ります。
	 */
	public static void applyDisplayContext(JTable tableView, ScfDisplayContext displayContext) throws Exception {
		List<ScfColumnContext> columnContextList = new ArrayList<ScfColumnContext>(displayContext.columnContextMap.values());
		// Settings are applied in index order regardless of the map's own order.
		columnContextList.sort((a, b) -> Integer.compare(a.index, b.index));

		TableColumnModel tableColumnModel = tableView.getColumnModel();
		// toIndex is the next slot to fill; positions below it are already settled, so the search
		// starts at toIndex and never moves a placed column again. Example: settings B(0), A(1) on
		// columns A,B,C: B is found at 1 and moved to 0, giving B,A,C; A is then found at 1, equal
		// to toIndex, so it is not moved; C stays last.
		int toIndex = 0;
		for (ScfColumnContext columnContext : columnContextList) {
			int fromIndex = -1;
			for (int i = toIndex; i < tableColumnModel.getColumnCount() && fromIndex < 0; i++) {
				if (columnContext.headerValue.equals(BcStringUtil.toStringNotNull(tableColumnModel.getColumn(i).getHeaderValue()))) {
					fromIndex = i;
				}
			}
			// Settings whose header is not in the table are skipped without using up a slot.
			if (fromIndex < 0) {
				continue;
			}
			// 同じ位置への移動は列移動イベント(保存の契機)になるので行わない
			if (fromIndex != toIndex) {
				tableColumnModel.moveColumn(fromIndex, toIndex);
			}
			TableColumn tableColumn = tableColumnModel.getColumn(toIndex);
			if (tableColumn instanceof BcTableColumn) {
				((BcTableColumn) tableColumn).setVisible(toVisible(columnContext.visible));
			}
			toIndex++;
		}
	}

	/**
	 * 表示設定を保存します。<br>
	 * 元の表示設定(サーバーから受け取った列の並び)と同じ場合は、保存済みの設定を削除して元の表示に戻します。
	 * @param title テーブルのタイトル
	 * @param displayContext 保存する表示設定
	 * @param displayContextOrigin 元の表示設定
	 */
	public static void save(String title, ScfDisplayContext displayContext, ScfDisplayContext displayContextOrigin) throws Exception {
		File xmlFile = findXmlFile(title);

		// Matching needs equal sizes first; then every entry must find an origin entry with the
		// same header, index and visible value. Width is not compared.
		boolean isOrigin = displayContextOrigin != null
				&& displayContextOrigin.columnContextMap.size() == displayContext.columnContextMap.size();
		for (ScfColumnContext columnContext : displayContext.columnContextMap.values()) {
			// Once isOrigin is false the lookup is skipped, and the resulting null forces the
			// break.
			ScfColumnContext originContext = isOrigin ? displayContextOrigin.columnContextMap.get(columnContext.headerValue) : null;
			if (originContext == null || originContext.index != columnContext.index || originContext.visible != columnContext.visible) {
				isOrigin = false;
				break;
			}
		}
		if (isOrigin) {
			// With no file left, the next setTargetData starts from the live column model again.
			BcFileUtil.deleteIfExists(xmlFile);
			return;
		}

		Document xmlDoc = BcXmlUtil.createDocument("displayContext", true);
		Element rootElem = xmlDoc.getDocumentElement();
		for (ScfColumnContext columnContext : displayContext.columnContextMap.values()) {
			Element columnElem = BcXmlUtil.createElement(rootElem, "column");
			BcXmlUtil.addTextValue(columnElem, "headerValue", columnContext.headerValue);
			BcXmlUtil.addTextValue(columnElem, "index", columnContext.index);
			BcXmlUtil.addTextValue(columnElem, "visible", columnContext.visible);
		}
		// Creates the config/display directory on the first save.
		BcFileUtil.makeParent(xmlFile);
		BcXmlUtil.output(xmlDoc, xmlFile, true);
	}

	/**
	 * 表示(1/0)を Boolean にします。
	 */
	public static Boolean toVisible(int visible) {
		// Any non-zero value counts as shown.
		return visible != 0;
	}

	/**
	 * Boolean を表示(1/0)にします。
	 */
	public static int toVisibleInt(Boolean visible) {
		// null and false both map to 0 (hidden).
		return Boolean.TRUE.equals(visible) ? 1 : 0;
	}
}
