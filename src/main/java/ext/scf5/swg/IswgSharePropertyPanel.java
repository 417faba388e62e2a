/*
 * Modal dialog with a menu tree on the left and a card panel on the right, where property editors
 * are created lazily. Clicking a node whose ScfMenuContext names a Java class creates that class
 * once by reflection, caches it in panelMap under the class name, adds its component as a card of
 * the same name, and shows it. IswgIntPropertyEditor instances are loaded with all domain
 * properties from ZScfDomainPropertyStub, while IswgAbstractPropertyEditor instances draw
 * themselves through componentShownFirst. OK asks every cached editor to store its values, sends
 * the collected ZScfIntProperties through the stub, closes, and tells the user a restart is
 * needed.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTreeView;
import ext.lib.swg.SwgUtil;
import ext.lib.tree.BcTreeNode;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

/**
 * 共有プロパティーパネル
 */
public class IswgSharePropertyPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -4146667552250405683L;

	protected JSplitPane splitPane = new JSplitPane();

	protected JPanel cardPanel = new JPanel();

	protected CardLayout cardLayout = new CardLayout();

	protected LbTreeModel treeModel;

	protected SwgTreeView treeView;

	/**
	 * Key is the editor's class name, value the editor instance; only editors opened in this
	 * dialog are saved on OK.
	 */
	protected Map<String, Object> panelMap = new HashMap<>();

	protected Window window;

	/**
	 * Static, so every panel instance shows the same node tree.
	 */
	public static BcTreeNode rootTreeNode = new BcTreeNode(new ScfMenuContext("共有プロパティ"));

	public static BcTreeNode systemTreeNode = new BcTreeNode(new ScfMenuContext("拡張"));

	/**
	 * @throws Exception
	 */
	public IswgSharePropertyPanel() throws Exception {
		setBorderSize(10, 40, 0, 0);

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(splitPane, BorderLayout.CENTER);

		setOkButton(BcWords.getInstance().completion);
		setCancelButton(BcWords.getInstance().cancel);

		// The tree model wraps the shared static root node.
		LbTreeModel treeModel = new LbTreeModel(rootTreeNode);
		treeView = new SwgTreeView(treeModel);
		// Reacts to mouse presses rather than selection changes, so clicking the already-selected
		// node still switches cards; exceptions are logged so none escape the listener.
		treeView.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ev) {
				try {
					mousePressed2(ev);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		splitPane.add(treeView, JSplitPane.LEFT);
		splitPane.setDividerSize(4);
		// The tree starts 180 pixels wide.
		splitPane.setDividerLocation(180);

		splitPane.add(cardPanel, JSplitPane.RIGHT);

		cardPanel.setLayout(cardLayout);

	}

	protected void mousePressed2(MouseEvent ev) throws Exception {
		TreePath treePath = treeView.getPathForLocation(ev.getX(), ev.getY());
		// A press outside any row gives no path and is ignored.
		if (treePath == null) {
			return;
		}
		BcTreeNode treeNode = (BcTreeNode) treePath.getLastPathComponent();
		// The node's user object must be a ScfMenuContext; nodes without one, or without a class
		// name, only act as grouping entries.
		ScfMenuContext menuContext = (ScfMenuContext) treeNode.getUserObject();
		if (menuContext == null) {
			return;
		}
		if (BcStringUtil.isEmpty(menuContext.getJavaClassName())) {
			return;
		}
		BcLogUtil.debug("menuContext.getJavaClassName()=" + menuContext.getJavaClassName());

		// A second click on the same entry reuses the cached instance and its card.
		Object propertyEditorTmp = panelMap.get(menuContext.getJavaClassName());
		if (propertyEditorTmp == null) {
			Class clazz = Class.forName(menuContext.getJavaClassName());
			Object classInstance = BcReflectUtil.getInstance(clazz);

			// IswgIntPropertyEditor is tested first, so a class that is both kinds is handled as
			// an int editor.
			if (IswgIntPropertyEditor.class.isAssignableFrom(clazz)) {
				IswgIntPropertyEditor intPropertyEditor = (IswgIntPropertyEditor) classInstance;
				ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
				intPropertyEditor.setProperty(intProps);
				JPanel tmpPanel = new JPanel();
				tmpPanel.setLayout(new BorderLayout());
				tmpPanel.add(intPropertyEditor.getComponent(), BorderLayout.CENTER);
				// The card name is the class name, which cardLayout.show uses below.
				cardPanel.add(menuContext.getJavaClassName(), tmpPanel);
			} else if (IswgAbstractPropertyEditor.class.isAssignableFrom(clazz)) {
				IswgAbstractPropertyEditor propertyEditor = (IswgAbstractPropertyEditor) classInstance;

				// 画面描画
				propertyEditor.componentShownFirst(null);

				JPanel tmpPanel = new JPanel();
				tmpPanel.setLayout(new BorderLayout());
				tmpPanel.add(propertyEditor.getComponent(), BorderLayout.CENTER);
				cardPanel.add(menuContext.getJavaClassName(), tmpPanel);
			}
			// Cached even when the class is neither editor type; no card exists then, and
			// CardLayout.show ignores an unknown name, so the current card stays.
			panelMap.put(menuContext.getJavaClassName(), classInstance);
		}
		cardLayout.show(cardPanel, menuContext.getJavaClassName());
		cardPanel.validate();
	}

	protected void okButtonAction() throws Exception {
		ArrayList msgList = new ArrayList();

		Object[] propertyEditorArray = panelMap.values().toArray();
		for (int i = 0; i < propertyEditorArray.length; i++) {

		}
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			// One fresh properties object collects values from every int editor; the other editor
			// kind saves through its own storeProperty.
			ZScfIntProperties intProps = new ZScfIntProperties();

			for (int i = 0; i < propertyEditorArray.length; i++) {
				Object propertyEditorTmp = propertyEditorArray[i];

				BcLogUtil.debug("propertyEditorTmp=" + propertyEditorTmp.getClass().getName());
				if (IswgIntPropertyEditor.class.isAssignableFrom(propertyEditorTmp.getClass())) {
					IswgIntPropertyEditor intPropertyEditor = (IswgIntPropertyEditor) propertyEditorTmp;
					// 保存実処理
					intPropertyEditor.storeProperty(intProps);
				} else if (IswgAbstractPropertyEditor.class.isAssignableFrom(propertyEditorTmp.getClass())) {
					IswgAbstractPropertyEditor propertyEditor = (IswgAbstractPropertyEditor) propertyEditorTmp;
					// 保存実処理
					propertyEditor.storeProperty();
				}
			}
			// Runs only after every editor has stored; an exception from any editor skips this
			// push and close and shows an error dialog instead.
			ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);
			// The property dialog is disposed before the restart notice appears.
			close();
			String msg = "設定を有効にするにはシステムの再起動を行ってください。";
			JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().confirm, JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * cancelButtonAction
	 *
	 * @throws Exception
	 */
	protected void cancelButtonAction() throws Exception {
		// Nothing is stored, so edits in the cached editors are dropped with the dialog.
		super.cancelButtonAction();
		close();
	}

	/**
	 * close
	 */
	public void close() {
		window.dispose();
	}

	/**
	 * この画面をダイアログ表示する。
	 *
	 * @param ownerCompo
	 *
	 * @throws Exception
	 */
	public void showAsDialog(Component ownerCompo) throws Exception {
		// Unlike the print condition dialog, the panel is added to the existing content pane;
		// setVisible blocks because the dialog is modal.
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The close box is routed through cancelButtonAction so it behaves like Cancel.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		dialog.setTitle("共有プロパティ");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// Must be set before close can run, as close disposes it.
		window = dialog;
		SwgUtil.setCenter(window, 1020.0, 640.0);

		dialog.setVisible(true);
	}

}
