/*
 * A DefaultTreeCellRenderer that adds only Serializable and a fixed serial version ID.
 */
package ext.lib.swg;

import java.io.Serializable;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * ツリー構造(ディレクトリ構造)コントロールクラス
 * 表示法定義のクラス（レンダー）
 */
public class SwgTreeCellRenderer extends DefaultTreeCellRenderer implements Serializable
{
	private static final long serialVersionUID = -7481341908753871301L;
}
