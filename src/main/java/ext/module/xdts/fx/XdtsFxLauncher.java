/*
 * Opens the custom SQL editor or the extraction-condition editor inside a Runnable handed to
 * FxPlatform.runLater. Each method only captures its arguments in that Runnable. The pane is
 * therefore built and shown there, and any exception thrown while building or showing it goes to
 * the shared Swing exception handler instead of to the caller.
 */
package ext.module.xdts.fx;

import ext.lib.fx.FxPlatform;
import ext.lib.sql.context.SqlContext;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;

import javafx.stage.Window;

public class XdtsFxLauncher {

	private XdtsFxLauncher() throws Exception {
	}

	public static void customSqlPane(final XdtsCustomSql customSql, final Window ownerWindow) throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					XdtsCustomSqlPane customSqlPane = new XdtsCustomSqlPane();
					// A null customSql opens an empty pane; otherwise the query is loaded before
					// show so the pane opens with it.
					if (customSql != null) {
						customSqlPane.setCustomQuery(customSql);
					}
					customSqlPane.show(ownerWindow);
				} catch (Exception ex) {
					// Here this is the anonymous Runnable, which the handler receives as the error
					// source.
					handleException(ex, this);
				}
			}
		});
	}

	public static void customSqlPane(final long profileId, final String sql) throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					XdtsCustomSqlPane.show3(profileId, sql);
				} catch (Exception ex) {
					handleException(ex, this);
				}
			}
		});
	}

	public static void extractionCondition(final SqlContext sqlContext,
			final XdtsExtractionCondition extractionCondition) throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					XdtsExtractionConditionEditPane extractionConditionEditPane = new XdtsExtractionConditionEditPane();
					// The condition is loaded before show so the pane appears already populated.
					extractionConditionEditPane.conditionEdit1_L3(sqlContext, extractionCondition);
					extractionConditionEditPane.show();
				} catch (Exception ex) {
					handleException(ex, this);
				}
			}
		});
	}

	protected static void handleException(Throwable throwable, Object src) {
		SwgUtil.getExceptionHandler().handleException(throwable, src);
	}
}
