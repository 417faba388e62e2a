/*
 * Data-view panel whose condition tab is built from an XdtsExtractionCondition and a user setting.
 * setData supplies the first pair, createConditionNode stores the pair on the tab node and lays
 * out its control units in a vertical flow, and createRequest writes the edited controls back into
 * the model. It then generates a SELECT for the profile's database product and sends it with the
 * profile id to the dataView method of XdtsDataViewRMO. Each new tab clones the previous tab's
 * pair, and fxCondition and conditionBasePane2 track the most recently built tab. Events from
 * searchButton open a modal search pane, with JavaFX hosted inside Swing.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCloneUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.swg.SwgButton;
import ext.module.xdts.common.XdtsSqlCreator;
import ext.module.xdts.fx.XdtsConditionBasePane;
import ext.module.xdts.fx.XdtsConditionHandler;
import ext.module.xdts.fx.XdtsConditionModelToFx;
import ext.module.xdts.fx.XdtsControlUnit;
import ext.module.xdts.fx.XdtsFxCondition;
import ext.module.xdts.fx.XdtsFxToConditionModel;
import ext.module.xdts.fx.XdtsSearchFunctionPane;
import ext.module.xdts.fx.XdtsUiEventHandler;
import ext.module.xdts.fx.Y_ConditonEvent;
import ext.module.xdts.fx.Y_FxErrorHandle;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.rmo.XdtsDataViewRMO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class XdtsDataViewPanel_Auto extends XdtsAbstractDataViewPanel implements XdtsConditionHandler
{
	SwgButton convToQueryButton;
	SwgButton saveQueryButton;
	SwgButton saveAsNewSqlButton;
	SwgButton searchButton;// search function

	/**
	 * Shared with the current tab's user data; createSql writes the edited control values into it
	 * before generating SQL.
	 */
	XdtsExtractionCondition extractionCondition;
	XdtsUserSetting userSetting;
	String fileName;
	String otherFileName;

	/**
	 * Last pane built by createConditionNode_L2; controlChanged rebuilds its content in place.
	 */
	XdtsConditionBasePane conditionBasePane2;
	boolean isEdit;
	XdtsFxCondition fxCondition;


	public XdtsDataViewPanel_Auto() throws Exception
	{
		super();

	}




	@Override
	protected void optionControlSetup(JPanel conditionControlPanel) throws Exception
	{
		super.optionControlSetup(conditionControlPanel);

	}




	/**
	 * Must run before the first createConditionNode, which uses these fields when there is no
	 * previous tab.
	 */
	public void setData(XdtsExtractionCondition extractionCondition, XdtsUserSetting userSetting, boolean isEdit) throws Exception
	{
		this.extractionCondition = extractionCondition;
		this.userSetting = userSetting;
		this.isEdit = isEdit;
	}




	@Override
	protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception
	{
		XdtsConditionBasePane conditionBasePane = new XdtsConditionBasePane();
		// a new tab starts from clones of the previous tab's condition and setting
		if (preConditionNode != null)
		{
			// The user data is the {condition, setting} pair stored below, at index 0 and index 1.
			Object[] userData = (Object[]) preConditionNode.getUserData();
			extractionCondition = (XdtsExtractionCondition) userData[0];
			extractionCondition = BcCloneUtil.createClone(extractionCondition);
			XdtsUserSetting userSettingPre = (XdtsUserSetting) userData[1];
			userSetting = BcCloneUtil.createClone(userSettingPre);
		}
		// Stored on the node so that a later tab can read the pair back through preConditionNode.
		Object[] userData =
		{ extractionCondition, userSetting };
		conditionBasePane.setUserData(userData);
		createConditionNode_L2(conditionBasePane, userSetting);
		return conditionBasePane;
	}




	protected void createConditionNode_L2(XdtsConditionBasePane conditionBasePane, XdtsUserSetting userSetting) throws Exception
	{
		XdtsConditionModelToFx conditionModelToFx = new XdtsConditionModelToFx();
		// Replaces the shared fxCondition, so createSql reads the controls of the pane built most
		// recently.
		fxCondition = conditionModelToFx.createFxCondition(extractionCondition, userSetting, false);

		FxFlowPane flowPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
		flowPane.rowSpace = 6.0;

		List<XdtsControlUnit> controlUnitList = new ArrayList<>();
		// Units are gathered in selectContextList order, skipping contexts with no entry in
		// controlUnitMap1, and are then sorted before layout.
		for (XdtsSelectContext selectContext : extractionCondition.selectContextList)
		{
			List<XdtsControlUnit> controlUnitListPart = fxCondition.controlUnitMap1.get(selectContext.id);
			if (controlUnitListPart == null) continue;
			controlUnitList.addAll(controlUnitListPart);
		}
		XdtsConditionModelToFx.sortControlUnit(controlUnitList, true);

		for (XdtsControlUnit controlUnit : controlUnitList)
		{
			flowPane.addNodeUnit(controlUnit.nodeUnit);
		}

		// Setting the center replaces any flow pane left by an earlier build of the same pane.
		conditionBasePane.setCenter(flowPane);
		FxUtil.defaultInitialize(conditionBasePane);
		conditionBasePane2 = conditionBasePane;
	}

	protected Y_FxErrorHandle.Silent<Y_ConditonEvent> conditonEventHandler = new Y_FxErrorHandle.Silent<Y_ConditonEvent>()
	{
		@Override
		public void handle(Y_ConditonEvent ev) throws Exception
		{}
	};

	/**
	 * Exposes the handler above as a JavaFX EventHandler through Y_FxErrorHandle.wrap.
	 */
	EventHandler<Y_ConditonEvent> conditonEventHandler1 = Y_FxErrorHandle.wrap(conditonEventHandler);


	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		super.actionPerformed2(ev);
		if (ev.getSource() == convToQueryButton)
		{

		}
		else if (ev.getSource() == searchButton)
		{
			// Runs on the Swing event thread because the dialog below is a modal Swing dialog.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						XdtsSearchFunctionPane searchFunctionPane = new XdtsSearchFunctionPane();
						searchFunctionPane.setData(getProfile().getDataId(), extractionCondition);
						FxScene fxScene = new FxScene(searchFunctionPane);

						// The JFXPanel hosts the JavaFX search pane inside the Swing dialog.
						JFXPanel jfxPanel = new JFXPanel();
						jfxPanel.setScene(fxScene);

						XdtsConditionTempPanel conditionTempPanel = new XdtsConditionTempPanel();
						conditionTempPanel.add(jfxPanel, BorderLayout.CENTER);

						// closeWindow disposes the host dialog, which lets the search pane end the
						// modal wait by itself.
						class UiEventHandler implements XdtsUiEventHandler<Object>
						{
							@Override
							public boolean windowClosing(Object param) throws Exception
							{
								return true;
							}




							@Override
							public void closeWindow(Object param) throws Exception
							{
								conditionTempPanel.close();
							}
						}

						UiEventHandler uiEventHandler = new UiEventHandler();
						searchFunctionPane.uiEventHandler = uiEventHandler;
						// Blocks until the dialog is disposed, after which isCompleted is read
						// from the pane.
						conditionTempPanel.showAsDialog(XdtsDataViewPanel_Auto.this, "aaaaaaa");
						boolean isCompleted = searchFunctionPane.isCompleted;
					}
					catch (Exception ex)
					{
						BcLogUtil.error(ex);
					}
				}
			});
		}
	}




	@Override
	protected void windowOpened(WindowEvent ev) throws Exception
	{
		FxPlatform.runLater(new Runnable()
		{
			@Override
			public void run()
			{}
		});
	}




	@Override
	protected RmiRequest createRequest() throws Exception
	{
		// The request carries two data items, in this order: the process condition with the
		// profile id, then the SQL text.
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = getProfile().getDataId();

		String sql = createSql();

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		rmiReq.addData(processCondition);
		rmiReq.addData(sql);
		return rmiReq;
	}




	@Override
	public void controlChanged(Object ev) throws Exception
	{
		// The rebuild runs on the JavaFX thread because it replaces scene nodes; errors are logged
		// there.
		FxPlatform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					createConditionNode_L2(conditionBasePane2, userSetting);
				}
				catch (Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
		});
	}




	protected String createSql() throws Exception
	{
		Node conditionNode = getConditionNode();
		// Returns null when the current condition node is not a condition pane built by this
		// class.
		if (!(conditionNode instanceof XdtsConditionBasePane)) return null;

		// The profile's product id selects the SQL context used for the dialect.
		SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(getProfile().productId);
		SqlContext sqlContext = SqlContextFactory.getSqlContext(databaseProduct);

		XdtsFxToConditionModel fxToConditionModel = new XdtsFxToConditionModel();
		// Copies the on-screen control values into extractionCondition and userSetting, so it must
		// come before the SQL is created from those models.
		fxToConditionModel.storeData(sqlContext, extractionCondition, fxCondition, userSetting);

		XdtsSqlCreator sqlCreator = new XdtsSqlCreator();
		String sql = sqlCreator.createSelectString(sqlContext, extractionCondition, userSetting);
		return sql;
	}

}
