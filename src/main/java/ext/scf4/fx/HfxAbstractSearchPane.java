/*
 * Builds a search window whose upper split area is a titled condition panel with execute and
 * initialize buttons, and whose lower area is a tab pane of results; it is meant to be extended by
 * overriding its hook methods. Pressing execute runs validateCondition, reports the errors,
 * warnings and notices it returns, and then calls doSerch. Pressing initialize calls
 * clearCondition. Subclasses place their condition controls with setConditionNode and add result
 * tabs with addTad. show creates a new stage on each call, defers stageShown to size the split,
 * and returns the resVale field.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;

import javax.swing.JOptionPane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * 抽出画面ペイン。
 */
public class HfxAbstractSearchPane extends FxBorderPane {

	protected StackPane				stackPane=new StackPane();
	protected SplitPane				splitPane=new SplitPane();
	protected Pane					bgPane=new Pane();

	protected FxBorderPane			topPane=new FxBorderPane();
	protected FxTitledPane			titledPane=new FxTitledPane();
	protected FxBorderPane			conditionBasePane= new FxBorderPane();
	protected VBox					controBasevbox=new VBox();
	protected FxFlowPane			controlPane=new FxFlowPane(FxFlowPane.HORIZONTAL_CENTER);
	/**
	 * Created lazily by getTabPane. The constructor calls getTabPane, so addTad can use this field
	 * directly afterwards.
	 */
	protected TabPane				tabPane;

	protected FxButton				executeButton=new FxButton(BcWords.getInstance().execute);
	protected FxButton				initializeButton=new FxButton(BcWords.getInstance().initialize);

	/**
	 * Only addTad changes this, and only by incrementing it, so result tab numbers keep rising
	 * even after tabs are closed.
	 */
	protected int					tabCount;
	/**
	 * Returned by show: after the window closes when doWait is true, or at once otherwise.
	 */
	protected Object				resVale;
	/**
	 * A new stage is created by each show call, and the dialogs in actionPerformed and close use
	 * it, so close needs show to have run first.
	 */
	protected Stage					stage;

	/**
	 * ******************************************************************<br>
	 * コンストラクタ<br>
	 * @throws Exception
	 * ******************************************************************<br>
	 */
	public HfxAbstractSearchPane() throws Exception {

		// The left and bottom spacer panes give the titled condition area 4 px on its left and 2
		// px below it.
		Pane leftPaddingPane=new Pane();	//左パッディング
		leftPaddingPane.setPrefWidth(4.0);
		topPane.setLeft(leftPaddingPane);

		Pane bottomPaddingPane=new Pane();	//下パッディング
		bottomPaddingPane.setPrefHeight(2.0);
		topPane.setBottom(bottomPaddingPane);
		topPane.setCenter(titledPane);
		titledPane.setTitle(BcWords.getInstance().extractionCondition);
		titledPane.setContentNode(conditionBasePane);

		// Both buttons share actionEventHandler, which leads to actionPerformed, where the event
		// source tells them apart.
		executeButton.setOnAction(actionEventHandler);
		executeButton.setGraphic(FxImageHelper.createImageView_icon("bullet_triangle_blue_64x64.png"));

		FxNodeUnit controlUnit=new FxNodeUnit(executeButton);
		controlPane.addNodeUnit(controlUnit);

		controBasevbox.setPadding(new Insets(8,16,2,2));
		controBasevbox.getChildren().add(controlPane);
		topPane.setRight(controBasevbox);
		// Keeps the condition area at least getConditionHeightMin tall (82 by default). Because
		// this runs in the constructor, an override must not rely on subclass fields.
		topPane.setMinHeight(getConditionHeightMin());


		splitPane.setOrientation(Orientation.VERTICAL);
		// getTabPane both creates and returns the tab pane here, so the result area exists before
		// any addTad call.
		splitPane.getItems().addAll(topPane,getTabPane());

		initializeButton.setOnAction(actionEventHandler);
		controlUnit=new FxNodeUnit(initializeButton);
		controlPane.addNodeUnit(controlUnit);

		// Runs after both buttons are in controlPane, so an override can append further controls
		// after them. It runs inside this constructor, before any subclass field initializers have
		// run.
		optionControlSetup();

		// bgPane is added first so that splitPane is drawn over it.
		stackPane.getChildren().addAll(bgPane);
		stackPane.getChildren().addAll(splitPane);
		setCenter(stackPane);

		FxUtil.defaultInitialize(this);
	}//HfxAbstractSearchPane


