/*
 * Shows an "about" window with an image above the application name and version, and a close
 * button. The constructor builds the layout. show opens a new stage of fixed size and blocks until
 * it is closed. The close button triggers actionPerformed, which closes that stage.
 */
package ext.scf6.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class JfxAboutPane extends FxDecoratePane{

	public JfxAboutPane() throws Exception{
		setComponent();
	}

	public ImageView imageView = new ImageView();

	protected FxFlowPane cennterPane = new FxFlowPane(FxFlowPane.HORIZONTAL_CENTER);

	protected FxLabel appNameLabel = new FxLabel();

	protected Button closeButton;

	/**
	 * The image view keeps its aspect ratio and is smoothed when scaled. An empty label is placed
	 * above it inside a centered VBox.
	 */
	protected void setComponent() throws Exception{
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);

		{
			VBox vbox = new VBox();
			vbox.setAlignment(Pos.CENTER);
			vbox.getChildren().addAll(new FxLabel(), imageView);
			setTop(vbox);
		}

		{
			AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();

			// Reads the application context, so with appName "App" and version "1.0" the label
			// reads "App Ver.1.0".
			appNameLabel.setText(new StringBuilder(String.valueOf(applicationContext.appName)).append(" Ver.").append(applicationContext.version).toString());

			appNameLabel.setPrefSize(160, 26);

			FxNodeUnit nodeUnit = new FxNodeUnit(null, appNameLabel);

			cennterPane.addNodeUnit(nodeUnit);
		}

		// The close button is compared by identity in actionPerformed to close the window.
		closeButton = createButton(BcWords.getInstance().close);

		setCenter(cennterPane);

		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);

		if (ev.getSource() == closeButton){
			close();
		}
	}

	/**
	 * show must have run first, because stage is only assigned there.
	 */
	public void close(){
		stage.close();
	}

	protected Stage stage;

	/**
	 * 画面を新規ステージで開く。
	 */
	public void show(Window ownerWindow) throws Exception{
		// Each call creates a new stage. It is window-modal to the owner only when one is given,
		// and showAndWait blocks the caller until the window closes.
		stage = new FxStage();

		if (ownerWindow != null){
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>(){
			@Override
			public void handle(WindowEvent ev){
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(580);
		stage.setHeight(420);
		stage.setResizable(false);
		stage.setTitle(BcWords.getInstance().aboutThisSoftware);
		FxImageHelper.setStageIcon(stage);
		stage.showAndWait();
	}

}
