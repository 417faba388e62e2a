/*
 * Presents a menu page of four buttons stacked in a centered vertical box, all wired to one shared
 * action handler and told apart in actionPerformed by comparing the event source with each button
 * field. The buttons run an analysis and then show its result window, open a file list panel, open
 * a file explorer, or ask the file stub to delete its file index. In openExplorer, a tree view, an
 * explorer pane and a main view pane are linked so that a selection in one refreshes the others.
 */
package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.FxxMouseEventUtil;
import ext.libx.fx.viewer.FxxImageView;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xdts.fx.XdtsMenuIF;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;
import ext.module.xfil.stub.XfilFileStub;
import ext.module.xfil.swg.XfilFileListPanel;

import java.awt.Desktop;
import java.io.File;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

public class XfilMenuPane extends FxBorderPane implements XdtsMenuIF {
	VBox flowPane = new VBox(8.0);
	Button analysisButton = new Button("Analysis");
	Button fileListButton = new Button("fileList");
	Button fileList2Button = new Button("fileList2");
	/**
	 * Its label comes from the shared XfilWords instance, while the other three labels are fixed
	 * literals.
	 */
	Button deleteFileIndexButton = new Button(XfilWords.getInstance().ファイルインデックス削除);

	public XfilMenuPane() throws Exception {
		setComponant();
	}
	/**
	 * The order of the add calls fixes the top-to-bottom order on screen: fileList, Analysis,
	 * fileList2, then the delete button.
	 */
	protected void setComponant() throws Exception {
		fileListButton.setOnAction(actionEventHandler);
		flowPane.getChildren().add(fileListButton);
		analysisButton.setOnAction(actionEventHandler);
		flowPane.getChildren().add(analysisButton);
		fileList2Button.setOnAction(actionEventHandler);
		flowPane.getChildren().add(fileList2Button);
		deleteFileIndexButton.setOnAction(actionEventHandler);
		flowPane.getChildren().add(deleteFileIndexButton);

		flowPane.setAlignment(Pos.CENTER);
		setCenter(flowPane);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// Sources are matched by reference identity, so only these four button instances are
		// handled here.
		if (ev.getSource() == analysisButton) {
			XfilFileSettingPane fileSettingPane = new XfilFileSettingPane();
			// The owner comes from getScene().getWindow(), so this pane must already sit in a
			// displayed scene when the button is pressed; a null result opens no result window.
			XfilAnalysisResult analysisResult = fileSettingPane.show(getScene().getWindow());
			BcLogUtil.debug("#4:analysisResult="+analysisResult);
			if (analysisResult != null) {
				XfilResultPane resultPane = new XfilResultPane();
				resultPane.setData(analysisResult);
				resultPane.show(null);
			}
		} else if (ev.getSource() == fileListButton) {
			// The panel is built and searched inside a Runnable given to FxPlatform.runLater; run
			// cannot throw checked exceptions, so failures go to handleException.
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						XfilFileListPanel ui = new XfilFileListPanel();
						ui.showAsFrame();
						ui.doSearch();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});
		} else if (ev.getSource() == fileList2Button) {
			openExplorer();
		} else if (ev.getSource() == deleteFileIndexButton) {
			XfilFileStub.getInstance().deleteFileIndex();
		}
	}

	@Override
	public String getTitle() throws Exception {
		return XfilWords.getInstance().ファイルユーティリティ;
	}
	@Override
	public void setMenu(MenuBar menuBar) throws Exception {
	}
	@Override
	public ImageView getImageView() throws Exception {
		return FxImageHelper.createImageView_icon("schedule_64x64.png");
	}

	/**
	 * Static, so it needs no menu instance. The main view is shown first, the two handlers are
	 * attached next, and the explorer is shown last, each window without an owner.
	 */
	public static void openExplorer() throws Exception {
		XfilFileTreeView fileTreeView = new XfilFileTreeView();

		XfilExplorerPane explorerPane = new XfilExplorerPane();
		explorerPane.addTab(fileTreeView, 0);

		XfilMainViewPane mainViewPane = new XfilMainViewPane();
		// #########################
		//   open main window
		// #########################
		mainViewPane.show(null);

		fileTreeView.setEventHandler((ev) -> {
			if (ev.getEventType() == FxxUrlEvent.SELECTED) {
				try {
					TreeItem treeItem = (TreeItem)ev.getSource();
					BcLogUtil.debug("#### treeItem.getValue()="+treeItem.getValue());
					XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap)treeItem.getValue();
					BcLogUtil.debug("uriEntityWrap.uri="+uriEntityWrap.uri);
					// An item whose uriStr equals dummyUrl gets its children filled in from its
					// file path by setFiles_L2 when it is selected.
					if (XfilFileTreeView.dummyUrl.equals(uriEntityWrap.uriStr)) {
						File file = fileTreeView.getFile(treeItem);
						fileTreeView.setFiles_L2(file.toPath(), treeItem);
					}

					// Set Explorer
					List<XfilUriEntityWrap> uriEntityWrapList = XfilUtil.createUriEntityWrapList(uriEntityWrap.uri);
					// The explorer contents are replaced rather than merged: clear runs before the
					// entries built from the selected URI are added.
					explorerPane.clear();
					for(XfilUriEntityWrap uriEntityWrap2 : uriEntityWrapList) {
						explorerPane.addUriEntityWrap(uriEntityWrap2);
					}

				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		explorerPane.setEventHandler((ev) -> {
			try {
				BcLogUtil.debug("FxxUrlEvent.URL_SELECTED:ev.getSource()="+ev.getSource());
				if (ev.getEventType() == FxxUrlEvent.SELECTED) {
					XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap)ev.getSource();
					// A selected image is decoded and added to the main view as a new
					// FxxImageView; media gets no preview, and for every selected entry the tree
					// moves to its URI.
					if (FxxMouseEventUtil.isImageExtention(uriEntityWrap.uri)) {
						Image image = FxxMouseEventUtil.createBaseImage(uriEntityWrap.uri);
						FxxImageView imageView = new FxxImageView(image);
						mainViewPane.addNode(imageView);
					} else if (FxxMouseEventUtil.isMediaExtention(uriEntityWrap.uri)) {
					}
					fileTreeView.setUri(uriEntityWrap.uri);

				// execute sequence determined by each extension
				} else if (ev.getEventType() == FxxUrlEvent.EXE) {
					XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap)ev.getSource();
					if (FxxMouseEventUtil.isImageExtention(uriEntityWrap.uri)) {
						// images are not opened externally
					} else if (FxxMouseEventUtil.isMediaExtention(uriEntityWrap.uri)) {
						// open media files with the desktop's default application
						File file = new File(uriEntityWrap.uri.getPath());
						BcLogUtil.debug("file.getPath()="+file.getPath()+" exists="+file.exists());
						// The URI's path is read as a local file path, and Desktop.open is called
						// only when that file exists on disk.
						if (file.exists()) {
							Desktop.getDesktop().open(file);
						}
					}
				}
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		});
		explorerPane.show(null);
	}

	/**
	 * In this generic tree view, the selection override only casts the new item's value to
	 * XfilUriEntity, and the collapse override does nothing.
	 */
	protected class FavoriteTreeView<T> extends FxTreeView {
		public FavoriteTreeView(TreeItem<T> rootTreeItem) {
			super(rootTreeItem);
		}
		@Override
		protected void selectionChanged(ObservableValue observable, TreeItem oldTreeItem, TreeItem newTreeItem) throws Exception {
			XfilUriEntity uriEntity = (XfilUriEntity)newTreeItem.getValue();
		}
		@Override
		protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		}
	}
}
