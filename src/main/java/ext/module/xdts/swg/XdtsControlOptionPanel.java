/*
 * Modal chooser that shows the values of one column of one table in two tabs. Each tab is an
 * XdtsTemp1 loaded from an EtcQueryCondition built from the profile, model and field. The two
 * conditions differ only in ascending, and both are capped at rowLimit rows. showAsDialog blocks
 * until OK or cancel disposes the window and returns whether OK was pressed; after true, valueList
 * holds both tabs' selections.
 */
package ext.module.xdts.swg;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;
import ext.libx.etc.model.EtcQueryCondition;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class XdtsControlOptionPanel extends SwgDecoratePanel
{
	SwgTabbedPane tabbedPane = new SwgTabbedPane(JTabbedPane.TOP);
	XdtsProfile profile;
	MmdModel mmdModel;
	MmdField mmdField;
	/**
	 * Row cap for both queries, also shown in each tab label; for example, 40 gives a label ending
	 * in "40件".
	 */
	int rowLimit = 40;
	/**
	 * Reset to false by each showAsDialog and set true only by okButtonAction, so closing by
	 * cancel or the window's X yields false.
	 */
	boolean isSelected;
	/**
	 * Set only by okButtonAction: the descending panel's values with the ascending panel's values
	 * appended after them.
	 */
	public List<Object> valueList;

	XdtsTemp1 descendingPanel;
	XdtsTemp1 ascendingPanel;

	Window window;


	public XdtsControlOptionPanel(XdtsProfile profile, MmdModel mmdModel, MmdField mmdField) throws Exception
	{
		super();
		this.profile = profile;
		this.mmdModel = mmdModel;
		this.mmdField = mmdField;
		this.setBorderSize(10, 40, 8, 8);

		setLine();
		setOkButton(BcWords.getInstance().select);
		setCancelButton(BcWords.getInstance().cancel);

		this.add(tabbedPane, BorderLayout.CENTER);

		// Uses the profile name as the datasource and a single column; ascending false here, true
		// in the second condition.
		EtcQueryCondition queryCondition = new EtcQueryCondition();
		queryCondition.datasourceName = profile.name;
		queryCondition.tableName = mmdModel.tableName;
		queryCondition.columNameList = new ArrayList<>();
		queryCondition.columNameList.add(mmdField.columnName);
		queryCondition.ascending = false;
		queryCondition.rowLimit = rowLimit;
		descendingPanel = new XdtsTemp1(queryCondition, this);
		tabbedPane.addTab(XdtsWords.getInstance().出現頻度上位 + rowLimit + "件", descendingPanel);

		EtcQueryCondition ascendingCondition = new EtcQueryCondition();
		ascendingCondition.datasourceName = profile.name;
		ascendingCondition.tableName = mmdModel.tableName;
		ascendingCondition.columNameList = new ArrayList<>();
		ascendingCondition.columNameList.add(mmdField.columnName);
		ascendingCondition.ascending = true;
		ascendingCondition.rowLimit = rowLimit;
		ascendingPanel = new XdtsTemp1(ascendingCondition, this);
		tabbedPane.addTab(XdtsWords.getInstance().出現頻度下位 + rowLimit + "件", ascendingPanel);

	}




	@Override
	protected void okButtonAction() throws Exception
	{
		// addAll below extends the list object returned by the descending panel in place, so
		// valueList is that same object.
		valueList = descendingPanel.getValueList();
		valueList.addAll(ascendingPanel.getValueList());
		isSelected = true;
		close();
	}




	@Override
	public void cancelButtonAction()
	{
		close();
	}




	@Override
	public void close()
	{
		window.dispose();
	}




	/**
	 * Returns only after the modal dialog has been disposed, so the flag reflects the user's
	 * choice.
	 */
	public boolean showAsDialog(Component ownerCompo) throws Exception
	{
		isSelected = false;
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent ev)
			{
				// The window's X button is treated the same as cancel.
				XdtsControlOptionPanel.this.cancelButtonAction();
			}
		});
		dialog.setModal(true);
		dialog.setResizable(true);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setTitle(XdtsWords.getInstance().出現頻度);
		SwgUtil.setCenter(window, 640D, 620D);
		window.setIconImage(AwtImageHelper.getImage("document_64x64.png"));
		window.setVisible(true);

		return isSelected;
	}
}
