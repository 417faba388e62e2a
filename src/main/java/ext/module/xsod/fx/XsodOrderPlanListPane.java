package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrder;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

/**
 * \~english This is a pane that displays the order list for order reservations.
 * \~japanese 注文予定の注文リストを表示するペインです。
 */
public class XsodOrderPlanListPane extends FxBorderPane {

	/**
	 * \~english Whole Border pane
	 * \~japanese  全体ボーダーペイン
	 */
	FxBorderPane borderPane = new FxBorderPane();

	/**
	 * \~english Top plane
	 * \~japanese  上部ペイン
	 */
	HBox topBox = XsodUiFactory.getInstance().createHBox();

	/**
	 * \~english Bottom plane
	 * \~japanese  下部ペイン
	 */
	HBox bottomBox = XsodUiFactory.getInstance().createHBox();

	/**
	 * \~english Order cancellation button
	 * \~japanese  注文キャンセルボタン
	 */
	Button cancelButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().注文をやめる.toString());

	/**
	 * \~english Order Execution Button
	 * \~japanese  注文実行ボタン
	 */
	Button nextButton = XsodUiFactory.getInstance().createButton(XsodWords.getInstance().注文する.toString());

	/**
	 * \~english Pane for display the list of orders.
	 * \~japanese <br>
	 * 注文リストを表示するペインです。<br>
	 */
	Pane listBasePane = new Pane();

	/**
	 * \~english List of order display rows pane.
	 * \~japanese  注文の表示行ペインのリスト
	 */
	List<XsodOrderRowPane> orderRowPaneList = new ArrayList<>();

	/**
	 * \~english This is the constructor.
	 * \~japanese コンストラクタです。
	 */
	public XsodOrderPlanListPane() throws Exception {
		// (Composition screen)
		setComponent();

		// Starting with no rows makes dispOrderList disable both buttons before anything is added.
		clear();
	}

	/**
	 * \~english Configure the screen components.
	 * \~japanese 画面コンポーネントを構成します。
	 *
	 */
	protected void setComponent() throws Exception {
		// (In TopBox, describe the title of the pane.)
		Text titleText = new Text();
		{
			titleText.setFill(Color.VIOLET);
			titleText.setStrokeWidth(1.5);
			titleText.setStroke(Color.VIOLET);
			titleText.setUnderline(true);
			titleText.setFont(XsodUiFactory.getInstance().defaultFont);
			// The title shows the same maximum that addOrder enforces.
			titleText.setText(XsodWords.getInstance().注文予定.toString()
					+ "（最大" + XsodUiFactory.getInstance().orderPlanMax +"個まで）");

			topBox.setAlignment(Pos.CENTER);
			topBox.getChildren().addAll(new Node[] {titleText});
			borderPane.setTop(topBox);
		}

		// (Describe each button at the bottom.)
		{
			cancelButton.setOnAction(actionEventHandler);
			bottomBox.getChildren().addAll(new Node[] {cancelButton});

			nextButton.setOnAction(actionEventHandler);
			bottomBox.getChildren().addAll(new Node[] {nextButton});

			bottomBox.setAlignment(Pos.CENTER);
			borderPane.setBottom(bottomBox);
		}

		// (Display the list of orders in the center.)
		borderPane.setCenter(listBasePane);

		// (entire pane)
		Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode(borderPane, Color.AZURE);
		setCenter(baseParent);

		return;
	}

	/**
	 * \~english Clear the data.
	 * \~japanese データをクリアします。
	 *
	 */
	public void clear() throws Exception {
		orderRowPaneList.clear();
		dispOrderList();
	}

	/**
	 * \~english Add orders. Order confirmation is not performed here.
	 * \~japanese 注文を追加します。<br>
	 * ここでは注文の確定は行わず注文予定に追加されるのみとします。<br>
	 *
	 * @param order   order data
	 */
	public void addOrder(XsodOrder order) throws Exception {
		BcLogUtil.debug("addOrder：order.merchandiseCode=" + order.merchandiseCode);

		// (Check for duplicate entries.)
		XsodOrderRowPane existingRowPane = null;
		for(int i = 0; i < orderRowPaneList.size(); i++) {
			XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
			// Orders merge by merchandise code, one row per code. equals is called on the incoming
			// order's code, so that code must not be null.
			if (order.merchandiseCode.equals(orderRowPane.order.merchandiseCode)) {
				existingRowPane = orderRowPane;
				break;
			}
		}

		// (Add to the order schedule.)
		if (existingRowPane == null) {
			// The limit counts rows, not quantities, and adding to an existing row is never
			// refused. A new code beyond the limit is dropped and only logged.
			if (orderRowPaneList.size() >= XsodUiFactory.getInstance().orderPlanMax) {
				BcLogUtil.debug("注文予定最大数(" + XsodUiFactory.getInstance().orderPlanMax + ")に到達");
				return;
			}

			// (new row pane)
			existingRowPane = new XsodOrderRowPane(XsodOrderRowPane.MODE_plan);
			existingRowPane.setData(order);
			orderRowPaneList.add(existingRowPane);

			// (Display the order list.)
			dispOrderList();
		} else {
			// (Update an existing row pane  (number of items)
			existingRowPane.order.quantity += order.quantity; // Number of items：
			// The row count is unchanged here, so only this row is refreshed and the list is not
			// laid out again.
			existingRowPane.update();
		}

		return;
	}

	/**
	 * \~english Display the lines of the order list.
	 * \~japanese 注文リストの行を表示します。
	 *
	 */
	protected void dispOrderList() throws Exception {
		listBasePane.getChildren().clear();

		double y;
		double x = 4;
		double rowSpace = 8;

		for(int i = 0; i < orderRowPaneList.size(); i++) {
			// (Display the order line.)
			XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
			y = i * (XsodUiFactory.getInstance().orderPlanRowHeight + rowSpace);
			// Same geometry as the confirmation list, but at x = 4.
			FxUtil.setLocation(listBasePane, orderRowPane, x, y, 200, XsodUiFactory.getInstance().orderPlanRowHeight);
		}

		// (Enable the buttons only while there are items on the order schedule.)
		if (orderRowPaneList.size() > 0) {
			cancelButton.setDisable(false);
			nextButton.setDisable(false);
		} else {
			cancelButton.setDisable(true);
			nextButton.setDisable(true);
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

		// Cancel only empties the local plan; nothing is sent to the controller.
		if (ev.getSource() == cancelButton) {
			// (Delete all orders.)
			clear();
			return;
		} else if (ev.getSource() == nextButton) {
			// (Confirm the list of orders.)
			List<XsodOrder> orderList = new ArrayList<>();
			// The rows remain after confirmOrderFix is requested; this pane does not clear them
			// here.
			for(int i = 0; i < orderRowPaneList.size(); i++) {
				XsodOrderRowPane orderRowPane = orderRowPaneList.get(i);
				orderList.add(orderRowPane.order);
			}

			// (Request confirmation of the order list.)
			XsodController.getInstance().confirmOrderFix(orderList);

			return;
		}
	}
}
