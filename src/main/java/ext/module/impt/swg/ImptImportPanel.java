/*
 * Frames a step-by-step wizard for data import (mode 11) or exchange (mode 21), swapping step
 * panels in its center and holding the choices the steps pass on. setPanel builds a step by
 * reflection from its class name, passing this frame to it, and calls the exit, preShow and shown
 * hooks around the swap. showAsDialog opens a modal dialog at the source condition step and
 * returns isExecute once the dialog is disposed. Closing the window and cancelling both go through
 * cancelButtonAction.
 */
package ext.module.impt.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * データ取込ウィザードの枠です。
 * ステップ（{@link SwgWizerdStep}）を {@link #setPanel(String)} で切り替えて表示し、
 * ステップ間で取込の指定を受け渡します。
 */
public class ImptImportPanel extends SwgPanel implements ImptImportPanelInterfase {

	private static final long serialVersionUID = -3072694580420553916L;

	/** 処理モード（11：データ取込、21：データエクスチェンジ（CSV出力）） */
	public int mode;

	/** 取込定義 */
	public ImptImportDefine importDefine;

	/** 取込条件 */
	public ImptImportCondition importCondition = new ImptImportCondition();

	/** 再開する取込のコンテキスト */
	public ImptImportContext importContext;

	/** 選択された取込定義インデックス */
	public ImptDefineIndex defineIndex;

	/** ソースファイル */
	public List<File> sourceFileList = new ArrayList<File>();

	/** エクスチェンジの出力先 */
	public String outpuFilePath;

	/** 引用符を付加するか（エクスチェンジ） */
	public boolean quotationEnabled;

	/** 実行したか */
	public boolean isExecute;

	/**
	 * window is set only by showAsDialog; until then close does nothing.
	 */
	protected Component currentPanel;
	protected Window window;

	/**
	 * @param mode 処理モード（11：データ取込、21：データエクスチェンジ）
	 */
	public ImptImportPanel(int mode) throws Exception {
		this.mode = mode;
		setLayout(new BorderLayout());
	}

	@Override
	public void setPanel(String className) {
		try {
			// Each step class needs a public constructor taking an ImptImportPanel. The new step
			// is built before the current one exits, so if construction fails the current step
			// stays shown and the error appears in a dialog.
			Component panel = (Component) Class.forName(className).getConstructor(ImptImportPanel.class).newInstance(this);
			if (currentPanel instanceof SwgWizerdStep) {
				((SwgWizerdStep) currentPanel).exit();
			}
			if (panel instanceof SwgWizerdStep) {
				((SwgWizerdStep) panel).preShow();
			}
			// revalidate and repaint are needed because the component is swapped inside a
			// container that may already be visible; shown runs last, after the new layout.
			if (currentPanel != null) {
				remove(currentPanel);
			}
			currentPanel = panel;
			add(panel, BorderLayout.CENTER);
			revalidate();
			repaint();
			if (panel instanceof SwgWizerdStep) {
				((SwgWizerdStep) panel).shown();
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.toString(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void close() {
		if (window != null) {
			window.dispose();
		}
	}

	@Override
	public void cancelButtonAction() {
		isExecute = false;
		close();
	}

	/**
	 * ソース指定のステップからウィザードをダイアログで表示します。
	 * @param ownerCompo 親コンポーネント
	 * @return 取込（エクスチェンジ）を実行した場合は true
	 */
	public boolean showAsDialog(Component ownerCompo) throws Exception {
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Being modal, setVisible below blocks until the dialog is disposed, and only then is
		// isExecute returned.
		dialog.setModal(true);
		dialog.setResizable(true);
		// Default closing is disabled so the window close button goes through cancelButtonAction,
		// which clears isExecute before disposing the dialog.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				cancelButtonAction();
			}
		});
		dialog.setTitle(ImptWords.getInstance().データ取込指示);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		setPanel(ImptImportSourceConditionPanel.class.getName());
		SwgUtil.setCenter(dialog, 800.0, 560.0);
		dialog.setVisible(true);
		return isExecute;
	}
}
