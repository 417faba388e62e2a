/*
 * Extends TableView with multi-row selection. It routes keyboard, mouse-click, focus,
 * selection-index, column-list and skin changes to protected hook methods and to the
 * FxTableViewEvent callbacks. Any exception they throw goes to the shared exception handler. init,
 * called from the constructor, registers every listener once. When a skin is set, the header row
 * node is looked up and given the preferred height held in headerHeight. An optional Swing
 * TableModel can be attached and read back, but nothing else in this class uses it.
 */
package ext.lib.fx.table;

import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Skin;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;

import javax.swing.table.TableModel;

/**
 * Implements FxTableViewEvent on itself, so a subclass overrides rowSelectionChanged and
 * rowSelected to receive the events the listeners in init raise.
 */
public class FxTableView<T> extends TableView
        implements FxTableViewEvent
{
    /**
     * Field initializers run before the constructor body, so this handler and the two below
     * already exist when init registers them.
     */
    protected EventHandler<KeyEvent> keyEventHandler = new EventHandler<KeyEvent>() {
        @Override
        public void handle(KeyEvent ev)
        {
            try {
                keyEvent(ev);
            }
            catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    protected EventHandler<MouseEvent> mouseEventHandler = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent ev)
        {
            try {
                mouseEventHandle(ev);
            }
            catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    /**
     * A focused value turning true calls focusIn and one turning false calls focusOut.
     */
    protected ChangeListener<Boolean> focuseChangeListener = new ChangeListener<Boolean>() {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
        {
            try {
                if (newValue) focusIn(); else focusOut();
            }
            catch (Exception ex) {
                handleException(ex);
            }
        }
    };

    private Pane headerPane;
    private TableModel attributeTable;

	/**
	 * Public, so callers may change it before a skin is set. skinChanged reads it through
	 * getHeaderHeight, which a subclass may override instead.
	 */
	public double headerHeight = FxTableUtil.calcHeaderHeight(2);

    public FxTableView() throws Exception
    {
    	// init runs from this constructor, so an override of init in a subclass runs before that
    	// subclass's own field initializers have been applied.
    	init();
    }

    protected void init() throws Exception
    {
    	// An empty label replaces the default text shown when the table has no rows.
    	setPlaceholder(new Label(""));
        TableViewSelectionModel selectionModel = getSelectionModel();
        selectionModel.setSelectionMode(SelectionMode.MULTIPLE);

    	setOnKeyPressed(keyEventHandler);
    	setOnMouseClicked(mouseEventHandler);
    	focusedProperty().addListener(focuseChangeListener);
        // Passes the live list of selected indices along with the old and new selected index. When
        // the selection is cleared, the new index is -1.
        selectionModel.selectedIndexProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> value, Number prevRowIndex, Number nextRowIndex)
            {
                try {
                    ObservableList<Integer> rowIdList = getSelectionModel().getSelectedIndices();
                	rowSelectionChanged(FxTableView.this, rowIdList, prevRowIndex.intValue(), nextRowIndex.intValue());
                }
                catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        selectionModel.selectedItemProperty().addListener(new ChangeListener<Object>()
        {
            @Override
            public void changed(ObservableValue<? extends Object> value, Object previous, Object next) {
            }
        });

     		selectionModel.selectedItemProperty().addListener(new InvalidationListener()
    	{
			@Override
			public void invalidated(Observable value)
			{
            }
    	});

        // Starts a copy-mode drag carrying empty ClipboardContent and consumes the event so it
        // goes no further.
        setOnDragDetected(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent ev) {
                Dragboard dragboard = startDragAndDrop(TransferMode.COPY);
                ClipboardContent clipboardContent = new ClipboardContent();
                dragboard.setContent(clipboardContent);
                ev.consume();
            }
        });

        setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent ev) {
                ev.consume();
            }
        });

        setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent ev) {
            }
        });

        setOnMouseDragEntered(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent ev) {
            }
        });

    	// A Change must be advanced with next before its contents can be read. This positions it
    	// at its first sub-change, which is what columnChanged sees.
    	getColumns().addListener(new ListChangeListener() {
            public void onChanged(ListChangeListener.Change change) {
                change.next();
                try {
                    columnChanged(change);
                }
                catch (Exception ex) {
                    handleException(ex);
                }
            }
        });

        // The header row node exists only once a skin is in place, so the header height is applied
        // here rather than in init.
        skinProperty().addListener(new ChangeListener<Skin>() {
            @Override
            public void changed(ObservableValue<? extends Skin> value, Skin previous, Skin next)
            {
                try {
                    skinChanged(previous, next);
                }
                catch (Exception ex) {
                    handleException(ex);
                }
            }
        });
    }

    public Pane getHeaderPane() throws Exception
    {
        // Cached after the first lookup that finds a node; a null result is looked up again on the
        // next call. lookup returns the first node in this subtree matching the CSS type selector
        // TableHeaderRow.
        if (headerPane == null) {
            headerPane = (Pane)lookup("TableHeaderRow");
        }

        return headerPane;
    }

    public TableModel getAttributeTable() {
        return attributeTable;
    }

    public void setAttributeTable(TableModel attributeTable) {
        this.attributeTable = attributeTable;
    }

    protected void mouseEventHandle(MouseEvent ev) throws Exception
    {
    	// Runs on every mouse click and reports the currently selected cells together with a
    	// double-click flag taken from FxUtil.
    	boolean doubleClicked = FxUtil.isDoubleClicked(ev);
        TableViewSelectionModel tableViewSelectionModel = getSelectionModel();
        ObservableList<TablePosition> tablePositionList = tableViewSelectionModel.getSelectedCells();
        rowSelected(this, tablePositionList, ev, doubleClicked);
    }

    protected void keyEvent(KeyEvent ev) throws Exception
    {
    }

    protected void focusIn() throws Exception {
    }

    protected void focusOut() throws Exception {
    }

    protected void columnChanged(javafx.collections.ListChangeListener.Change change) throws Exception
    {
    }

    protected void skinChanged(Skin preSkin, Skin newSkin) throws Exception
    {
    	// If the header row cannot be found, the resulting exception reaches handleException
    	// through the skin listener.
    	getHeaderPane().setPrefHeight(getHeaderHeight());
    }

    protected double getHeaderHeight() throws Exception
    {
    	return headerHeight;
    }

    /**
     * Every listener in this class funnels failures here, so an exception thrown in a hook does
     * not propagate into JavaFX event dispatch.
     */
    protected void handleException(Throwable throwable)
    {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
