/*
 * Stage subclass whose constructors, default or styled, both set the same full-screen exit hint
 * once the superclass constructor has run.
 */
package ext.lib.fx.stage;

import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class FxStage extends Stage {

	public FxStage() throws Exception {
		super();

		this.setFullScreenExitHint("");
	}

	public FxStage(StageStyle style) throws Exception {
		super(style);

		this.setFullScreenExitHint("");
	}

}
