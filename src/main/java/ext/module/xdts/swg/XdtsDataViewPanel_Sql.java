/*
 * Data-view panel whose condition is a hand-written SQL statement held in an XdtsCustomSql.
 * setCustomSql supplies the record and sets the title, and createConditionNode puts an SQL editor
 * in each tab. validateCondition checks the editor text, and createRequest sends that text with
 * the profile id to the dataView method of XdtsDataViewRMO. Buttons save the SQL into the record,
 * save a copy as a new record, or ask a stub to build an extraction condition from the SQL and
 * hand it to XdtsFxLauncher.
 */
package ext.module.xdts.swg;

import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.fx.XdtsConditionBasePane;
import ext.module.xdts.fx.XdtsFxLauncher;
import ext.module.xdts.fx.XdtsSqlEditPane;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.rmo.XdtsDataViewRMO;
import ext.module.xdts.stub.XdtsExtractionConditionStub;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class XdtsDataViewPanel_Sql extends XdtsAbstractDataViewPanel
{
	private static final long serialVersionUID = 4460877028057492016L;

	/**
	 * Editor of the most recently built tab; validation, the request and the save actions all read
	 * this one.
	 */
	XdtsSqlEditPane sqlEditPanel;
	protected SwgButton saveButton = new SwgButton(XdtsWords.getInstance().saveSql);
	protected SwgButton saveAsNewButton = new SwgButton(XdtsWords.getInstance().saveAsNewSql);
	protected SwgButton createConditionButton = new SwgButton("抽出条件作成");
	/**
	 * Null until setCustomSql is called, or until the first tab creates an empty record.
	 */
	private XdtsCustomSql customSql;


	public XdtsDataViewPanel_Sql() throws Exception
	{
		super();
	}




	@Override
	protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception
	{
		XdtsConditionBasePane conditionBasePane = new XdtsConditionBasePane();
		sqlEditPanel = new XdtsSqlEditPane();
		if (preConditionNode == null)
		{
			// The first tab falls back to a new empty record, so customSql is non-null from here
			// on.
			if (customSql == null)
			{
				customSql = new XdtsCustomSql();
			}
			sqlEditPanel.setSql(customSql.sql);
		}
		else
		{
			// A later tab copies the SQL text from the previous tab's editor, not from customSql.
			XdtsConditionBasePane previousPane = (XdtsConditionBasePane) preConditionNode;
			XdtsSqlEditPane previousSqlEditPanel = (XdtsSqlEditPane) previousPane.getCenter();
			sqlEditPanel.setSql(previousSqlEditPanel.getSql());
		}
		setTitle(customSql.name);

		conditionBasePane.setCenter(sqlEditPanel);

		FxUtil.defaultInitialize(conditionBasePane);
		return conditionBasePane;
	}




	class InnerConditionPane extends FxFlowPane
	{
		XdtsSqlEditPane sqlEditPanel = new XdtsSqlEditPane();


		public InnerConditionPane() throws Exception
		{
			super(FxFlowPane.VERTICAL_TOP);
		}
	}




	@Override
	protected void optionControlSetup(JPanel conditionControlPanel) throws Exception
	{
		super.optionControlSetup(conditionControlPanel);

		saveButton.addActionListener(this.actionListener);
		saveButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("floppy_disk_64x64.png")));
		conditionControlPanel.add(saveButton);

		// Save-as-new is offered only for a record with a positive data id; a copy made by
		// save-as-new gets -1.
		if (customSql.getDataId() > 0L)
		{
			saveAsNewButton.addActionListener(this.actionListener);
			saveAsNewButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("floppy_disk_64x64.png")));
			conditionControlPanel.add(saveAsNewButton);
		}

		createConditionButton.addActionListener(this.actionListener);
		createConditionButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("form_64x64.png")));
		conditionControlPanel.add(createConditionButton);
	}




	@Override
	protected boolean validateCondition() throws Exception
	{
		// When errors are found, the list is shown in an error dialog and false is returned.
		BcResult result = XdtsUtil.validateSql(sqlEditPanel.getSql());
		if (result.hasError())
		{
			Component msgComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
			SwgOptionPane.showMessageDialog(this, msgComponent, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}




	@Override
	protected RmiRequest createRequest() throws Exception
	{
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = getProfile().getDataId();

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		rmiReq.addData(processCondition);
		rmiReq.addData(sqlEditPanel.getSql());
		return rmiReq;
	}




	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);
		if (ev.getSource() == saveButton)
		{
			// Updates the current record in place with the profile id and the editor text before
			// handing it to the launcher.
			this.customSql.profileId = getProfile().getDataId();
			this.customSql.sql = sqlEditPanel.getSql();
			XdtsFxLauncher.customSqlPane(this.customSql, null);
		}
		else if (ev.getSource() == saveAsNewButton)
		{
			// Resetting the object id and data id to -1 separates the clone from the original
			// record's ids; the original is left unchanged.
			XdtsCustomSql newCustomSql = (XdtsCustomSql) this.customSql.clone();
			newCustomSql.setObjectId(-1L);
			newCustomSql.setDataId(-1);
			newCustomSql.sql = sqlEditPanel.getSql();
			XdtsFxLauncher.customSqlPane(newCustomSql, null);
		}
		else if (ev.getSource() == createConditionButton)
		{
			SqlContext sqlContext = SqlContextFactory.getSqlContext(getProfile().productId);
			// The stub builds the condition from the SQL text; on error, the messages are shown
			// and nothing is launched.
			BcResult result = XdtsExtractionConditionStub.getInstance().createExtractionCondition(getProfile().getDataId(), sqlEditPanel.getSql());
			if (result.hasError())
			{
				Component msgComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
				SwgOptionPane.showMessageDialog(this, msgComponent, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
				return;
			}

			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) result.getUserObject();
			XdtsFxLauncher.extractionCondition(sqlContext, extractionCondition);
		}
	}




	@Override
	protected void windowOpened(WindowEvent ev) throws Exception
	{
		FxPlatform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The focus request runs on the JavaFX thread once the window has opened.
				sqlEditPanel.sqlTextArea.requestFocus();
			}
		});
	}




	@Override
	protected String getConditionTitle() throws Exception
	{
		return BcWords.getInstance().extractionCondition + "(SQL)";
	}




	@Override
	protected Image getIconImage() throws Exception
	{
		return AwtImageHelper.getImage("sql_48x48.png");
	}




	public XdtsCustomSql getCustomSql() throws Exception
	{
		return customSql;
	}




	public void setCustomSql(XdtsCustomSql customSql) throws Exception
	{
		this.customSql = customSql;
		// Reads name at once, so customSql must not be null.
		setTitle(customSql.name);
	}

}
