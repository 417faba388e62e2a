package ext.module.xsod.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageUtil;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.FxxImageCash;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodOrder;
import ext.module.xsod.model.XsodOrderSession;
import ext.module.xsod.stub.XsodOrderStub;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

/**
 * \~english This is a pane that displays the details of an order.
 * \~japanese 注文の詳細を表示するペインです。
 */
class XsodOrderDetailPane extends FxBorderPane {

	/**
	 * \~english Flow pane
	 * \~japanese  フローペイン
	 */
	FxFlowPane flowPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);

	/**
	 * \~english Product name Text box
	 * \~japanese  品名 テキストボックス
	 */
	FxTextField merchandiseNameField = new FxTextField();

	/**
	 * \~english Quantity Text box
	 * \~japanese  注文数量 テキストボックス
	 */
	FxNumberField quantityField = new FxNumberField();

	/**
	 * \~english Customer seat number Text box
	 * \~japanese 客席番号 テキストボックス
	 */
	FxTextField seatsCodeField = new FxTextField();

	/**
	 * \~english Order date and time Text box
	 * \~japanese  注文日時 テキストボックス
	 */
	FxTextField orderDateTimeField = new FxTextField();

	/**
	 * \~english Preparation start date and time Text box
	 * \~japanese  調理開始日時 テキストボックス
	 */
	FxTextField createStartDateTimeField = new FxTextField();

	/**
	 * \~english Elapsed time Text box
	 * \~japanese  経過時間 テキストボックス
	 */
	FxTextField elapsedTimeField = new FxTextField();

	/**
	 * \~english Product Image View
	 * \~japanese  商品画像 イメージビュー
	 */
	ImageView imageView = new ImageView();


	/**
	 * \~english Bottom pane
	 * \~japanese  下部ペイン
	 */
	VBox bottomBox = new VBox();

	/**
	 * \~english Confirm button
	 * \~japanese  確認 ボタン
	 */
	Button checkButton = new Button();

	/**
	 * \~english Order data
	 * \~japanese  注文データ
	 */
	XsodOrder order;

	/**
	 * \~english This is the constructor.
	 * \~japanese コンストラクタです。
	 */
	public XsodOrderDetailPane() throws Exception {
		// All controls are built once here; setData only refills them, so one pane instance can
		// show successive orders.
		setComponent();
	}

	/**
	 * \~english Configure the screen components.
	 * \~japanese 画面コンポーネントを構成します。
	 *
	 */
	protected void setComponent() throws Exception {
		//------- top pane
		setCenter(flowPane);

		//------- Product name
		merchandiseNameField.setPrefColumnCount(16);
		// Units are added to the flow pane in this order, so moving these blocks changes the
		// on-screen order of the captions and fields.
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().品名.toString()), merchandiseNameField);
		flowPane.addNodeUnit(nodeUnit);

		//------- Quantity
		quantityField.setPrefColumnCount(2);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().数量.toString()), quantityField);
		flowPane.addNodeUnit(nodeUnit);

		//------- Customer seat number
		seatsCodeField.setPrefColumnCount(6);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().客席番号.toString()), seatsCodeField);
		// Only the seat number and image units set arrangement to 1; the others keep FxNodeUnit's
		// default.
		nodeUnit.arrangement = 1;
		flowPane.addNodeUnit(nodeUnit);

		//------- date/time of order
		orderDateTimeField.setPrefColumnCount(8);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().注文日時.toString()), orderDateTimeField);
		flowPane.addNodeUnit(nodeUnit);

		//------- Product image
		nodeUnit = new FxNodeUnit(new FxLabel(""), imageView);
		nodeUnit.arrangement = 1;
		flowPane.addNodeUnit(nodeUnit);

		//------- Preparation Start Date/Time
		createStartDateTimeField.setPrefColumnCount(8);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().調理開始.toString()), createStartDateTimeField);
		flowPane.addNodeUnit(nodeUnit);

		//------- Elapsed time
		elapsedTimeField.setPrefColumnCount(8);
		nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().elapsedTime), elapsedTimeField);
		flowPane.addNodeUnit(nodeUnit);

		//------- buttom pane
		checkButton.setOnAction(actionEventHandler);
		bottomBox.setAlignment(Pos.CENTER);
		bottomBox.setSpacing(10);
		bottomBox.getChildren().addAll(new Node[] {checkButton});
		setBottom(bottomBox);

