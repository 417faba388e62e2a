/*
 * Abstract search window that places a condition area and an execute button above a tabbed area of
 * result tables, split vertically. Callers construct it with a Style, call init to build the
 * layout, then show it with a showAsFrame variant. Pressing execute runs validateCondition, then
 * doSearch, which builds the request from the subclass, adds a new result tab and loads it. Each
 * result tab remembers the condition component that was shown when it was added, and selecting a
 * tab asks the subclass to rebuild the condition area from it. Closing the frame runs close, which
 * closes AutoCloseable tabs and disposes the window.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class IswgAbstractDataViewPanel extends SwgBorderPanel {

	private static final long serialVersionUID = -7752436416137906779L;

	public static enum Style {
		/**
		 * 実行ボタンを右側に設置する
		 */
		Default,
		/**
		 * 古いスタイル
		 */
		Old,
	}

	/**
	 * スプリットペイン
	 */
	protected JSplitPane splitPane = new JSplitPane();

	/**
	 * 上部パネル
	 */
	public JPanel headerPanel = new JPanel();

	/**
	 * 条件コントロールパネル
	 */
	protected JPanel conditionControlPanel = new JPanel();

	/**
	 * 条件ベースパネル
	 */
	protected SwgPanel conditionBasePanel = new SwgPanel();

	/**
	 * 実行ボタン
	 */
	protected SwgButton executeButton = new SwgButton(BcWords.getInstance().execute);

	/**
	 * 内容部パネル
	 */
	protected SwgBorderPanel contentPanel = new SwgBorderPanel();

	/**
	 * タブ・ペイン
	 */
	protected JTabbedPane tabbedPane;

	/**
	 * Number of result tabs added so far; only ever incremented, so tab titles do not reuse
	 * numbers.
	 */
	protected int tabCount;

	/**
	 * モード
	 */
	protected Style mode;

	/**
	 * Frame created by showAsFrame2; null until the panel is first shown.
	 */
	protected Window window;

	private String title;

	/**
	 * 内容部との関連を保持する条件コンポーネントマップ
	 */
	protected Map<Integer, Component> contentMap = new HashMap<Integer, Component>();

	/**
	 * Size ratio passed to SwgUtil.setCascadeRectangle when the frame is placed.
	 */
	protected double ratio = 0.8;

	public IswgAbstractDataViewPanel(Style mode) throws Exception {
		this.mode = mode;
	}

	public void init() throws Exception {

		setBorderSize(0, 0, 0, 0);

		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setDividerSize(2);

		// 上部パネルを構築する
		headerPanel.setLayout(new BorderLayout());
		// Default puts the control panel at the east with a fixed 100 by 40 preferred size; every
		// other style puts it below the conditions in a FlowLayout.
		switch (this.mode) {
		case Default:
			conditionControlPanel.setPreferredSize(new Dimension(100, 40));
			headerPanel.add(BorderLayout.EAST, conditionControlPanel);
			break;
		default:
			headerPanel.add(BorderLayout.SOUTH, conditionControlPanel);
			conditionControlPanel.setLayout(new FlowLayout());
			break;
		}

		if (BcStringUtil.isEmpty(getConditionTitle()) == false) {
			conditionBasePanel.setBorderTitle(getConditionTitle());
		}
		// Tab index -1 and a null component mean no result tab exists yet, so the subclass builds
		// its initial condition component.
		Component conditionComponent = createConditionComponent(-1, null);
		setConditonComponent(conditionComponent);

		optionControlSetup(conditionControlPanel);
		headerPanel.add(BorderLayout.CENTER, conditionBasePanel);
		splitPane.add(headerPanel, JSplitPane.TOP);

		// メインパネルに上下に分けるスプリットパン設置する
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(splitPane, BorderLayout.CENTER);

		// 内容部パネル
		contentPanel.setBorderSize(2, 2, 2, 2);
		contentPanel.centerPanel.setLayout(new BorderLayout());
		splitPane.add(contentPanel, JSplitPane.BOTTOM);
		// The divider position comes from an overridable method; the default is 240 pixels for the
		// header.
		splitPane.setDividerLocation(getDividerLocation());

		// タブ・ペインを追加する
		tabbedPane = createTabbedPane();
		contentPanel.centerPanel.add(BorderLayout.CENTER, tabbedPane);

	}

	public int getDividerLocation() throws Exception {
		return 240;
	}

	public Component getConditonComponent() throws Exception {

		// Relies on the BorderLayout installed by setConditonComponent, which init calls before
		// this can be used.
		BorderLayout borderLayout = (BorderLayout) this.conditionBasePanel.getLayout();
		return borderLayout.getLayoutComponent(BorderLayout.CENTER);
	}

	public void setConditonComponent(Component conditonComponent) throws Exception {
		// Removing everything first keeps exactly one condition component in the CENTER slot;
		// validate then re-lays out the panel.
		this.conditionBasePanel.removeAll();

		this.conditionBasePanel.setLayout(new BorderLayout());
		this.conditionBasePanel.add(BorderLayout.CENTER, conditonComponent);

		this.conditionBasePanel.validate();
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		super.actionPerformed2(ev);

		Object srcObj = ev.getSource();

		if (srcObj == executeButton) {

			// 条件入力チェック
			boolean validCond = validateCondition();
			// A false result from validateCondition cancels the search, so no tab is added and no
			// request is sent.
			if (validCond == false) {
				return;
			}

			// 問い合わせ処理
			doSearch();
		}
	}

	/**
	 * Hook for subclasses; the default accepts every condition.
	 */
	protected boolean validateCondition() throws Exception {
		return true;
	}

	/**
	 * タブ・ペインを作成する
	 * 
	 * @return
	 * @throws Exception
	 */
	protected JTabbedPane createTabbedPane() throws Exception {

		JTabbedPane tabbedPane = new SwgTabbedPane(JTabbedPane.TOP);
		((SwgTabbedPane) tabbedPane).closeIconEnabled(true);

		ChangeListener changeListener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent changeEvent) {

				// Reads the selection from the event source; with no tabs left the index is -1 and
				// the component is null.
				JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
				int index = sourceTabbedPane.getSelectedIndex();
				Component component = sourceTabbedPane.getSelectedComponent();

				try {
					IswgAbstractDataViewPanel.this.tabSelected(index, component);
				} catch (Exception ex) {
					// Listener methods cannot throw checked exceptions, so failures go to
					// handleException.
					IswgAbstractDataViewPanel.this.handleException(ex);
				}
			}
		};

		tabbedPane.addChangeListener(changeListener);

		contentPanel.centerPanel.add(BorderLayout.CENTER, tabbedPane);

		return tabbedPane;
	}

	/**
	 * 結果タブを追加する
	 * 
	 * @param contentComponent
	 * @throws Exception
	 */
	protected void addTad(Component contentComponent) throws Exception {

		Component conditonComponent = getConditonComponent();
		// Keyed by the result component's hashCode, the same key tabSelected uses to find the
		// condition component for that tab.
		contentMap.put(contentComponent.hashCode(), conditonComponent);

		this.tabCount++;
		// Title is the localized result word followed by the counter, for example the third search
		// gets suffix 3.
		tabbedPane.addTab(BcWords.getInstance().result + tabCount, contentComponent);
		// Selecting the new tab fires the change listener, which calls tabSelected and rebuilds
		// the condition area for it.
		tabbedPane.setSelectedComponent(contentComponent);
	}

	protected void tabSelected(int tabIndex, Component contentComponent) throws Exception {

		// A tab added by addTad yields its saved condition component; otherwise null is passed to
		// createConditionComponent.
		Component conditionComponent = contentComponent == null ? null : contentMap.get(contentComponent.hashCode());

		Component newConditionComponent = createConditionComponent(tabIndex, conditionComponent);
		setConditonComponent(newConditionComponent);
	}

	protected abstract Component createConditionComponent(int tabIndex, Component component) throws Exception;

	/**
	 * ヘッダ部を無効にする
	 */
	public void setHeaderDisable() throws Exception {
		headerPanel.removeAll();
		// Divider at 0 collapses the emptied header so the results fill the window.
		splitPane.setDividerLocation(0);
	}

	protected String getConditionTitle() throws Exception {
		return BcWords.getInstance().extractionCondition;
	}

	/**
	 * テーブルパネルを作成する
	 * <p>
	 * テーブルのソート処理はローカル限定にする
	 */
	public IswgLoadableTablePanel createTablePanel() throws Exception {

		IswgLoadableTablePanel tablePanel = new IswgLoadableTablePanel();
		tablePanel.setLocal(true);

		return tablePanel;
	}

	protected String getTitle() throws Exception {
		return this.title;
	}

	/**
	 * 表示窓のタイトル文字列を設定する
	 */
	public void setTitle(String title) throws Exception {
		this.title = title;
	}

	/**
	 * 実行ボタンを設定する
	 * 
	 * @param conditionControlPanel
	 * @throws Exception
	 */
	protected void optionControlSetup(JPanel conditionControlPanel) throws Exception {

		// Uses the inherited actionListener; actionPerformed2 above compares the event source with
		// executeButton to start the search.
		executeButton.addActionListener(this.actionListener);
		executeButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("bullet_triangle_blue_64x64.png")));
		conditionControlPanel.add(executeButton);
	}

	/**
	 * ウインドウ・アイコンのイメージを取得する
	 * 
	 * @throws Exception
	 */
	protected Image getIconImage() throws Exception {

		String resName = "document_64x64.png";
		Image iconImage = AwtImageHelper.getImage(resName);
		return iconImage;
	}

	/**
	 * 検索処理
	 */
	public void doSearch() throws Exception {

		// リクエストを構築する
		RmiRequest rmiReq = createRequest();

		// テーブル・パネルを作る
		IswgLoadableTablePanel tablePanel = createTablePanel();

		// テーブル・パネルをコンテントタブに追加する
		addTad(tablePanel);

		// 検索処理を行う
		tablePanel.doLoad(rmiReq);
	}

	/**
	 * リクエストを新規構築する
	 * 
	 * @return
	 * @throws Exception
	 */
	protected abstract RmiRequest createRequest() throws Exception;

	/**
	 * 初期表示時のイベント処理
	 * 
	 * <p>
	 * 初期検索には使わない!
	 */
	protected void windowOpened(WindowEvent ev) throws Exception {
	}

	/**
	 * ウィンドウを閉じる際のイベント処理
	 */
	protected void windowClosing(WindowEvent ev) throws Exception {

		// ウィンドウを閉じる
		close();
	}

	@Override
	public void close() throws Exception {

		super.close();

		// コンテントタブの中のクローズ可能なコンポーネントを閉じる
		for (int i = 0; i < tabbedPane.getComponentCount(); i++) {

			Component component = tabbedPane.getComponent(i);

			// Only tabs whose components implement AutoCloseable are closed; others are left as
			// they are.
			if (component instanceof AutoCloseable == false) {
				continue;
			}

			AutoCloseable autoCloseable = (AutoCloseable) component;
			autoCloseable.close();
		}

		window.dispose();
	}

	/**
	 * ウインドウ・フレームとして表示する
	 * 
	 * @throws Exception
	 */
	protected void showAsFrame2() throws Exception {

		// A panel that already has a frame only brings it to the front, so repeated calls never
		// create a second window.
		if (window != null) {
			window.toFront();
			return;
		}

		// ---------- ウインドウ・フレーム
		SwgFrame frame = new SwgFrame();

		// フレームのコントロールパネルに追加する
		frame.getContentPane().add(this, BorderLayout.CENTER);

		// ---------- ウインドウ・リスナ
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				try {
					IswgAbstractDataViewPanel.this.windowOpened(ev);
				} catch (Exception ex) {
					IswgAbstractDataViewPanel.this.handleException(ex);
				}
			}

			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					IswgAbstractDataViewPanel.this.windowClosing(ev);
				} catch (Exception ex) {
					IswgAbstractDataViewPanel.this.handleException(ex);
				}
			}
		});

		// Stored before setFrameOption and setVisible so later calls, such as the cascade
		// placement in showAsFrame, find the frame.
		window = frame;

		setFrameOption(frame);

		// ---------- ウインドウを端末に可視化
		this.window.setVisible(true);
	}

	/**
	 * 表示窓に対するオプションを設定する
	 */
	public void setFrameOption(JFrame frame) throws Exception {

		String title = getTitle();
		frame.setTitle(title);

		Image iconImage = getIconImage();
		frame.setIconImage(iconImage);
	}

	/**
	 * ウインドウ・フレームとして表示する
	 */
	public void showAsFrame() throws Exception {

		showAsFrame2();

		// Places the frame relative to this panel, scaled by ratio.
		SwgUtil.setCascadeRectangle(this.window, this, ratio);
	}

	/**
	 * ウインドウ・フレームとして表示する
	 *
	 * @param baseX
	 * @param baseY
	 * @throws Exception
	 */
	public void showAsFrame(int baseX, int baseY) throws Exception {

		showAsFrame2();

		SwgUtil.setCascadeRectangle(this.window, baseX, baseY, ratio);
	}

	/**
	 * ウインドウ・フレームとして表示する
	 *
	 * @param baseCompo
	 * @throws Exception
	 */
	public void showAsFrame(Component baseCompo) throws Exception {

		showAsFrame2();

		SwgUtil.setCascadeRectangle(this.window, baseCompo, ratio);
	}

}
