/*
 * Shows the Swing table display-settings panel inside a JavaFX stage and returns the display
 * context it produced. The Swing panel sits in a SwingNode. show blocks until the stage closes.
 * The panel's own close is routed back to this pane's stage on the FX platform.
 */
package ext.scf6.fx;

import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.scf4.swg.HswgTableDisplayContextPanel;
import ext.scf4.table.ScfDisplayContext;

import javafx.embed.swing.SwingNode;
import javafx.stage.Modality;
import javafx.stage.Window;

/**
 * 表示設定画面
 */
class JfxDisplayContextPane extends FxDecoratePane{


	/**
	 * Created with the pane, so callers can pass it target data before show is called.
	 */
	public InnnerTableDisplayContextPanel tableDisplayContextPanel=new InnnerTableDisplayContextPanel();

	public JfxDisplayContextPane() throws Exception{
		SwingNode swingNode=new SwingNode();
		swingNode.setContent(tableDisplayContextPanel);

		setCenter(swingNode);
	}

	public void close(){
		stage.close();
	}

	FxStage stage;

	/**
	 * 画面を新規ステージで開く。
	 */
	public ScfDisplayContext show(Window ownerWindow) throws Exception{
		// The stage is created once and reused if show is called again on this pane. It is
		// application-modal only when an owner window is given.
		if (stage==null){
			stage=new FxStage();
		}

		if (ownerWindow != null){
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(ownerWindow);
		}

		FxScene scene=new FxScene(this);

		stage.setScene(scene);
		stage.setWidth(560);
		stage.setHeight(680);
		stage.setResizable(false);
		stage.getIcons().add(FxImageHelper.getImage("gear_64x64.png"));
		stage.showAndWait();

		// Read only after showAndWait returns, so it holds whatever the panel set as
		// displayContext2 before closing.
		return tableDisplayContextPanel.displayContext2;
	}

	class InnnerTableDisplayContextPanel extends HswgTableDisplayContextPanel{

		public InnnerTableDisplayContextPanel() throws Exception{}

		@Override
		protected void okButtonAction() throws Exception{

			super.okButtonAction();
		}

		@Override
		public void close(){
			// The Swing panel's close is posted to FxPlatform.runLater, so the FX stage is closed
			// from there rather than from the panel's caller.
			FxPlatform.runLater(new Runnable(){
				@Override
				public void run(){
					JfxDisplayContextPane.this.close();
				}
			});
		}
	}
}
