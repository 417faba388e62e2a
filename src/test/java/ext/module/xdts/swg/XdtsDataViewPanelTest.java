/*
 * Checks that closing the last result tab of the quick-search panel XdtsDataViewPanel_Auto reports
 * no error. The test builds an extraction condition for a one-column table and then builds the
 * panel on the FX thread. It swaps the Swing exception handler for one that collects errors, adds
 * and removes a tab on the event thread, and restores the handler before asserting that nothing
 * was collected.
 */
package ext.module.xdts.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcExceptionHandler;
import ext.lib.fx.FxTestSupport;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.fx.XdtsConditionModelToFx;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;

import java.awt.Component;
import java.awt.Container;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * 簡易検索の画面（XdtsDataViewPanel_Auto）の結果タブ。
 */
class XdtsDataViewPanelTest {

	@Test
	void closingTheLastResultTabGivesNoError() throws Exception {
		// The FX runtime must be started before onFx can build the panel.
		FxTestSupport.startFx();
		MmdModel mmdModel = new MmdModel();
		mmdModel.tableName = "ITEM";
		MmdField mmdField = new MmdField();
		mmdField.columnName = "NAME";
		mmdField.sqlTypeId = Types.VARCHAR;
		mmdModel.addField(mmdField);
		XdtsExtractionCondition extractionCondition = XdtsConditionModelToFx.createExtractionCondition(
				SqlContextFactory.getSqlContext(SqlConstants.DatabaseProduct.H2), mmdModel);

		// XdtsTableTreeItemHelper の「簡易検索」と同じく FX スレッドで組み立てる
		XdtsDataViewPanel_Auto dataViewPanel = FxTestSupport.onFx(() -> {
			XdtsDataViewPanel_Auto panel = new XdtsDataViewPanel_Auto();
			panel.setData(extractionCondition, new XdtsUserSetting(), true);
			panel.init();
			return panel;
		});
		List<Throwable> errorList = new ArrayList<>();
		BcExceptionHandler exceptionHandler = SwgUtil.getExceptionHandler();
		// Errors sent to the handler are collected instead of being handled normally, so the
		// assertion can see them.
		SwgUtil.setExceptionHandler((throwable, param) -> errorList.add(throwable));
		try {
			// invokeAndWait returns only after the tab change has run, so any error is already
			// recorded before the assertion.
			SwingUtilities.invokeAndWait(() -> {
				JTabbedPane tabbedPane = findTabbedPane(dataViewPanel);
				tabbedPane.addTab("結果1", new JPanel());
				// タブの閉じるアイコンと同じく、最後の結果タブを除く
				tabbedPane.removeTabAt(0);
			});
		} finally {
			// The original handler is restored in finally so that later tests are not affected.
			SwgUtil.setExceptionHandler(exceptionHandler);
		}
		assertEquals(List.of(), errorList);
	}

	/**
	 * Depth-first search in component order; returns the first tabbed pane found, or null if there
	 * is none.
	 */
	private static JTabbedPane findTabbedPane(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JTabbedPane) {
				return (JTabbedPane) component;
			}
			if (component instanceof Container) {
				JTabbedPane tabbedPane = findTabbedPane((Container) component);
				if (tabbedPane != null) {
					return tabbedPane;
				}
			}
		}
		return null;
	}
}
