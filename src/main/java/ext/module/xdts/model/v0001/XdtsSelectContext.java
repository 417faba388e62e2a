package ext.module.xdts.model.v0001;

import ext.lib.sql.model.SqlWherecClauseSql;
import ext.module.xdts.model.XdtsControlContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽出条件の 1 つの SELECT 文（主クエリー、または FROM 句のサブクエリー）です。
 */
public class XdtsSelectContext implements Serializable, Cloneable {

	/**
	 * Keep this value fixed: contexts are stored serialized in the select_context_list BLOB, and
	 * changing it makes stored rows unreadable.
	 */
	private static final long serialVersionUID = 7462907139520317598L;

	/** ID（抽出条件の中で一意。サブクエリーのプレースホルダーにも使う） */
	public int id;

	/** 表示件数（0 以下は制限しない） */
	public long rowLimit;

	/** 開始位置 */
	public long rowOffset;

	/** SELECT 句 */
	public List<XdtsSelectColumn> selectColumnList;

	/** FROM 句 */
	public XdtsSelectElemet from;

	/** WHERE 句のうち、入力項目にしない部分 */
	public XdtsSelectElemet whereBase;

	/** 入力項目から作成した WHERE 句 */
	public SqlWherecClauseSql wherecClauseSql;

	/** GROUP BY 句 */
	public String groupBy;

	/** HAVING 句 */
	public XdtsSelectElemet having;

	/** ORDER BY 句 */
	public String orderBy;

	/** 入力項目の定義 */
	public List<XdtsControlContext> controlContextList;

	public XdtsSelectContext() {
		clear();
	}

	public void clear() {
		id = 0;
		// -1 means no limit, as does any value of 0 or less.
		rowLimit = -1;
		rowOffset = 0;
		selectColumnList = new ArrayList<XdtsSelectColumn>();
		// Clause elements start empty rather than null. Test their template for null, not the
		// element itself.
		from = new XdtsSelectElemet();
		whereBase = new XdtsSelectElemet();
		wherecClauseSql = null;
		groupBy = null;
		having = new XdtsSelectElemet();
		orderBy = null;
		controlContextList = new ArrayList<XdtsControlContext>();
	}
}
