/*
 * Tree cell that shows each item's text and graphic, and switches to an FxTextField while editing,
 * where Escape cancels the edit. The text comes from the item's FxTreeItemHelper when one is set.
 * Otherwise it comes from the item's value, or from the item itself when the value is null. Every
 * update binds the FxTreeItem back to this cell and applies its tooltip, and exceptions go to the
 * shared exception handler.
 */
package ext.lib.fx.tree;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxTextField;
import ext.lib.swg.SwgUtil;

import javafx.event.EventHandler;
import javafx.scene.control.TreeCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class FxTreeCell<T> extends TreeCell<T>
{
    /**
     * Created lazily on the first startEdit and reused for later edits of whatever item the cell
     * then holds.
     */
    protected FxTextField textField;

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

    @Override
    public void startEdit()
    {
        super.startEdit();

        if (textField == null) {
            createTextField();
        }

        // Clearing the text leaves the editor as the cell's only content while editing.
        setText(null);
        setGraphic(textField);
        textField.selectAll();
    }

    @Override
    public void cancelEdit()
    {
        super.cancelEdit();
        // Restores the normal display: the item text plus the graphic stored on the tree item.
        setText(getItemText());
        setGraphic(getTreeItem().getGraphic());
    }

    @Override
    public void updateItem(T value, boolean empty)
    {
        super.updateItem(value, empty);

        if (empty) {
            setText(null);
            setGraphic(null);
        }
        else {
            // Keeps the editor in place when the cell is refreshed mid-edit, resyncing its text to
            // the current item.
            if (isEditing()) {
                if (textField != null) {
                    textField.setText(getItemText());
                }

                setText(null);
                setGraphic(textField);
            }
            else {
                setText(getItemText());
                setGraphic(getTreeItem().getGraphic());
            }
        }

        // Items must be FxTreeItem or this cast throws ClassCastException. A null tree item, as on
        // an empty cell, skips the binding.
        FxTreeItem treeItem = (FxTreeItem)getTreeItem();
        if (treeItem != null) {
        	treeItem.setTreeCell(this);
        	setTooltip(treeItem.tooltip);
        }
    }

    protected void createTextField()
    {
        try {
            textField = new FxTextField(getItemText());

            // One handler receives pressed, released and typed events; keyEvent filters them by
            // type.
            textField.setOnKeyPressed(keyEventHandler);
            textField.setOnKeyReleased(keyEventHandler);
            textField.setOnKeyTyped(keyEventHandler);
        }
        catch (Exception ex) {
            handleException(ex);
        }
    }

    public String getItemText()
    {
        String text = null;

        try {
            text = getItemText_L2();
        }
        catch (Exception ex) {
            // On failure the exception's message becomes the displayed text, and that message may
            // be null.
            text = ex.getMessage();
            handleException(ex);
        }

        return text;
    }

    public String getItemText_L2() throws Exception
    {
        String text = null;
        // Throws if the item is null or not an FxTreeItem; getItemText catches that and reports
        // it.
        FxTreeItem treeItem = (FxTreeItem)getTreeItem();
        FxTreeItemHelper treeIF = treeItem.getTreeIF();
        if (treeIF != null) {
	        text = treeItem.getTreeIF().getItemText(treeItem);
    	}
    	else {
            Object object = getTreeItem().getValue();
            if (object == null) {
                object = getTreeItem();
            }

            text = BcStringUtil.toStringNotNull(object);
    	}

        return text;
    }

    protected void keyEvent(KeyEvent ev) throws Exception
    {
    	BcLogUtil.debug("ev=" + ev);
        // Only Escape presses coming from the editor are acted on. Released and typed events also
        // arrive here and are ignored.
        if (ev.getSource() == textField) {
            if (ev.getEventType() == KeyEvent.KEY_PRESSED) {
                if (ev.getCode() == KeyCode.ESCAPE) {
                    cancelEdit();
                }
            }
        }
    }

    protected void handleException(Throwable throwable)
    {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
