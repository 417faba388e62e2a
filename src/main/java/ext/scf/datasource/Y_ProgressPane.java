/*
 * A small JavaFX progress window titled 処理中. `show` builds a new stage sized 400 by 200 around
 * this pane. Once the stage appears, the callback stored in the `cellFactory` property, if any, is
 * called with null. The window closes through `close`, through the `selectButton` action, or
 * through the window's own close control.
 */
package ext.scf.datasource;

import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

public class Y_ProgressPane<P,R> extends FxDecoratePane {

	FxButton selectButton;
	Stage stage;

	/**
	 * Created lazily by `cellFactoryProperty`, so it stays null until a callback is set or read.
	 */
	private ObjectProperty<Callback<P,R>> cellFactory;

	public Y_ProgressPane() throws Exception {
		FxUtil.defaultInitialize(this);
	}

	public final ObjectProperty<Callback<P,R>> cellFactoryProperty() {
		if(cellFactory == null) {
			// Raw property whose bean is this pane and whose name is "Test".
			cellFactory = new SimpleObjectProperty(this,"Test");
		}
		return cellFactory;
	}

	public void setCellFactory(Callback<P,R> callback) {
		cellFactoryProperty().set(callback);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if(ev.getSource() == selectButton) {
			this.close();
			return;
		}
	}

	/**
	 * Valid only after `show`, since `stage` is assigned there.
	 */
	public void close() throws Exception {
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {

		stage = new FxStage();
		// With a null owner, the stage is not made modal.
		if(ownerWindow != null ) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				Callback<P,R> callback = cellFactoryProperty().get();
				if(callback != null ) {
					try {
						// Called with null once the window is on screen; exceptions are logged so
						// a failing callback does not affect the window.
						callback.call(null);
					} catch(Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			}
		});

		// The handler does not consume the event, so the close request still closes the window.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

    	FxScene scene = new FxScene(this);

		stage.setScene(scene);
		FxUtil.setWindowSize(stage, 400d, 200d, true);
		stage.setResizable(true);
		stage.setTitle("処理中");
		FxImageHelper.setStageIcon(stage);

		BcLogUtil.debug("mk1-------");
		stage.show();
		BcLogUtil.debug("mk2-------");
	}
}
