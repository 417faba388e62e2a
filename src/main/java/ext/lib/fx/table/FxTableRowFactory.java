/*
 * Row factory giving each table plain TableRows with drag handlers: entering a row only logs,
 * while a drag detected on a row starts a copy drag on that row's table with empty clipboard
 * content.
 */
package ext.lib.fx.table;

import ext.base.log.BcLogUtil;

import javafx.event.EventHandler;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.util.Callback;

public class FxTableRowFactory<T1, T2> implements Callback<TableView, TableRow> {

	public FxTableRowFactory() throws Exception {

	}

	@Override
	public TableRow call(TableView tableView) {

		BcLogUtil.debug("FxTableRowFactory.call:tableView=" + tableView);

		TableRow tableRow = new TableRow();

		tableRow.setOnDragEntered(new EventHandler<DragEvent>() {
			public void handle(DragEvent ev) {
				BcLogUtil.debug("setOnDragEntered#handle:ev=" + ev);

			}
		});

		tableRow.setOnDragDetected(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent ev) {
				
				BcLogUtil.debug("setOnDragDetected#handle:ev=" + ev);
				
				// The row's own table is used, not the factory argument, which this local variable
				// hides.
				TableView tableView = tableRow.getTableView();
				
				// 行が属するテーブル上でドラッグ処理を開始する
				Dragboard dragboard = tableView.startDragAndDrop(TransferMode.COPY);

				ClipboardContent content = new ClipboardContent();
				dragboard.setContent(content);

				// Consuming stops the detect event from being handled further once the drag has
				// started.
				ev.consume();
			}
		});
		
		return tableRow;
	}
}
