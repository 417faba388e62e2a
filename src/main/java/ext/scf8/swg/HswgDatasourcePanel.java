/*
 * A Swing panel with four editable combo boxes for JDBC driver, URL, user and password, each with
 * a right-aligned label. setComponent places labels in a fixed 120-pixel column and the boxes to
 * their right, and runs again on every resize. getParameter turns the typed values into datasource
 * Properties keyed by SqlConstants names, and setParameter puts such Properties back into the
 * boxes.
 */
package ext.scf8.swg;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.event.ComponentEvent;
import java.util.Properties;

import javax.swing.JLabel;

// ==========================================================================
/**
 * データソースパネル<br>
 */
public class HswgDatasourcePanel extends SwgPanel {
	//--------------------------------------------------------------------------
	private static final long serialVersionUID = -7304343189359069672L;

	/**
	 * JDBC Driver 名
	 */
	public SwgComboBox dbDriverComboBox;

	/**
	 * DB接続先
	 */
	public SwgComboBox dbUrlComboBox;

	/**
	 * DBユーザ名
	 */
	public SwgComboBox dbUserComboBox;

	/**
	 * DBパスワード
	 */
	public SwgComboBox dbPasswordComboBox;

	// --------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @param title タイトル
	 * @throws Exception 処理例外発生
	 */
	public HswgDatasourcePanel(String title) throws Exception {
		// The titled constructor differs from the other only by setting the border title first.
		setBorderTitle(title);

		// Each box is editable so a value not in its list can be typed.
		dbDriverComboBox = new SwgComboBox();
		dbDriverComboBox.setEditable(true);
		dbUrlComboBox = new SwgComboBox();
		dbUrlComboBox.setEditable(true);
		dbUserComboBox = new SwgComboBox();
		dbUserComboBox.setEditable(true);
		dbPasswordComboBox = new SwgComboBox();
		dbPasswordComboBox.setEditable(true);

		// The boxes must exist before this call, because setComponent positions them.
		setComponent();
	}

	// --------------------------------------------------------------
	/**
	 * コンストラクタ
	 * @throws Exception 処理例外発生
	 */
	public HswgDatasourcePanel() throws Exception {
		dbDriverComboBox = new SwgComboBox();
		dbDriverComboBox.setEditable(true);
		dbUrlComboBox = new SwgComboBox();
		dbUrlComboBox.setEditable(true);
		dbUserComboBox = new SwgComboBox();
		dbUserComboBox.setEditable(true);
		dbPasswordComboBox = new SwgComboBox();
		dbPasswordComboBox.setEditable(true);

		setComponent();
	}

	// --------------------------------------------------------------
	/**
	 * コンポーネントサイズ変更時に処理が呼ばれる。サイズ調整。
	 * @param ev イベント
	 */
	@Override
	public void componentResized(final ComponentEvent ev) {
		// Recomputes positions from the new width so the driver and URL boxes stretch with the
		// panel.
		setComponent();
	}

	// --------------------------------------------------------------
	/**
	 * フォーム設定
	 */
	protected void setComponent() {
		// フォント
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());

		// Column 1 holds labels at x 0, 120 wide; column 2 starts after one column gap, for
		// example at x 125 when colGap is 5.
		int c1x = 0, c1w = 120;
		int c2x = c1x + c1w + colGap;

		// The first row starts one row height down, leaving an empty band at the top.
		int ly = rowHeight;
		{
			// Width left for the driver and URL boxes; for example a 500-wide panel with colGap 5
			// gives 500 - 120 - 20 = 360, so the box spans x 125 to 485.
			int field1Width = getWidth() - c1w - colGap * 4;

			SwgUtil.setLocation(this, new JLabel("JDBC Driver", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, dbDriverComboBox, c2x, ly, field1Width, rowHeight);
			// Each row moves down by row height plus gap; with height 20 and gap 4 the rows sit at
			// y 20, 44, 68 and 92.
			ly += rowHeight + rowGap;

			SwgUtil.setLocation(this, new JLabel("Data Source URL", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, dbUrlComboBox, c2x, ly, field1Width, rowHeight);
			ly += rowHeight + rowGap;

			SwgUtil.setLocation(this, new JLabel("User", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			// User and password boxes keep a fixed width of 200 instead of following the panel
			// width.
			SwgUtil.setLocation(this, dbUserComboBox, c2x, ly, 200.0, rowHeight);
			ly += rowHeight + rowGap;

			SwgUtil.setLocation(this, new JLabel("Password", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, dbPasswordComboBox, c2x, ly, 200.0, rowHeight);
		}

		// レイアウト反映
		validate();
	}

	// --------------------------------------------------------------
	/**
	 * 設定からパラメータ設定取得
	 * @return パラメータ設定
	 */
	public Properties getParameter() {
		String propVal = null;
		Properties props;
		props = new Properties();
		propVal = (String)dbDriverComboBox.getSelectedItem();
		// Only non-empty values are stored, so an empty box leaves its key absent instead of
		// holding an empty string.
		if(BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty(SqlConstants.DatasourceProperty.driver.name(), propVal);
		}
		propVal = (String)dbUrlComboBox.getSelectedItem();
		if(BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty(SqlConstants.DatasourceProperty.url.name(), propVal);
		}
		propVal = (String)dbUserComboBox.getSelectedItem();
		if(BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty(SqlConstants.DatasourceProperty.user.name(), propVal);
		}
		propVal = (String)dbPasswordComboBox.getSelectedItem();
		if(BcStringUtil.isEmpty(propVal) == false) {
			props.setProperty(SqlConstants.DatasourceProperty.password.name(), propVal);
		}
		// The Properties can hold zero to four entries, depending on how many boxes are filled.
		return props;
	}

	// --------------------------------------------------------------
	/**
	 * 設定
	 * @param props パラメータ設定
	 */
	public void setParameter(final Properties props) {
		// Absent keys give null here, which is passed as is to setSelectedItem.
		dbDriverComboBox.setSelectedItem(props.getProperty(SqlConstants.DatasourceProperty.driver.name()));
		dbUrlComboBox.setSelectedItem(props.getProperty(SqlConstants.DatasourceProperty.url.name()));
		dbUserComboBox.setSelectedItem(props.getProperty(SqlConstants.DatasourceProperty.user.name()));
		dbPasswordComboBox.setSelectedItem(props.getProperty(SqlConstants.DatasourceProperty.password.name()));
	}
}
