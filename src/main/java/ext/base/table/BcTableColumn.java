/*
 * Extends the Swing TableColumn with a metadata field, edit and sort flags, a default width and a
 * visibility flag. When no explicit header is set, the header value falls back to a provisional
 * one derived from the MmdField. Visibility changes go through BcTableUtil.setColumnVisible before
 * the flag is stored. clone builds a fresh column and copies a chosen set of properties onto it.
 */
package ext.base.table;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;

import java.io.Serializable;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * テーブルの各列のカラム情報の定義。
 */
public class BcTableColumn extends TableColumn implements Serializable, Cloneable {

	private static final long serialVersionUID = -5648362508560713562L;

	protected MmdField mmdField;

	public boolean isEditable;

	public boolean ascending;

	public double defaultWidth;

	public BcTableColumn() {
		clear();
	}

	public BcTableColumn(int modelIndex) {
		super(modelIndex);
		clear();
	}

	/**
	 * visible is assigned directly here, so resetting does not call BcTableUtil.
	 */
	public void clear() {
		mmdField = null;
		ascending = true;
		isEditable = true;
		visible = true;
	}

	public MmdField getMmdField() {
		return mmdField;
	}

	public void setMmdField(MmdField mmdField) {
		this.mmdField = mmdField;
	}

	@Override
	public Object getHeaderValue() {
		// An explicit header always wins; otherwise the MmdUtil result is used, and if that call
		// throws, the exception object itself becomes the header value.
		if (super.getHeaderValue() != null) {
			return super.getHeaderValue();
		}
		if (mmdField != null) {
			try {
				return MmdUtil.getProvisionalHeaderValue(this.mmdField);
			} catch (Exception ex) {
				return ex;
			}
		}
		return null;
	}

	@Override
	public TableCellRenderer getHeaderRenderer() {
		return super.getHeaderRenderer();
	}

	boolean visible;

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean newVisible) {
		// BcTableUtil runs only on a real change, and the field still holds the old value during
		// that call.
		if (visible != newVisible) {
			BcTableUtil.setColumnVisible(this, newVisible);
		}
		visible = newVisible;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Properties that are not copied below keep the clear() defaults; reading getHeaderValue
		// turns a provisional header into an explicit one on the copy.
		BcTableColumn obj = new BcTableColumn();
		if (this.mmdField != null) {
			obj.setMmdField((MmdField) this.mmdField.clone());
		}
		obj.isEditable = this.isEditable;
		obj.ascending = this.ascending;
		obj.setModelIndex(this.getModelIndex());
		obj.setHeaderValue(this.getHeaderValue());
		obj.setMinWidth(this.getMinWidth());
		obj.setMaxWidth(this.getMaxWidth());
		obj.setPreferredWidth(this.getPreferredWidth());
		return obj;
	}

}