	/**
	 * 条件ＧＵＩノード取得。<br>
	 * @return 条件ＧＵＩノード
	 * @throws Exception
	 */
	public Node getConditionNode() throws Exception {
		// The condition content is the center of conditionBasePane, which the titled pane shows;
		// setConditionNode replaces any earlier node.
		return conditionBasePane.getCenter();
	}

	/**
	 * 条件ＧＵＩノード設定。<br>
	 * @param conditionNode 条件ＧＵＩノード
	 * @throws Exception
	 */
	public void setConditionNode(Node conditionNode) throws Exception {
		conditionBasePane.setCenter(conditionNode);
	}

	/**
	 * 画面タイトル取得。<br>
	 * @return 画面タイトル
	 * @throws Exception
	 */
	public String getTitle() throws Exception {
		// The base version returns null, so show sets no stage title unless a subclass overrides
		// this.
		return null;
	}

	/**
	 * 追加のオプションコントロール設定処理。<br>
	 * @throws Exception
	 */
	protected void optionControlSetup() throws Exception {};

	/**
	 * 抽出ボタンアクション。<br>
	 * @throws Exception
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception{
		super.actionPerformed(ev);
		// Errors show a dialog and stop. Warnings ask for confirmation, and a cancel stops.
		// Notices are shown and then the search goes on. A null result skips every check, so with
		// the base validateCondition the search runs straight away.
		if(ev.getSource()==executeButton) {
			BcResult result=validateCondition();
			if(result!= null && result.hasError()) {
				String msg=BcMessageCreator.getInstance().createMessage(result.getErrorList());
				FxOptionPane.showMessageDialog(stage,msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
				return;
			}
			if(result!=null && result.hasWarn()) {
				StringBuilder sb=new StringBuilder();
				sb.append(BcMessageCreator.getInstance().createMessage(result.getWarnList()));
				sb.append("\n\n");
				sb.append("続行しますか？");
				// Any answer but OK, including closing the dialog, leaves without searching.
				if(FxOptionPane.showConfirmDialog(stage,sb, BcWords.getInstance().warning, JOptionPane.OK_CANCEL_OPTION)
					!=JOptionPane.OK_OPTION
				) {
					return;
				}
			}
			if(result!=null && result.hasInfo()){
				String msg=BcMessageCreator.getInstance().createMessage(result.getInfoList());
				FxOptionPane.showMessageDialog(stage,msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			}
			// Reached only when there were no errors and any warnings were accepted.
			doSerch();
		} else if(ev.getSource()==initializeButton) {
			clearCondition();
		}
	}

	/**
	 * タブコンポーネント取得。<br>
	 * @return タブコンポーネント
	 * @throws Exception
	 */
	protected TabPane getTabPane() throws Exception {
		// Only the first call builds the pane, so later calls return the same pane with a single
		// listener.
		if(tabPane==null) {
			tabPane=new TabPane();
			tabPane.setSide(Side.TOP);
			tabPane.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>(){
				@Override
				public void changed(ObservableValue<? extends Tab> old, Tab oldTab, Tab newTab) {
					//最後のタブが閉じられると選択タブはnullになる
					if(newTab==null) {
						return;
					}
					// changed cannot throw checked exceptions, so failures from tabSelected are
					// passed to handleException.
					try {
						tabSelected(newTab.getContent());
					} catch(Exception ex) {
						handleException(ex);
					}
				}});
		}
		return tabPane;
	}

	/**
	 * タブを追加。<br>
	 * @param contentNode タブコンテンツ
	 * @throws Exception
	 */
	protected void addTad(Node contentNode) throws Exception {
		// For example, two calls name the tabs with the result word plus 1 and plus 2. Closing the
		// second tab and adding again gives 3, because the count never goes down.
		tabCount++;
		Tab tab=new Tab();
		tab.setText(BcWords.getInstance().result+tabCount);
		tab.setContent(contentNode);
		tab.setClosable(true);
		tabPane.getTabs().add(tab);
		// Selecting the new tab triggers the selection listener, so tabSelected receives this
		// content.
		tabPane.getSelectionModel().select(tab);
	}

	/**
	 * タブが選択された時の処理。<br>
	 * @param contentNode タブコンテンツ
	 * @throws Exception
	 */
	protected void tabSelected(Node contentNode) throws Exception {
	}

	/**
	 * 抽出条件パネルの内容の妥当性を検査する。<br>
	 * @return 妥当性検査結果
	 * @throws Exception
	 */
	public BcResult validateCondition() throws Exception {
		// The base version returns null, which actionPerformed treats as having no problems.
		return null;
	}

	/**
	 * 抽出処理を実行します。<br>
	 * @exception Exception 処理例外
	 */
	public void doSerch() throws Exception {
	}

	/**
	 * 抽出条件パネルの内容をクリアする。<br>
	 * @exception Exception 処理例外
	 */
	public void clearCondition() throws Exception{
	}

	protected void setStageOption(Stage stage) throws Exception{
		stage.setTitle(getTitle());
		FxImageHelper.setStageIcon(stage);
	}

	protected void stageShown() throws Exception{
		// For example, a default of 130 over a split pane 650 high gives 0.2, so the condition
		// area starts about 130 px tall. This needs a laid-out height, which is why show defers
		// the call.
		double position=getConditionHeightDefault()/splitPane.getHeight();
		splitPane.setDividerPositions(position);
	}

	/**
	 * 条件初期の最小縦幅を取得。<br>
	 * @return 条件初期の最小縦幅
	 * @throws Exception
	 */
	protected double getConditionHeightMin() throws Exception {
		return 82.0;
	}

	/**
	 * 条件の初期縦幅を取得。<br>
	 * @return 条件の初期縦幅
	 * @throws Exception
	 */
	protected double getConditionHeightDefault() throws Exception {
		return 130.0;
	}

	/**
	 * 画面位置とサイズを設定。<br>
	 * @param stage ステージ
	 * @throws Exception
	 */
	public void setupSize(Stage stage) throws Exception {
		FxUtil.setWindowCenter(stage,0.85f);
	}

	public void close() throws Exception {
		stage.close();
	}

	/**
	 * 画面を表示。<br>
	 * @return 抽出された対象
	 */
	public Object show(Window ownerWindow,boolean doWait) throws Exception {
		// When an owner is given, WINDOW_MODAL blocks input to that owner window only, not to the
		// whole application.
		stage=new FxStage();
		if(ownerWindow!=null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		FxScene scene=new FxScene(this);
		stage.setScene(scene);
		// Deferred so that stageShown reads the split pane height after the scene is shown, rather
		// than now, before any layout has happened.
		FxPlatform.runLater(new Runnable(){
			@Override
			public void run() {
				try {
					stageShown();
				} catch(Exception ex) {
					handleException(ex);
				}
			}});

		stage.setResizable(true);
		if(!BcStringUtil.isEmpty(getTitle())) {
			stage.setTitle(getTitle());
		}
		FxImageHelper.setStageIcon(stage);
		setupSize(stage);
		// showAndWait blocks until the window closes, so resVale then reflects what happened while
		// it was open; show returns at once with the current value.
		if(doWait) {
			stage.showAndWait();
		} else {
			stage.show();
		}

		return resVale;
	}

}
