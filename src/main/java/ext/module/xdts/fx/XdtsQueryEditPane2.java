/*
 * Builds a vertical form with an SQL text area above a combo box of GRANT/REVOKE statement
 * templates. Choosing a template appends it to the text area with a trailing semicolon, starting
 * on a new line when the area already holds text. The constructor keeps the given stage and builds
 * the form once through setComponent.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.stage.Stage;

class XdtsQueryEditPane2 extends FxBorderPane {

	FxFlowPane		centerPane		= new FxFlowPane(FxFlowPane.VERTICAL_TOP);

	FxTextArea		textArea		= new FxTextArea();
	FxComboBox		templeteComboBox	= new FxComboBox();
	Stage			stage;

	/**
	 * The ${tableName} and role parts are appended as written; nothing in this class replaces
	 * them, so the user edits them in the text area.
	 */
	String[]		templete		= new String[] { "GRANT ALL ON TABLE ${tableName} TO role", "GRANT SELECT, UPDATE, INSERT ON ${tableName} TO role", "REVOKE ALL ON ${tableName} FROM role", "REVOKE SELECT, UPDATE, INSERT ON ${tableName} FROM role", };

	public XdtsQueryEditPane2(Stage stage) throws Exception {
		this.stage = stage;
		setComponent();
	}

	protected void setComponent() throws Exception {
		FxNodeUnit nodeUnit = null;
		textArea.setPrefColumnCount(60);
		textArea.setPrefRowCount(8);

		nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().sql), textArea);
		centerPane.addNodeUnit(nodeUnit);

		// The listener reacts only to value changes, so choosing the template that is already
		// selected appends nothing.
		templeteComboBox.valueProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {
				// The line separator is added only when text exists, so the first statement starts
				// at the top: an empty area gives "GRANT ...;", and a second pick adds a new line
				// and then the next statement.
				if (!BcStringUtil.isEmpty(textArea.getText())) {
					textArea.appendText(BcStringUtil.lineSeparator);
				}
				textArea.appendText(newValue);
				textArea.appendText(BcStringUtil.SEMICOLON_STR);
			}
		});
		templeteComboBox.setPrefWidth(400.0);
		// Items are added after the listener is registered, but adding items does not change the
		// selected value, so nothing is appended while the form is built.
		for (int i = 0; i < templete.length; i++) {
			templeteComboBox.getItems().add(templete[i]);
		}

		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().sqlTemplate), templeteComboBox);
		centerPane.addNodeUnit(nodeUnit);

		setCenter(centerPane);

	}

	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}
}
