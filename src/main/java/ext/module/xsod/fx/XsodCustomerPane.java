/*
 * Table-mode screen. A StackPane holds the base layout as its bottom layer, with the top pane
 * above the content. The content has category 1 on top, category 2 on the left, the scrolling menu
 * detail in the centre and the order plan on the right. Popups are added to the StackPane above
 * the base layer. popupNode tracks the one popup that showPopup or removePopup may remove.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

/**
 * テーブル（タブレット）モードの画面。
 * 上：トップペイン、その下：カテゴリ1、左：カテゴリ2、中央：メニュー詳細、右：注文予定。
 * 注文の確認・会計・店員呼び出しは画面の上に重ねて表示する（ポップアップ）。
 */
public class XsodCustomerPane extends FxBorderPane {

	StackPane stackPane = new StackPane();
	BorderPane basePane = new BorderPane();
	BorderPane contentPane = new BorderPane();

	XsodCustomerTopPane topPane = new XsodCustomerTopPane();
	XsodCategory1Pane category1Pane = new XsodCategory1Pane();
	XsodCategory2Pane category2Pane = new XsodCategory2Pane();
	XsodMenuDetailPane menuDetailPane = new XsodMenuDetailPane();
	XsodOrderPlanListPane orderPlanListPane = new XsodOrderPlanListPane();

	/** 表示中のポップアップ（無い場合は null） */
	Node popupNode;

	public XsodCustomerPane() throws Exception {
		XsodUiFactory uiFactory = XsodUiFactory.getInstance();
		// One spacing value sets every margin. The centre scroll pane gets no left or right margin
		// because the panes beside it already carry their own.
		double spacing = uiFactory.categorySpacing;

		topPane.setPrefHeight(uiFactory.seatsTopHeight);
		basePane.setTop(topPane);

		category1Pane.setPrefHeight(uiFactory.category1Height);
		contentPane.setTop(category1Pane);
		// Category 1 has no bottom margin, since the panes below it add their own top spacing.
		BorderPane.setMargin(category1Pane, new Insets(spacing, spacing, 0, spacing));

		category2Pane.setPrefWidth(uiFactory.category2Width);
		contentPane.setLeft(category2Pane);
		BorderPane.setMargin(category2Pane, new Insets(spacing));

		ScrollPane scrollPane = new ScrollPane(menuDetailPane);
		scrollPane.setFitToWidth(true);
		contentPane.setCenter(scrollPane);
		BorderPane.setMargin(scrollPane, new Insets(spacing, 0, spacing, 0));

		orderPlanListPane.setPrefWidth(uiFactory.orderPlanWidth);
		contentPane.setRight(orderPlanListPane);
		BorderPane.setMargin(orderPlanListPane, new Insets(spacing));

		basePane.setCenter(contentPane);

		stackPane.getChildren().add(basePane);
		setCenter(stackPane);
	}

	/**
	 * ポップアップを画面の上に重ねて表示する（表示中のポップアップは閉じる）。
	 */
	public void showPopup(Node node) throws Exception {
		// Any current popup is removed first, so this pane tracks at most one popup.
		removePopup();
		popupNode = node;
		// Without the max-size limit, a resizable Region would be stretched by the StackPane to
		// cover the whole screen.
		if (node instanceof Region) {
			// 内容の大きさで中央に表示する
			((Region) node).setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
		}
		stackPane.getChildren().add(node);
	}

	/**
	 * 表示中のポップアップを閉じる。
	 */
	public void removePopup() throws Exception {
		if (popupNode != null) {
			// Only the tracked node is removed, and the base layer always stays.
			stackPane.getChildren().remove(popupNode);
			popupNode = null;
		}
	}
}
