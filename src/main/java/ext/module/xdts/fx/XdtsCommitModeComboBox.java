/*
 * Drop-down for choosing one of four commit modes, showing each mode's description. The position
 * of the selected item is mapped back through commitModes, so the item order must match that
 * array.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxComboBox;
import ext.module.xdts.common.XdtsConstants;

/**
 * コミットモードを選択するコンボボックスです。
 *
 * 選択肢は {@link XdtsConstants.CommitMode} の NULL 以外の値です。
 */
public class XdtsCommitModeComboBox extends FxComboBox {

	/** 選択肢のコミットモード */
	static final XdtsConstants.CommitMode[] commitModes = {
			XdtsConstants.CommitMode.TABLE,
			XdtsConstants.CommitMode.FINAL,
			XdtsConstants.CommitMode.AUTO,
			XdtsConstants.CommitMode.OFF,
	};

	public XdtsCommitModeComboBox() throws Exception {
		// Items are added in the order of commitModes, which getCommitMode relies on.
		for (XdtsConstants.CommitMode commitMode : commitModes) {
			getItems().add(commitMode.description);
		}
	}

	/**
	 * 選択されているコミットモードを返します。
	 * @return 未選択の場合は {@link XdtsConstants.CommitMode#NULL}
	 */
	public XdtsConstants.CommitMode getCommitMode() {
		int index = getSelectionModel().getSelectedIndex();
		XdtsConstants.CommitMode commitMode = XdtsConstants.CommitMode.NULL;
		// With no selection the index is -1, so NULL is returned.
		if (index >= 0) {
			commitMode = commitModes[index];
		}
		return commitMode;
	}
}
