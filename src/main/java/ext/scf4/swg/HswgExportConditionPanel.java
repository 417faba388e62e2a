/*
 * Shows a form for CSV export settings and copies them to and from a PoiExportCondition object.
 * setExportCondition loads a condition into the combo boxes and check boxes and keeps a reference
 * to it. getExportCondition writes the current choices back into that same object and returns it,
 * so setExportCondition must be called first. Two listeners react while the user edits: picking a
 * field separator rewrites the destination path's extension, and picking an encoding enables or
 * disables the BOM option.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcStringUtil.LineSeparator;
import ext.base.io.BcFileUtil;
import ext.base.util.BcWords;
import ext.lib.poi.PoiConstants;
import ext.lib.poi.PoiConstants.FieldSeparator;
import ext.lib.poi.PoiConstants.QuotationMarkPolicy;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;

public class HswgExportConditionPanel extends SwgBorderPanel {

	//------------------------------------member
	private static final long serialVersionUID = 2430619727334187161L;

	/**
	 * Public because HswgExportDialog reads and writes the destination path directly through this
	 * field.
	 */
	public SwgTextField filePathField = new SwgTextField();
	protected JButton fileChooseButton = new JButton(BcWords.getInstance().browse);
	protected SwgFileChooser fileChooser = new SwgFileChooser();
	protected SwgComboBox formatTypeCombo = new SwgComboBox();
	protected SwgComboBox fieldSeparatorCombo = new SwgComboBox();
	protected SwgComboBox lineSeparatorCombo = new SwgComboBox();
	protected SwgComboBox quotationMarkPolicyCombo = new SwgComboBox();
	protected SwgCheckBox headerEnabledCheckBox = new SwgCheckBox();
	protected SwgComboBox encodingCombo = new SwgComboBox();
	protected SwgLabel bomLabel = new SwgLabel(BcWords.getInstance().bom);
	protected SwgCheckBox bomCheckBox = new SwgCheckBox();
	protected SwgCheckBox codeMapCheckBox = new SwgCheckBox();
	protected SwgCheckBox notVisibleCheckBox = new SwgCheckBox();

	/**
	 * Set only by setExportCondition; getExportCondition writes into this same instance and
	 * returns it, so calling the getter first fails on the null field.
	 */
	protected PoiExportCondition exportCondition;

	//------------------------------------constructor
	public HswgExportConditionPanel() throws Exception {

		formatTypeCombo.addItem(BcWords.getInstance().CSV);

		for( FieldSeparator fieldSeparator : FieldSeparator.values() ){
			fieldSeparatorCombo.addItem(fieldSeparator.note);;
		}
		// The listener is attached only after every separator has been added, so filling the list
		// does not run the extension rewrite in itemStateChanged2.
		fieldSeparatorCombo.addItemListener(itemListener);

		for( LineSeparator lineSeparator : LineSeparator.values() ){
			lineSeparatorCombo.addItem(lineSeparator.note);;
		}

		// The order of these two items is a rule: index 0 means necessary and index 1 means
		// always, both in setExportCondition and in getExportCondition.
		quotationMarkPolicyCombo.addItem(QuotationMarkPolicy.necessary.note);
		quotationMarkPolicyCombo.addItem(QuotationMarkPolicy.always.note);

		// Encoding names come from PoiUtil.charsetListDefault in list order; the strings
		// themselves are the combo items, so they are stored back into the condition unchanged.
		for( int ii=0; ii<PoiUtil.charsetListDefault.size(); ii++ ){
			String charsetName = PoiUtil.charsetListDefault.get(ii);
			encodingCombo.addItem(charsetName);
		}
		encodingCombo.addItemListener(itemListener);

		// Called directly because the encoding listener was attached after the list was filled, so
		// the BOM controls would otherwise not match the encoding selected at start.
		bomSetting();

		fileChooseButton.addActionListener(actionListener);
		fileChooser.setDialogType(SwgFileChooser.OPEN_DIALOG);
		fileChooser.setFileSelectionMode(SwgFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);

		setComponent();
	}

	protected void setComponent() throws Exception {

		SwgFormLayout formLayout = new SwgFormLayout();
		centerPanel.setLayout(formLayout);

		filePathField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 100));
		// Each SwgComponentUnit is one form row of a label and its controls; rows are added to
		// componentUnitList in the order they should appear.
		SwgComponentUnit componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().destination,SwgLabel.RIGHT)
			, filePathField, fileChooseButton
			);
		formLayout.componentUnitList.add(componentUnit);

		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().format,SwgLabel.RIGHT)
				, formatTypeCombo
				);

		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().fieldSeparator,SwgLabel.RIGHT)
					, fieldSeparatorCombo
					);
		formLayout.componentUnitList.add(componentUnit);

		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().lineSeparator,SwgLabel.RIGHT)
					, lineSeparatorCombo
					);
		formLayout.componentUnitList.add(componentUnit);

		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().quotationMark,SwgLabel.RIGHT)
					, quotationMarkPolicyCombo
					);
		formLayout.componentUnitList.add(componentUnit);

		componentUnit = new SwgComponentUnit(new SwgLabel("ヘッダ出力",SwgLabel.RIGHT)
					, headerEnabledCheckBox
					);
		formLayout.componentUnitList.add(componentUnit);

		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().encoding,SwgLabel.RIGHT)
					, encodingCombo
					);
		formLayout.componentUnitList.add(componentUnit);

		// bomLabel is kept as a field rather than created inline so bomSetting can enable or
		// disable it together with bomCheckBox.
		componentUnit = new SwgComponentUnit(bomLabel, bomCheckBox);
		formLayout.componentUnitList.add(componentUnit);

		componentUnit = new SwgComponentUnit(new SwgLabel("定数変換",SwgLabel.RIGHT)
					, codeMapCheckBox
					);
		formLayout.componentUnitList.add(componentUnit);

		componentUnit = new SwgComponentUnit(new SwgLabel("不可視列出力",SwgLabel.RIGHT)
					, notVisibleCheckBox
					);
		formLayout.componentUnitList.add(componentUnit);
	}

	public void setExportCondition(PoiExportCondition exportCondition) throws Exception {
		this.exportCondition = exportCondition;

		// Separators are stored as characters or strings in the condition but shown as their note
		// text, so they are converted to notes before selection.
		fieldSeparatorCombo.setSelectedItem(FieldSeparator.getNoteBySeparator(exportCondition.fieldSeparator));
		lineSeparatorCombo.setSelectedItem(LineSeparator.getNoteBySeparator(exportCondition.lineSeparator));
		// Any policy other than always, including null, selects index 0 (necessary).
		if( exportCondition.quotationMarkPolicy == QuotationMarkPolicy.always ) {
			quotationMarkPolicyCombo.setSelectedIndex(1);
		} else {
			quotationMarkPolicyCombo.setSelectedIndex(0);
		}
		headerEnabledCheckBox.setSelected(exportCondition.headerEnabled);
		// An empty or null encoding leaves the combo's current selection, the first charset by
		// default, in place.
		if( !BcStringUtil.isEmpty(exportCondition.encoding) ) encodingCombo.setSelectedItem(exportCondition.encoding);
		bomCheckBox.setSelected(exportCondition.bomEnabled);
		codeMapCheckBox.setSelected(exportCondition.codeMapEnabled);
		notVisibleCheckBox.setSelected(exportCondition.notVisibleEnabled);
	}
	public PoiExportCondition getExportCondition() throws Exception {

		// Each selected note is converted back into a separator value; getSelectedItem must not be
		// null here, which holds as long as the combos were filled in the constructor.
		exportCondition.fieldSeparator = FieldSeparator.getSeparatorByNote(fieldSeparatorCombo.getSelectedItem().toString());
		exportCondition.lineSeparator = LineSeparator.getSeparatorByName(lineSeparatorCombo.getSelectedItem().toString());
		// Index 1 gives always; 0, or an unexpected index such as -1 with nothing selected, falls
		// back to necessary.
		switch( quotationMarkPolicyCombo.getSelectedIndex() ) {
		case 1:
			exportCondition.quotationMarkPolicy = QuotationMarkPolicy.always;
			break;
		case 0:
		default:
			exportCondition.quotationMarkPolicy = QuotationMarkPolicy.necessary;
			break;
		}
		exportCondition.headerEnabled = headerEnabledCheckBox.isSelected();
		exportCondition.encoding = encodingCombo.getSelectedItem().toString();
		exportCondition.bomEnabled = bomCheckBox.isSelected();
		exportCondition.codeMapEnabled = codeMapCheckBox.isSelected();
		exportCondition.notVisibleEnabled = notVisibleCheckBox.isSelected();
		// The locale is not shown on the form; it is taken from the JVM default each time the
		// condition is read back.
		exportCondition.locale = Locale.getDefault();
		return exportCondition;
	}

	//----------------------------event handler
	// ActionLister *****************************************************
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		// Any existing path is preselected in the chooser; only APPROVE_OPTION changes the field,
		// while cancel or error leave the typed path as it was.
		if( ev.getSource() == fileChooseButton ) {
			fileChooser.resetChoosableFileFilters();
			if( !BcStringUtil.isEmpty(filePathField.getText()) ) {
				fileChooser.setSelectedFile(new File(filePathField.getText()));
			}
			switch( fileChooser.showDialog(this, BcWords.getInstance().select)) {
			case SwgFileChooser.APPROVE_OPTION:
				filePathField.setText(fileChooser.getSelectedFile().getPath());
				break;
			case SwgFileChooser.CANCEL_OPTION:
			case SwgFileChooser.ERROR_OPTION:
			}
		}
	}

	/**
	 * Wraps itemStateChanged2 so that its exceptions reach handleException instead of escaping
	 * from the Swing listener.
	 */
	protected ItemListener itemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent ev) {
			try {
				itemStateChanged2(ev);
			} catch(Exception ex) {
				handleException(ex);
			}
		}
	};
	public void itemStateChanged2(ItemEvent ev) {
		// A combo change fires DESELECTED for the old item and SELECTED for the new one; reacting
		// only to SELECTED handles each change once.
		if( ev.getStateChange() == ItemEvent.SELECTED ) {

			if( ev.getSource() == fieldSeparatorCombo ) {
				String extention = null;
				// Indexes follow the order of FieldSeparator.values() added in the constructor:
				// index 0 maps to the csv extension name and index 1 to tsv.
				switch( fieldSeparatorCombo.getSelectedIndex() ) {
				case 0:
					extention = PoiConstants.Extention.csv.name();
					break;
				case 1:
					extention = PoiConstants.Extention.tsv.name();
					break;
				}
				// An empty path is left alone; otherwise the path in the field is replaced by the
				// result of BcFileUtil.replaceExtention.
				if( !BcStringUtil.isEmpty(filePathField.getText()) ) {
					File file = BcFileUtil.replaceExtention(new File(filePathField.getText()), extention);
					filePathField.setText(file.getPath());
				}
			}else if( ev.getSource() == encodingCombo ) {
				bomSetting();
			}
		}
	}

	/**
	 * Enables the BOM option only while UTF-8 is selected.
	 */
	public void bomSetting() {
		// The comparison ignores case, so a selected "utf-8" also enables the BOM controls.
		boolean isUtf8 = BcStringUtil.equalsIgnoreCase((String)encodingCombo.getSelectedItem(),"UTF-8");
		bomCheckBox.setEnabled(isUtf8);
		bomLabel.setEnabled(isUtf8);
	}

} // end//////////////////////////////////////////////////////////////////////////
