package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * \~english This is a pane for confirming the list of orders in the order reservation.
 * \~japanese 注文予定の注文リストを確定するためのペインです。
 */
public class XsodOrderPlanFixPane extends FxBorderPane {
	/**
	 * \~english Mode of this.
	 * \~japanese This のモードです。
	 */
	public static final int MODE_orderPlanFix = 1;

	/**
	 * \~english Mode of this.
	 * \~japanese This のモードです。
	 */
	public static final int MODE_orderHistory = 2;

	/**
	 * \~english BorderPane
	 * \~japanese  ボーダーペイン
	 */
	FxBorderPane borderPane = new FxBorderPane();

	/**
	 * \~english Pane for display the list of orders.
	 * \~japanese <br>
	 * 注文リストを表示するペインです。<br>
	 */
	Pane listBasePane = new Pane();

	/**
	 * \~english Top Pane
	 * \~japanese  上部ペイン
	 */
	HBox topBox = XsodUiFactory.getInstance().createHBox();

	/**
	 * \~english Bottom Pane
	 * \~japanese  下部ペイン
	 */
	HBox bottomBox = XsodUiFactory.getInstance().createHBox();

	/**
	 * \~english Fixed button
	 * \~japanese  確定ボタン
	 */
	Button fixButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().はい.toString());

	/**
	 * \~english Cancel Button
	 * \~japanese  キャンセルボタン
	 */
	Button cancelButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().いいえ.toString());

	/**
	 * \~english Mode of this.
	 * \~japanese This のモードです。
	 */
	int mode;

	/**
	 * \~english List of order display rows pane.
	 * \~japanese  注文の表示行ペインのリスト
	 */
	List<XsodOrderRowPane> orderRowPaneList = new ArrayList<>();

	/**
	 * \~english This is the constructor.
	 * \~japanese コンストラクタです。
	 */
	public XsodOrderPlanFixPane(int mode) throws Exception {
		this.mode = mode;
		setComponent();
	}

	/**
	 * \~english Configure the screen components.
	 * \~japanese 画面コンポーネントを構成します。
	 *
	 */
	protected void setComponent() throws Exception {
		// (TopBox)
		Text titleText = new Text();
		{
			titleText.setFill(Color.BLACK);
			titleText.setStrokeWidth(1.5);
			titleText.setStroke(Color.BLACK);
			titleText.setFont(XsodUiFactory.getInstance().defaultFont);
			titleText.setText(XsodWords.getInstance().次の注文を確定しますか.toString());

			topBox.setAlignment(Pos.CENTER);
			topBox.getChildren().addAll(new Node[] {titleText});
			borderPane.setTop(topBox);
		}

		// (bottom pane)
		bottomBox.setAlignment(Pos.CENTER);
		borderPane.setBottom(bottomBox);
		{
			// Both buttons share one handler; actionPerformed tells them apart by event source.
			fixButton.setOnAction(actionEventHandler);
			bottomBox.getChildren().addAll(new Node[] {fixButton});

			cancelButton.setOnAction(actionEventHandler);
			bottomBox.getChildren().addAll(new Node[] {cancelButton});
		}

		// (center pane)
		borderPane.setCenter(listBasePane);

		// (whole pane)
		StackPane baseStackPane = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AZURE);
		// The border pane is wrapped in an azure background node, and that wrapper becomes this
		// pane's center.
		setCenter(baseStackPane);
	}

	/**
	 * \~english Set the initial data.
	 * \~japanese 初期データを設定します。
	 *
	 * @param orderCollection   Order data collection
	 */
	public void setData(Collection<XsodOrder> orderCollection) throws Exception {
		// (Add rows for order display)
		orderRowPaneList.clear();
		// Rows are rebuilt on every call, in the collection's iteration order, each in MODE_fix.
		// An empty collection gives an empty list.
		for (XsodOrder order : orderCollection) {
			XsodOrderRowPane orderRowPane = new XsodOrderRowPane(XsodOrderRowPane.MODE_fix);
			orderRowPane.setData(order);
			orderRowPaneList.add(orderRowPane);
		}

		dispOrderList();
	}

	/**
	 * \~english Display the lines of the order list.
	 * \~japanese 注文リストの行を表示します。
	 *
	 */
	protected void dispOrderList() throws Exception {
		// Rows from an earlier setData are removed before the current ones are placed.
		listBasePane.getChildren().clear();

		double y;
		double x = 400;
		double rowSpace = 8;

		for(int i = 0; i < orderRowPaneList.size(); i++) {
			// (Display the order line.)
			XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
			// Rows are stacked at x = 400, 200 wide, with 8 between rows. With a row height of 40,
			// row 2 starts at y = 2 * (40 + 8) = 96.
			y = i * (XsodUiFactory.getInstance().orderPlanRowHeight + rowSpace);
			FxUtil.setLocation(listBasePane, orderRowPane, x, y, 200, XsodUiFactory.getInstance().orderPlanRowHeight);
		}

		return;
	}

	/**
	 * \~english Action event.
	 * \~japanese 動作イベントです。
	 *
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == fixButton) {
			// (Confirm the list of orders.)
			List<XsodOrder> orderList = new ArrayList<>();
			// Orders are passed in display order, as the same objects the rows hold.
			for(int i = 0; i < orderRowPaneList.size(); i++) {
				XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
				orderList.add(orderRowPane.order);
			}

			// (Request confirmation of the order list.)
			XsodController.getInstance().addOrderFix(orderList);
			// The popup closes only after addOrderFix returns; if that call throws, the popup
			// stays open.
			XsodDesktop.getInstance().customerPane.removePopup();

			return;
		} else if (ev.getSource() == cancelButton) {
			// (Close the order popup)
			XsodDesktop.getInstance().customerPane.removePopup();

			return;
		}
	}
}
