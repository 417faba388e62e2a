/*
 * Table cell whose graphic is built from the column's MmdField metadata. updateItem, startEdit and
 * cancelEdit all go through getGraphicNode, which aligns the cell, converts the value and asks
 * FxTableUtil for a number, calendar, boolean, Swing or text node, in that order. The controls are
 * created lazily once per cell and reused as the cell is recycled across rows. Edits commit when
 * an inner field loses focus or the check box changes, and commitEdit also writes the value into
 * the row by the column's index.
 */
package ext.lib.fx.table;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdDefaultRenderingConverter;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.mmd.MmdUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcCellAttribute;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.util.FxUtil;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingNode;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TextField;

public class FxTableCell<S, T> extends TableCell<S, T>{

	/**
	 * Supplies the mmdField used for rendering and the index under which committed values are
	 * stored.
	 */
	private FxTableColumn tableColumn;

	private Label label;
	private FxTextField textField;
	private FxNumberField numberField;
	
	private FxCheckBox checkBox;


	

	private SwingNode swingNode;
	
	
	/**
	 * True only while getGraphicNode builds a node, so check box selection changes made during
	 * that build are not committed as edits.
	 */
	private boolean isSettinng;
	
	public FxTableCell(FxTableColumn tableColumn) throws Exception {
		this.tableColumn = tableColumn;

		// Editability is read from the column once, when the cell is created.
		this.setEditable(tableColumn.isEditable());
		
	}



	// セルの表示処理
	@Override
	public void updateItem(T value, boolean empty) {
		super.updateItem(value, empty);

		// Empty cells drop their graphic; otherwise a recycled cell would keep showing the
		// previous row's node.
		if (empty) {
			setGraphic(null);
			return;
		}

		Node node = getGraphicNode(false, value);

		setGraphic(node);
	}

	// セル編集開始時の処理
	@Override
	public void startEdit() {
		super.startEdit();

		Node node = this.getGraphicNode(true, this.getItem());

		setGraphic(node);
		// Focusing the edit control lets it take input at once, and the later loss of that focus
		// is what triggers the commit in the inner fields.
		node.requestFocus();
	}

	@Override
	public void commitEdit(T newValue) {
		super.commitEdit(newValue);
		
		// After the standard commit, the value is also written into the row at getIndex() under
		// the column's index, so the row data itself changes.
		FxTableUtil.setCellValue(this.getTableView(), this.getIndex(), tableColumn.index, newValue);

		
	}

	@Override
	public void cancelEdit() {
		super.cancelEdit();

		Node node = this.getGraphicNode(false, this.getItem());

		setGraphic(node);
	}

	// 表示用ノードの取得。必要であれば生成する
	protected Node getGraphicNode(boolean isEdit, T cellValue) {

		// The flag is cleared below even when an Exception is caught, so the check box listener
		// resumes committing after every build.
		this.isSettinng = true;

		Node node = null;
		try {
			// isEdit=編集モードか? false=参照モード。

			node = this.getGraphicNode_L2(isEdit, cellValue);
		} catch (Exception ex) {
			// A build failure is shown as the exception message in the label instead of leaving
			// updateItem or startEdit.
			this.getLabel().setText(ex.getMessage());
			node = this.getLabel();
		}

		this.isSettinng = false;

		return node;
	}

