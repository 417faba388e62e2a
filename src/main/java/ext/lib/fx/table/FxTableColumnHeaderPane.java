/*
 * Column header that stacks each added text as its own label in a centred VBox with no gaps, and
 * also collects all texts in sb.
 */
package ext.lib.fx.table;

import ext.lib.fx.control.FxLabel;

import javafx.geometry.Pos;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class FxTableColumnHeaderPane extends BorderPane {

	public FxTableColumnHeaderPane() throws Exception {

		vBox.setAlignment(Pos.CENTER);
		vBox.setSpacing(0);
		
		this.setCenter(vBox);

	}
	protected VBox vBox = new VBox();
	
	public void addText(String text) throws Exception {
		FxLabel textLabel = new FxLabel();

		textLabel.setText(text);

		vBox.getChildren().add(textLabel);

		// Texts are appended with no separator: adding A then B shows two lines but leaves sb
		// holding AB.
		this.sb.append(text);
	}

	public StringBuilder sb = new StringBuilder();
}