//(FxUtil)non-editable
		FxUtil.setEditable(flowPane, false);

//(FxUtil)Set Font
		FxUtil.setFont(this, XsodUiFactory.getInstance().defaultFont);

		//------- entire pane
		FxUtil.defaultInitialize(this);

		//------- components
		checkButton.setPrefSize(200, 40);
	}

	/**
	 * \~english set the data.
	 * \~japanese データを設定します。
	 *
	 * @param orderSession   order session
	 * @param order   order data
	 */
	public void setData(XsodOrderSession orderSession, XsodOrder order) throws Exception {
		// Kept for actionPerformed, which advances this order's status; setData must run before
		// the button can be pressed.
		this.order = order;

		// (Get the order data from the order)
		XsodMenuData menuData = XsodController.getInstance().getMenuData();
		// The order's merchandise code must exist in the current menu; otherwise this throws
		// before any field is filled, so the pane keeps showing the previous order.
		XsodMerchandisePack merchandisePack = XsodUtil.getMerchandisePackByItemCode(menuData, order.merchandiseCode);
		if (merchandisePack == null) {
			String msg = "注文データの商品コード'" + order.merchandiseCode + "'が存在しません。";
			throw new Exception(msg);
		}

		// (Product name)
		int langIndex = 0;
		// The name follows the controller's current language code.
		String merchandiseName = XsodUtil.getName(merchandisePack.merchandise, XsodController.getInstance().langCode, true);
		merchandiseNameField.setText(merchandiseName);

		// (Number of items)
		quantityField.setValue(order.quantity);

		// (Customer Number)
		seatsCodeField.setText(orderSession.tableNumber);

		// (Type of Date/Time)
		String format = "HH:mm";

		// (Order Date/Time)
		orderDateTimeField.setText(BcTimeUtil.toString(order.orderDateTime, format));

		// (Preparation Start Date/Time)
		createStartDateTimeField.setText(BcTimeUtil.toString(order.createStartDateTime, format));

		// (Elapsed Time)
		long elapsedTimeMillis = System.currentTimeMillis() - order.orderDateTime.getTimeInMillis();
		// Elapsed time runs from the order time, not from the preparation start, and is fixed when
		// setData runs. Ordered at 10:00 and shown at 10:25, the difference is 1,500,000 ms.
		elapsedTimeField.setText(BcTimeUtil.getTermString(elapsedTimeMillis));

		// (Image of Product)
		Image image = FxxImageCash.getInstance().getImageNI(merchandisePack.merchandise.imageFileName);
		// When no image is returned the view keeps whatever image it already had.
		if (image != null) {
			imageView.setImage(image);
			// The image is fitted into a 120 by 120 box.
			FxImageUtil.setSizeExtract(imageView, 120, 120);
		}

		// (Button: label of the next step for the current order status)
		switch(order.status) {
		// The label names the next step: ordered to start preparing, creating to end preparing,
		// created to start delivery, on delivery to end delivery. Any other status leaves the
		// label unchanged.
		case XsodConstants.ORDER_STATUS_orderd:
			checkButton.setText(XsodWords.getInstance().調理開始.toString());
			break;
		case XsodConstants.ORDER_STATUS_creating:
			checkButton.setText(XsodWords.getInstance().調理終了.toString());
			break;
		case XsodConstants.ORDER_STATUS_created:
			checkButton.setText(XsodWords.getInstance().配達開始.toString());
			break;
		case XsodConstants.ORDER_STATUS_onDelivery:
			checkButton.setText(XsodWords.getInstance().配達終了.toString());
			break;
		}
		return;
	}

	/**
	 * \~english action event.
	 * \~japanese 動作イベントです。
	 *
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == checkButton) {
			// The new status comes from XsodUtil.getNextStatus; this pane does not refresh its own
			// fields after the update.
			short nextStatus = XsodUtil.getNextStatus(order.status);
			XsodOrderStub.getInstance().updateOrder(order, nextStatus);
			return;
		}
	}
}
