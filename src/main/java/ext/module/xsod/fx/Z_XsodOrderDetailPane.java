/*
 * Shows a fixed-size, window-modal dialog with two buttons in its bottom bar. One passes the order
 * field to XsodController.addOrderPlan and closes the dialog; the other only closes it. Both
 * buttons share the inherited actionEventHandler, and actionPerformed tells them apart by event
 * source. The first show call builds the stage and blocks in showAndWait until the dialog closes;
 * later calls reuse that stage.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodWords;
import ext.module.xsod.model.XsodOrder;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * １個の商品の注文詳細の入力を行う機能用Panelのクラスです。
 */
public class Z_XsodOrderDetailPane extends FxBorderPane
{
	Button addButton = new Button(XsodWords.getInstance().注文リストに追加.toString());
	Button coloseButton = new Button(XsodWords.getInstance().閉じる.toString());

	HBox bottomBox = XsodUiFactory.getInstance().createHBox();

	/**
	 * Null until the first show call, and close dereferences it, so close must not run before
	 * show.
	 */
	protected Stage stage;

	/**
	 * Passed unchanged to addOrderPlan; it must be assigned from outside before the add button is
	 * pressed.
	 */
	XsodOrder order;

	public Z_XsodOrderDetailPane() throws Exception
	{
		setComponent();
	}
	/**
	 * ボタンを配置し、イベントハンドラーを設定します。
	 */
	protected void setComponent() throws Exception
	{
		{
			addButton.setOnAction(actionEventHandler);
			bottomBox.getChildren().add(addButton);
		}

		{
			coloseButton.setOnAction(actionEventHandler);
			bottomBox.getChildren().add(coloseButton);
		}
		setBottom(bottomBox);

		FxUtil.defaultInitialize(this);

	}
	/**
	 * イベントを処理します。
	 * @param ev イベントオブジェクトです。
	 * @throws Exception 処理時に発生した例外です。
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception
	{
		// The inherited handling runs first, then the source is compared by identity with the two
		// button fields. Any other source gets no further action here.
		super.actionPerformed(ev);

		if (ev.getSource() == addButton)
		{
			XsodController.getInstance().addOrderPlan(order);
			close();
		} else if (ev.getSource() == coloseButton)
		{
			close();
		}
	}
	public void close() {
		stage.close();
	}

	private void show2(Window ownerWindow) throws Exception
	{
		stage = new FxStage();

			// ステージの初期化
			stage = new FxStage();
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
			stage.setOnShown(new EventHandler<WindowEvent>() {
				@Override public void handle(WindowEvent ev) {
				}
			});
			{
				FxScene scene = new FxScene(this);
				stage.setScene(scene);
			}

			stage.setWidth(920);
			stage.setHeight(340);
			stage.setResizable(false);

			// ステージの表示
			stage.showAndWait();
	}

	public void show(Window ownerWindow) throws Exception
	{
		// Only the first call builds the stage, sets its owner and modality, and blocks. Later
		// calls just call show on the existing stage, which returns at once and keeps the owner
		// from the first call.
		if (stage == null) {
			show2(ownerWindow);
		} else {
			stage.show();
			return;
		}
	}
}
