/*
 * Callbacks that FxTableView raises on row-selection changes and mouse clicks; both default to
 * doing nothing, so an implementer overrides only the ones it needs.
 */
package ext.lib.fx.table;

import javafx.collections.ObservableList;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

public interface FxTableViewEvent
{
    public default void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception
    {}

    public default void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception
    {}
}