	protected Node getGraphicNode_L2(boolean isEdit, T cellValue) throws Exception {

		// MMDのデータクラス用
		MmdField mmdField = tableColumn.mmdField;
		
		// Without metadata, a default MmdField is used so alignment and rendering still have a
		// field to read.
		if (mmdField == null) {
			// 汎用項目として処理する
			mmdField = new MmdField();
		}
		// セルの水平方向位置
		HPos cellHPos = FxUtil.toHPos(MmdUtil.getHorizonalAlignment(mmdField));
		// セルの縦横方向位置
		Pos cellPos = FxUtil.toPos(cellHPos, VPos.CENTER);

		// 自セルの縦横方向位置設定
		this.setAlignment(cellPos);

		Object convertedValue = null;
		Class valueClass = null;

		MmdRenderingConverter renderingConverter = MmdDefaultRenderingConverter.getInstance();
		
		// For a null value the declared dataClass picks the builder and convertedValue stays null;
		// if dataClass is also null, only the text builder runs.
		if (cellValue == null) {
			// データが未設定の場合は、項目定義のデータクラスを使用する
			valueClass = mmdField.dataClass;
		} else {
		convertedValue = cellValue;
		// 表示コンバータが設定されている場合は、変換後の値を取得
		if (!BcStringUtil.isEmpty(mmdField.renderingConverterClassName)) {
			// A named converter is loaded and instantiated on every build, replacing the default
			// converter for this call.
			Class clazz = Class.forName(mmdField.renderingConverterClassName);
			renderingConverter = (MmdRenderingConverter) BcReflectUtil.getInstance(clazz);
		}

		convertedValue = renderingConverter.convertValue(mmdField, cellValue);
		// The class of the converted value, not of the raw one, decides which builder below takes
		// the cell.
		valueClass = convertedValue.getClass();
		}
		
		BcCellAttribute cellAttribute = FxTableUtil.getCellAttribute(this);

		Node node = null;

		// The first non-null node wins, so a class accepted by an earlier builder never reaches a
		// later one, and text is the fallback for the rest.
		if (valueClass != null) {
			node = FxTableUtil.getCellNode_Number(mmdField, valueClass, convertedValue, isEdit, renderingConverter, this.getLabel(), this.getNumberField(),cellAttribute);
			if (node != null) {
				return node;
			}

			node = FxTableUtil.getCellNode_Calendar(mmdField, valueClass, convertedValue, isEdit, this.getLabel(),cellAttribute);
			if (node != null) {
				return node;
			}

			node = FxTableUtil.getCellNode_Boolean(mmdField, valueClass, convertedValue, isEdit, this.getCheckBox(), this.getLabel(),cellAttribute);
			if (node != null) {
				return node;
			}

			node = FxTableUtil.getCellNode_jComponent(mmdField, valueClass, convertedValue, isEdit, this.getSwingNode());
			if (node != null) {
				return node;
			}
		}

		node = FxTableUtil.getCellNode_text(mmdField, convertedValue, isEdit, this.getLabel(), this.getTextField(),cellAttribute);

		return node;

	}

	protected Label getLabel() {
		if (label != null) {
			return label;
		}

		label = new InnerLabel();
		return label;
	}

	protected TextField getTextField() {
		if (textField != null) {
			return textField;
		}

		textField = createTextField();

		return textField;
	}

	protected FxTextField createTextField() {
		return new InnerTextField();
	}

	protected FxNumberField getNumberField() {
		if (numberField != null) {
			return numberField;
		}

		numberField = createNumberField();
		return numberField;
	}

	protected FxNumberField createNumberField() {
		return new InnerNumberField();
	}

	protected CheckBox getCheckBox() {
		if (checkBox != null) {
			return checkBox;
		}
		checkBox = new FxCheckBox();

		// 選択状態が変わった場合に、値を登録する
		checkBox.selectedProperty().addListener((ov, oldValue, newValue) -> {
			if (!isSettinng) {
				this.commitEdit((T) newValue);
			}
		});

		// セルから離れた場合に、値を登録する
		checkBox.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
				// 編集セルを離れたか?
				if (!newValue) {
					Boolean value = checkBox.isSelected();					
					commitEdit((T) value);
				}
			}
		});

		return checkBox;
	}

	protected SwingNode getSwingNode() {
		if (swingNode != null) {
			return swingNode;
		}
		swingNode = new SwingNode();
		return swingNode;
	}

	// 内部ラベルクラス
	class InnerLabel extends Label {
		public InnerLabel() {
		}
	}

	// 内部数値フィールド
	public class InnerNumberField extends FxNumberField {
		@Override
		protected void focusOut() throws Exception {

			super.focusOut();

			// With metadata, the number is converted to the field's dataClass, so an Integer
			// column gets an Integer; without metadata its string form is committed; a null from
			// getBigDecimal commits null.
			BigDecimal bigDecimal = getBigDecimal();

			if (bigDecimal != null) {
				BcLogUtil.debug("bigDecimal=" + bigDecimal);
				
				if (tableColumn.mmdField != null) {
					
					Number number = BcNumberUtil.toNumber(bigDecimal,tableColumn.mmdField.dataClass);
					
					commitEdit((T) number);
				}
				else {
					commitEdit((T) bigDecimal.toString());
				}
			} else {
				commitEdit(null);
			}
		}
	}

	// 内部テキストフィールド
	public class InnerTextField extends FxTextField {
		@Override
		protected void focusOut() throws Exception {
			super.focusOut();
			// The text is committed as entered, with no conversion to the column's data class.
			commitEdit((T) this.getText());
		}
	}

}
