/*
 * A remote-call handler that lists table definitions, returning schema id and table name from
 * xmmd_model. modeltList stores the request's condition and creates a SqlSelectSql. It then runs
 * the parse, FROM, column and ORDER BY steps in a fixed order, builds the SQL text, and passes it
 * to ScfSqlUtil.generalListNew. The steps are protected methods that share state through the
 * selectSql and condition fields.
 */
package ext.module.xmmd.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectSql;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfSqlTask;

/**
 * XmmdModelListRMOを示します。
 */
public class XmmdModelListRMO extends RmiAbstractRMO {

	/**
	 * The constant's value matches the handler method's name exactly, including its spelling.
	 */
	public static final String METHOD_modeltList = "modeltList";

	/**
	 * These fields are shared by the step methods during one call, and each call overwrites them.
	 */
	SqlSelectSql selectSql;
	XmmdCondition condition;

	/**
	 * modelList検索要求を処理します。
	 * @param rmoArg
	 * @throws Exception
	 */
	public void modeltList(RmiRmoArgument rmoArg) throws Exception {

		/* パラメータを取得します。
		 */
		this.condition = (XmmdCondition) rmoArg.getRequest().getData();

		/* ScfSqlTaskを生成します。
		 */
		ScfSqlTask sqlTask = ScfSqlUtil.createSqlTask(rmoArg);
		SqlContext sqlContext = sqlTask.dtsSession.getSqlContext();

		/* SelectSqlをカスタマイズします。
		 */
		{
			// A fresh SqlSelectSql must exist before the step methods run, because each step
			// writes into it.
			this.selectSql = new SqlSelectSql();
			this.parseCondition();
			this.setFromClause();
			this.setColumnNameList();
			this.setOrderByPhrase();
			// The SQL text is built only after every step has filled in the SqlSelectSql.
			sqlTask.sql = sqlContext.buildSelectSql(this.selectSql);
		}

		BcLogUtil.debug("query=" + sqlTask.sql);

		/* 検索を実行します。
		 */
		{
			/* SQLの検索条件を設定します。
			 */
			sqlTask.tableColumnNameList = this.selectSql.getSelectColumnList();
			// The condition list is taken from the SqlSelectSql. The steps shown here add no
			// conditions to it.
			sqlTask.tableContext.setConditionList(this.selectSql.getConditionList());

			/* 検索の実行と戻り値のセットを行います。
			 */
			ScfSqlUtil.generalListNew(sqlTask, this);
		}
	}

	/**
	 * 検索条件を解析します。
	 */
	protected void parseCondition() throws Exception {
	}

	/* 取得するカラムを設定します。
	 */
	protected void setColumnNameList() throws Exception {
		// The column names come from XmmdConstants.TableColmnName rather than from literals. The
		// select list is schema id followed by table name.
		this.selectSql.getSelectColumnList().add(XmmdConstants.TableColmnName.xmmd_model__schema_id.value);
		this.selectSql.getSelectColumnList().add(XmmdConstants.TableColmnName.xmmd_model__table_name.value);
	}

	/* FROM句を設定します。
	 */
	protected void setFromClause() throws Exception {
		// The FROM clause is the xmmd_model table.
		this.selectSql.setFromClause("xmmd_model");
	}

	/* ORDER BY句を設定します。
	 */
	protected void setOrderByPhrase() {
		// Results are sorted by schema id and then by table name, the same columns that are
		// selected.
		this.selectSql.getOrderByList().add(XmmdConstants.TableColmnName.xmmd_model__schema_id.value);
		this.selectSql.getOrderByList().add(XmmdConstants.TableColmnName.xmmd_model__table_name.value);
	}

}
