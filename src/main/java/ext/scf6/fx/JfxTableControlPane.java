/*
 * Provides the bar under a result table: a read-only row-count field and refresh, export and print
 * buttons, plus an optional display-settings button. setData stores the column model, table model
 * and context that export, print and the settings dialog work on. setTmpControler must be called
 * before the buttons are used: it binds the count field to the controller's rowCountProperty, and
 * refresh and settings raise TmpEvents through that controller.
 */
package ext.scf6.fx;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiUtil;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf.util.ScfFileUtil;
import ext.scf4.fx.HfxExportWizard;
import ext.scf4.fx.TmpControler;
import ext.scf4.fx.TmpEvent;
import ext.scf4.table.ScfDisplayContext;
import ext.scf5.swg.IswgDocumentViewer;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;

import javax.swing.table.TableModel;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * テーブルステータス表示
 */
public class JfxTableControlPane extends FxDecoratePane{

	/**
	 * setupControl is overridable and runs from this constructor, so a subclass override runs
	 * before the subclass's own field initializers.
	 */
	public JfxTableControlPane() throws Exception{
		setupControl();
	}

	protected FxTextField textField = new FxTextField();

	protected Button refreshButton;

	protected Button exportButton;

	protected Button printButton;

	protected Button displaySettingButton;

	protected String title;
	protected int preFromIndex = -1;
	protected int preToIndex = -1;

	protected ScfDisplayContext displayContextOrigin;
	protected BcTableColumnModel swgTableColumnModel;
	protected TableModel swgTableModel;
	protected BcTableContext tableContext;

	/**
	 * Every control is added to group 0, so the buttons appear in the order they are added, after
	 * the count field.
	 */
	int groupNumber = 0;

	protected void setupControl() throws Exception{
		getControlPane().setAlignmentPos(Pos.CENTER_LEFT);

		textField.setEditable(false);

		getControlPane().addControl(groupNumber, textField);

		refreshButton = new FxButton();
		refreshButton.setOnAction(actionEventHandler);
		refreshButton.setGraphic(FxImageHelper.createImageView_icon("refresh_64x64.png"));
		refreshButton.setTooltip(new Tooltip(BcWords.getInstance().refresh));
		getControlPane().addControl(groupNumber, refreshButton);

		exportButton = new FxButton();
		exportButton.setOnAction(actionEventHandler);
		exportButton.setGraphic(FxImageHelper.createImageView_icon("export_64x64.png"));
		exportButton.setTooltip(new Tooltip(BcWords.getInstance().export));
		getControlPane().addControl(groupNumber, exportButton);

		printButton = new FxButton();
		printButton.setOnAction(actionEventHandler);
		printButton.setGraphic(FxImageHelper.createImageView_icon("printer_64x64.png"));
		printButton.setTooltip(new Tooltip(BcWords.getInstance().print));
		getControlPane().addControl(groupNumber, printButton);

	}

	public void setData(BcTableColumnModel swgTableColumnModel, TableModel swgTableModel, BcTableContext tableContext) throws Exception{
		BcLogUtil.debug("######### setData:swgTableModel="+swgTableModel+"this.hashCode()="+this.hashCode());


		this.swgTableColumnModel = swgTableColumnModel;
		this.swgTableModel = swgTableModel;
		this.tableContext = tableContext;

		// The title, which names the export file, is only set from the table name when a context
		// is given.
		if (tableContext != null){
			setTitle(tableContext.tableName);
		}

	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);

		if (ev.getSource() == refreshButton){
			// Event type 1 is handled by the data view's handleEvent_L2, which reloads the table
			// with its current request.
			TmpEvent tmpEvent = new TmpEvent(this, 1);
			tmpControler.reload(tmpEvent);
		}else if (ev.getSource() == exportButton){
			// The default export path comes from the current title, so it depends on setData
			// having provided a context.
			String filePath = ScfFileUtil.createFilePath(getTitle());

			HfxExportWizard exportWizard = new HfxExportWizard();
			exportWizard.setCondition(PoiUtil.createExportCondition(), swgTableColumnModel, swgTableModel, new File(filePath));

			exportWizard.show(getScene().getWindow());

		}else if (ev.getSource() == printButton){
			printButtonAction();

		}else if (ev.getSource() == displaySettingButton){
			displaySettingButtonAction();
		}
	}

	public void setDisplaySettingButton(boolean disp) throws Exception{

		// Creating or removing the button only happens when it is missing or present, so repeated
		// calls with the same flag change nothing.
		if (disp){
			if (displaySettingButton == null){
				displaySettingButton = new FxButton();
				displaySettingButton.setOnAction(actionEventHandler);
				displaySettingButton.setGraphic(FxImageHelper.createImageView_icon("gear_64x64.png"));
				displaySettingButton.setTooltip(new Tooltip(BcWords.getInstance().configuration));

				getControlPane().addControl(groupNumber, displaySettingButton);
			}
		}else{
			if (displaySettingButton != null){

				getControlPane().removeControl(displaySettingButton);
				displaySettingButton = null;
			}
		}

	}

	protected void displaySettingButtonAction() throws Exception{

		JfxDisplayContextPane displayContextPane = new JfxDisplayContextPane();

		// Needs a non-null tableContext from setData, since its title is read here.
		displayContextPane.tableDisplayContextPanel.setTargetData(swgTableColumnModel, tableContext.title, displayContextOrigin);

		ScfDisplayContext displayContext = displayContextPane.show(FxUtil.getWindow(this));

		// A null result from the dialog means nothing is reloaded. Otherwise an event of type 2
		// carries the new display context as its userObject.
		if (displayContext != null){
			TmpEvent tmpEvent = new TmpEvent(this, 2);
			tmpEvent.userObject = displayContext;

			tmpControler.reload(tmpEvent);
		}
	}

	protected void printButtonAction() throws Exception{
		// Loads the general table template form and fills it with the stored models and context to
		// build the document shown in the print preview.
		DcfPage templatePage = DcmnDocumentTemplateStub.getInstance().getDocForm("general_table.dfm");
		DcmcSimpleDocumentGenerator documentGenerator = new DcmcSimpleDocumentGenerator();
		documentGenerator.setTemplatePage(templatePage);

		DcfBook dcfBook = documentGenerator.doGenerate(swgTableModel, swgTableColumnModel, tableContext, DcmnClientModule.getInstance().getReplaceProperties());

		IswgDocumentViewer.printPreview_v1(dcfBook, tableContext.title);
	}

	TmpControler tmpControler;

	public void setTmpControler(TmpControler tmpControler){
		this.tmpControler = tmpControler;
		this.tmpControler.rowCountProperty.addListener((observable, oldValue, newValue) -> {
			String str = null;
			try{
				// For a count of 120 the field shows BcNumberUtil's text for 120 followed by " 件".
				// If formatting fails the error is logged and the field is set to null.
				str = BcNumberUtil.toString(newValue) + " 件";
			}catch (Exception ex){
				BcLogUtil.error(ex);
			}
			textField.setText(str);
		});
	}

}
