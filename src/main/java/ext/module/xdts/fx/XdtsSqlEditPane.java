/*
 * An SQL editing pane built around a text area, with a combo box of statement templates. Choosing
 * a template appends it and a semicolon to the text, adding a line separator first when the area
 * already holds text. getSql and setSql read and replace the whole text, and every action event
 * routed here clears isCompleted.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.layout.VBox;

/**
 * SQL文編集Panel
 */
public class XdtsSqlEditPane extends FxBorderPane {
	
	protected VBox vBox = new VBox();
	
	protected FxComboBox templeteComboBox = new FxComboBox();
	
	public FxTextArea sqlTextArea = new FxTextArea();
	
	public XdtsUiEventHandler uiEventHandler;
	
	public boolean isCompleted;
	
	/**
	 * The ${tableName} placeholder and the literal role stay as written, because the listener
	 * appends each template unchanged.
	 */
	String[] templete = {
		"TRUNCATE ${tableName}",
		"DELETE FROM ${tableName}",
		"DROP TABLE ${tableName}",
		"GRANT ALL ON TABLE ${tableName} TO role",
		"GRANT SELECT, UPDATE, INSERT ON ${tableName} TO role",
		"REVOKE ALL ON ${tableName} FROM role",
		"REVOKE SELECT, UPDATE, INSERT ON ${tableName} FROM role"
	};
	
	public XdtsSqlEditPane() throws Exception {
		super();
		
		setComponent();
	}
	
	protected void setComponent() throws Exception {
		
		// Example: with "SELECT 1" in the area, choosing "DROP TABLE ${tableName}" gives "SELECT
		// 1", a line separator, then "DROP TABLE ${tableName};". Picking the item that is already
		// selected does not fire the listener, since the value does not change.
		templeteComboBox.valueProperty().addListener(new ChangeListener<String>(){
			@Override
			public void changed(ObservableValue observable, String oldValue, String newValue) {
				
				if(!BcStringUtil.isEmpty(sqlTextArea.getText())) {
					sqlTextArea.appendText(BcStringUtil.lineSeparator);
				}
				sqlTextArea.appendText(newValue);
				sqlTextArea.appendText(BcStringUtil.SEMICOLON_STR);
			}
		});
		templeteComboBox.setPrefWidth(400);
		
		// The listener is registered before the items are added; adding items does not change the
		// selected value, so nothing is appended here.
		for(int i = 0; i < templete.length; i++) {
			templeteComboBox.getItems().add(templete[i]);
		}
		
		setCenter(sqlTextArea);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		// Reset on every action event handled by this pane, after the superclass has handled it.
		isCompleted = false;
	}
	
	/**
	 * SQL文字列を返します。
	 */
	public String getSql() {
		return sqlTextArea.getText();
	}

	/**
	 * SQL文字列を設定します。
	 */
	public void setSql(String sql) {
		sqlTextArea.setText(sql);
	}
}
