/*
 * Profile tree view with multiple selection that delegates setup, expand and collapse handling,
 * loading and teardown to an XdtsProfileRootTreeHelper. setProfile picks a SqlContext from the
 * profile's productId, hands it to the helper with the profile and word manager, and refreshes the
 * helper.
 */
package ext.module.xdts.fx;

import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.module.xdts.model.XdtsProfile;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;

class XdtsProfileTreeView extends FxTreeView {
	
	XdtsProfile profile;
	
	DtsWordManager wordManager;

	XdtsProfileRootTreeHelper rootTreeHelper = new XdtsProfileRootTreeHelper();
	
	XdtsProfileTreePane parentPane;

	
	public XdtsProfileTreeView(XdtsProfileTreePane parentPane) throws Exception {
		
		this.parentPane = parentPane;

		getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		// setup runs before getRoot() below, which must already return a root at that point.
		rootTreeHelper.setup(this);

		setEditable(false);
		
		setShowRoot(true);
		getRoot().setExpanded(true);
	}
	
	
	@Override
	protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		
		// The base handling runs before the helper's.
		super.treeItemExpanded(ev);
		
		rootTreeHelper.treeItemExpanded(ev);
	}
	
	
	@Override
	protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		
		super.treeItemCollapsed(ev);
		
		rootTreeHelper.treeItemCollapsed(ev);
	}
	
	
	public void setProfile(XdtsProfile profile, DtsWordManager wordManager) throws Exception {
		
		this.profile = profile;
		this.wordManager = wordManager;
		
		// The SQL context is chosen by the profile's productId, so changing the profile can switch
		// the SQL dialect in use.
		SqlContext sqlContext = SqlContextFactory.getSqlContext(profile.productId);
		
		rootTreeHelper.setProfile(profile, sqlContext, wordManager, this);
		// Refresh comes after setProfile so the reload uses the new profile and context.
		rootTreeHelper.refresh();
	}
	
	
	protected void destruct() throws Exception {
		rootTreeHelper.destruct();
	}

}
