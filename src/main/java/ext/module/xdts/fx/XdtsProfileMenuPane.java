/*
 * Top-level database tool module that embeds a select-mode profile list and adds a profile menu
 * that opens a separate default-mode list window. It is the hub for both lists. profileUpdated
 * reloads the embedded list and, when it exists, the window list, while profileListClosed clears
 * the window reference. start must be called for the embedded list to get its first contents.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xjps.fx.XjpsJavaParserPane;

import javafx.event.ActionEvent;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;

public class XdtsProfileMenuPane extends FxBorderPane  implements XdtsMenuIF{
	Menu profileMenu = new Menu(XdtsWords.getInstance().profile);
	/**
	 * Label is the profile word followed by a Japanese "detailed list" suffix.
	 */
	MenuItem profileListMenuItem = new MenuItem(XdtsWords.getInstance().profile + "詳細リスト");
	FxBorderPane borderPane1 = new FxBorderPane();
	FxFlowPane controlPane = new FxFlowPane(FxFlowPane.HORIZONTAL_CENTER);
	FxButton dataImportButton = new FxButton();
	FxButton javaParserButton;
	XdtsProfileListPane profileListPane1;
	XdtsProfileListPane profileListPane2;

	public XdtsProfileMenuPane() throws Exception {
		javaParserButton = new FxButton("Javaソース解析");
		setComponant();
	}
	protected void setComponant() throws Exception{
		// Passes itself so the embedded list can report profile changes back here.
		profileListPane1 = new XdtsProfileListPane(XdtsProfileListPane.Mode.select, this);
		borderPane1.setCenter(profileListPane1);
		setCenter(borderPane1);
		FxUtil.defaultInitialize(this);
	}
	public String getTitle() throws Exception {
		return "DBツール";
	}
	public void setMenu(MenuBar menuBar) throws Exception {
		profileMenu.setGraphic(FxImageHelper.createImageView_icon("db_64x64.png"));

		profileListMenuItem.setGraphic(XdtsFxImageUtil.createImageView_icon("table_64x64.png"));
		profileMenu.getItems().add(profileListMenuItem);
		profileListMenuItem.setOnAction(actionEventHandler);

		menuBar.getMenus().add(profileMenu);
	}
	public ImageView getImageView() throws Exception {
		return FxImageHelper.createImageView_icon("db_64x64.png");
	}
	public void start() throws Exception {
		profileListPane1.doLoad();
	}

	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		if( ev.getSource() == profileListMenuItem ){
			// The window list is built and loaded on first use and reused until its window closes
			// and clears the reference.
			if( profileListPane2 == null ){
				profileListPane2 = new XdtsProfileListPane(XdtsProfileListPane.Mode.defaullt, this);
				profileListPane2.doLoad();
			}
			// A list whose window is already showing only gets focus. Otherwise it is shown, and
			// the null checks cover a pane that was never put in a window.
			if( profileListPane2.getScene() != null && profileListPane2.getScene().getWindow() != null && profileListPane2.getScene().getWindow().isShowing() ){
				profileListPane2.getScene().getWindow().requestFocus();
			}else{
				profileListPane2.show();
			}
		}else if( ev.getSource() == dataImportButton ){
			XdtsDataImportWizard dataImportWizard = new XdtsDataImportWizard();
			dataImportWizard.show(null, null);
		}else if( ev.getSource() == javaParserButton ){
			XjpsJavaParserPane jpsParsePane = new XjpsJavaParserPane();
			jpsParsePane.show();
		}
	}

	public void profileUpdated() throws Exception {
		profileListPane1.doLoad();
		// The window list is reloaded only while it exists, meaning between opening it and closing
		// its window.
		if( profileListPane2 != null )
			profileListPane2.doLoad();
	}

	public void profileListClosed() throws Exception {
		// Dropping the reference makes the next menu choice build a new list instead of reusing
		// one whose stage has closed.
		profileListPane2 = null;
	}
}
