/*
 * Tab pane of menu panels that are instantiated by reflection from a list of class names. Each
 * created object must implement XdtsMenuIF and also be a Node, because it becomes the content of
 * its tab. The constructor builds the tabs and then calls start on every instance; setMenu later
 * lets each instance contribute to the desktop menu bar.
 */
package ext.module.xsys.fx;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.fx.XdtsMenuIF;
import ext.module.xdts.fx.XdtsProfileMenuPane;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.StackPane;

public class XsysMenuPane extends FxBorderPane
{
	//------------------------------------------------------------------------------------------
	List<String> classNameList = new ArrayList<>();
	/**
	 * Instances created successfully, in the same order; both setMenu and start iterate this list.
	 */
	List<XdtsMenuIF> instanceList = new ArrayList<>();

	FxTabPane tabPane1 = new FxTabPane();

	//------------------------------------------------------------------------------------------
	public XsysMenuPane() throws Exception
	{
		classNameList.add(XdtsProfileMenuPane.class.getName());

		// Components are built before start, so instanceList is filled by the time start walks it.
		setComponant();
		start();
	}

	protected void setComponant() throws Exception
	{
		tabPane1.setSide(Side.TOP);

		for (int i = 0; i < classNameList.size(); i++) {
			String className = classNameList.get(i);

			XdtsMenuIF menuInterface = null;

			try {
				// A class that cannot be found is logged rather than thrown; any other creation
				// failure propagates out of the constructor.
				Class clazz = Class.forName(className);
				menuInterface = (XdtsMenuIF) BcReflectUtil.getInstance(clazz);
				instanceList.add(menuInterface);

			} catch (ClassNotFoundException ex) {
				BcLogUtil.error(ex);

			} catch (Exception ex) {
				throw ex;
			}

			Tab tab = new Tab();
			tab.setText(menuInterface.getTitle());
			tab.setGraphic(menuInterface.getImageView());
			// The cast requires the menu object to be a Node; otherwise a ClassCastException is
			// thrown here.
			tab.setContent((Node) menuInterface);
			tab.setClosable(false);

			tabPane1.getTabs().add(tab);
		}

		// Selects the first tab only when at least one tab was added.
		if (tabPane1.getTabs().size() > 0) {
			Tab tab = tabPane1.getTabs().get(0);
			tabPane1.getSelectionModel().select(tab);
		}

		StackPane stackPane = new StackPane();
		stackPane.getChildren().addAll(
			tabPane1
		);

		setCenter(stackPane);

		FxUtil.defaultInitialize(this);
	}

	//---------------------------------------------------------------------------------
	public void setMenu(MenuBar menuBar) throws Exception
	{
		// Forwards the same menu bar to each menu instance in list order.
		for (int i = 0; i < instanceList.size(); i++) {
			XdtsMenuIF menuIF = instanceList.get(i);
			menuIF.setMenu(menuBar);
		}
	}

	//---------------------------------------------------------------------------------
	public void start() throws Exception
	{
		for (int i = 0; i < instanceList.size(); i++) {
			XdtsMenuIF menuIF = instanceList.get(i);
			menuIF.start();
		}
	}

	//---------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
	}
}
