/*
 * Singleton factory for styled JavaFX nodes: outlined, drop-shadowed text panes, text, buttons,
 * padded boxes, a name-and-price row and a sold-out label, plus helpers that keep a node centered
 * in a Region by listening to its size. Layout metrics live in public fields that setWindowSize
 * fills in one of three branches; createHBox, createVBox, createText(String), createButton and
 * createButton2 read insets1, buttonSpacing1 or defaultFont, which stay null or zero until
 * setWindowSize has run.
 */
package ext.module.xsod.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodMerchandisePack;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 *   用途別Ui作成用Factory
 *     シングルトン。
 */
public class XsodUiFactory extends FxBorderPane {
	/**
	 * シングルトンを保持するインナー・クラス
	 */
	private static final class SingletonHolder {
		/**
		 * Initialization-on-demand holder: the JVM builds the instance once, on the first
		 * getInstance call, under class-initialization locking, so no explicit synchronization is
		 * needed.
		 */
		private static final XsodUiFactory instance = new XsodUiFactory();
	}

	public static XsodUiFactory getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Padding and spacing are read at call time, so boxes made before a later setWindowSize keep
	 * the old values.
	 */
	public HBox createHBox() throws Exception {
		HBox hbox = new HBox();
		hbox.setPadding(insets1);
	    hbox.setSpacing(buttonSpacing1);
		return hbox;
	}

	public VBox createVBox() throws Exception {
		VBox vbox = new VBox();
		vbox.setPadding(insets1);
		vbox.setSpacing(buttonSpacing1);
		return vbox;
	}

	// default font で作成
    public Text createText(String str) throws Exception{
    	Text text1 = new Text();
    	text1.setFont(defaultFont);
    	text1.setText(str);
    	return text1;
    }

    /**
     * Draws the string twice in one Pane: the first Text, painted behind, gets strokeColor at
     * outerStrokeWidth and a drop shadow and keeps the default fill; the second is filled and
     * stroked in fillColor at innerStrokeWidth. The wider back stroke shows around the front
     * glyphs as an outline. When BcStringUtil.isEmpty reports the string empty, an empty Pane with
     * no fixed size is returned.
     */
    public Pane createTextPane(Font font, double innerStrokeWidth, double outerStrokeWidth, Color fillColor, Color strokeColor, String str) throws Exception{
    	Pane basePane = new Pane();
    	if (BcStringUtil.isEmpty(str)){
    		return basePane;
    	}
    	Text innerText = new Text();
		innerText.setFont(font);
		innerText.setStrokeWidth(outerStrokeWidth);
		innerText.setStroke(strokeColor);;
		innerText.setText(str);
		// Text is placed by its baseline, so moving it down by its own layout height keeps the
		// glyphs inside the Pane instead of above its top edge.
		innerText.setLayoutY(innerText.getLayoutBounds().getHeight());
		basePane.getChildren().add(innerText);

		Text text = new Text();
		text.setFont(font);
		text.setFill(fillColor);
		text.setStrokeWidth(innerStrokeWidth);
		text.setStroke(fillColor);
		text.setText(str);
		text.setLayoutY(text.getLayoutBounds().getHeight());
		basePane.getChildren().add(text);

		innerText.setEffect(FxEffectUtil.createDropShadow());

		// 幅・高さに足すマージン
		double xm = 0;
		double ym = 10 ;
		// The Pane is fixed to the back copy's layout width and its height plus 10; for example,
		// bounds of 400 by 130 give a 400 by 140 pane.
		Dimension2D dim  = new Dimension2D(innerText.getLayoutBounds().getWidth() + xm, innerText.getLayoutBounds().getHeight() + ym );
		FxUtil.setFixedSize(basePane, dim);
		return basePane;
    }

    public Pane createTextPane(Font font, Color fillColor, Color strokeColor, String str) throws Exception{
    	// Strokes scale with the font: size 80 gives 5 for the front copy and 16 for the back;
    	// size 100 gives 6.25 and 20.
    	double innerStrokeWidth =  font.getSize() / 16 ;
    	double outerStrokeWidth =  font.getSize() / 5 ;
    	return createTextPane(font, innerStrokeWidth, outerStrokeWidth, fillColor, strokeColor, str);
    }

    public Text createText(Font font, double strokeWidth, Color fillColor, Color strokeColor, String str) throws Exception{
    	BcLogUtil.debug("------ str=" + str  + " strokeWidth=" + strokeWidth);
    	Text text = new Text();
		text.setText(str);
		text.setFont(font);
		text.setFill(fillColor);
		// With a zero or negative width no stroke is set, so the text shows only its fill and
		// shadow.
		if (strokeWidth > 0){
	    	text.setStrokeWidth(strokeWidth);
			text.setStroke(strokeColor);
		}
    	text.setEffect(FxEffectUtil.createDropShadow());
    	return text;
    }

    public Text createText1(Font font, Color fillColor, Color strokeColor, String str) throws Exception{
    	Text text = new Text();
		text.setText(str);
		text.setFont(font);
		text.setFill(fillColor);
    	text.setEffect(FxEffectUtil.createDropShadow());
    	return text;
    }

    public Button createButton(String str) throws Exception{
    	Button btn = new Button();
    	btn.setFont(defaultFont);
    	btn.setText(str);
    	btn.setEffect(FxEffectUtil.createDropShadow());
    	return btn;
    }



    // text に縁をつけて、パネルにいれたもの。ボタンに入れて配置する
    public Button createButton2(String str) throws Exception{
    	// The outlined Text sits centered in an FxBorderPane that becomes the button graphic,
    	// giving the label a 1.5 black stroke; the button prefers 250 by 50.
    	Text text1 = new Text();
		text1.setFill(Color.BLACK);
		text1.setStrokeWidth(1.5);
		text1.setStroke(Color.BLACK);
		text1.setFont(defaultFont);
		text1.setText(str);
		text1.setTextAlignment(TextAlignment.CENTER);

		FxBorderPane borderPanel = new FxBorderPane();
		borderPanel.setCenter(text1);

        Button btn = new Button();
        btn.setGraphic(borderPanel);

        btn.setPrefSize(250, 50);

        btn.setEffect(FxEffectUtil.createDropShadow());
    	return btn;
    }

    public void setBgPane(Node bgNode,  Color baseColor, double opacity) throws Exception{
	    // Both gradient ends use the same translucent color, so the result is a solid fill at the
	    // given opacity; setStyle replaces the node's whole inline style.
	    Color bgColor1 = FxColorUtil.setOpacity(baseColor, opacity);
	    Color bgColor2 = bgColor1;
	    StringBuilder style = new StringBuilder();
    	BcStringUtil.appendExceptEmpty(style, ";", FxCssUtil.css_backgroundColor_linearGradient(bgColor1, bgColor2, 0));
    	bgNode.setStyle(style.toString());
    }

    // node に背景色を設定し、StackPane(親)に入れて返す。
    public StackPane createBackgrondNode(Node node, Color baseColor, double opacity) throws Exception{
    	// Adding node to the new StackPane takes it out of any parent it already had, since a
    	// JavaFX node has at most one parent.
    	StackPane parent = new StackPane();
    	setBgPane(node, baseColor, opacity);
        parent.getChildren().addAll(node);
        return parent;
    }

    public StackPane createBackgrondNode(Node node, Color bgColor) throws Exception{
    	// Reads the opacity field as it stands at call time, 0.4 unless changed.
    	return createBackgrondNode(node, bgColor, opacity);
    }

    public  double opacity = 0.4;

    /**
     * Last size passed to setWindowSize; zero until then.
     */
    public double windowWidth;
	public double windowHeight;

	// 各種コントロールのサイズなど。
	//   windowWidth x windowHeight ごとに setWindowSize で設定する。
    public double categorySpacing;
	public double buttonSpacing1;
	public double seatsTopHeight ;
	public double langButtonWidth ;
	public double category1Height ;
	public double category2Width ;
	public double orderPlanWidth ;
	public double menuDetailWidth ;
	public double menuDetailHeight ;
	public double orderPlanMax ;
	public Insets insets1 ;
	public Font defaultFont ;
	public Font titleFont ;
	public double orderPlanRowHeight;
	public Font orderPlanFont;
	/**
	 * Package-private column count, 3 in every branch, used to split the menu detail width.
	 */
	int menuDetaiColCount ;

	public double recommendedTopHeight;
	public double recommendedBottomHeight;
	public double recommendedWidth;
	public double recommendedHeight;

    // 各設定値を windowWidth x windowHeight 毎にセット
    public void setWindowSize(double windowWidth, double windowHeight) throws Exception{
    	BcLogUtil.info("setWindowSize:windowWidth=" + windowWidth + " windowHeight=" + windowHeight);

    	this.windowWidth = windowWidth;
    	this.windowHeight = windowHeight;

		// The first branch needs both dimensions at least SIZE_1920x1200, the second at least
		// SIZE_1920x1080, and anything else takes the last; the first test that matches wins.
		// Branches differ in titleFont size (100 against 80), orderPlanFont weight, the FlowPane
		// read for margins and the recommended-area margins.
		if (windowWidth >= XsodConstants.SIZE_1920x1200[0] && windowHeight >= XsodConstants.SIZE_1920x1200[1]){
			BcLogUtil.info("setWindowSize:#1  横");
		    this.categorySpacing = 8;
		    buttonSpacing1 = 10;
		    seatsTopHeight  = 60;
		    langButtonWidth  = 60;
		    category1Height  = 140;
		    category2Width  = 320;
		    orderPlanMax  = 8;
		    orderPlanWidth  = 480;
		    menuDetaiColCount = 3;
		    insets1 = new Insets(10, 10, 10, 10);
		    defaultFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 34);
		    titleFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 100);
		    // leftMargin, unitSpace を取得するための仮の FlowPane
		    FxFlowPane bummyFlowPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
		    // Fixed columns and gaps leave windowWidth - 320 - 480 - 8 * 4 - 40; a 1920 window
		    // gives 1920 - 872 = 1048.
		    double menuDetailBaseWidth = windowWidth  - category2Width  - orderPlanWidth - categorySpacing * 4 - 40;

		    BcLogUtil.debug("menuDetailBaseWidth=" + menuDetailBaseWidth);
		    // The FlowPane's two side margins and the gaps between the three columns come off
		    // before the width is split into equal columns.
		    double frowWidth = menuDetailBaseWidth - bummyFlowPane.leftMargin  * 2 - bummyFlowPane.unitSpace * (menuDetaiColCount - 1);
		    menuDetailWidth  = frowWidth / menuDetaiColCount;
		    menuDetailHeight  = 300;
		    orderPlanRowHeight = 80;
		    orderPlanFont = Font.font("MS PMincho", FontWeight.BLACK, FontPosture.REGULAR, 28);
		    recommendedTopHeight = 120;
		    recommendedBottomHeight = 100;
		    recommendedWidth = windowWidth - 160;
		    // For a 1920 by 1200 window: recommendedWidth 1760, recommendedHeight 1200 - 120 - 100
		    // - 30 = 950.
		    recommendedHeight = windowHeight  - recommendedTopHeight - recommendedBottomHeight - 30;

		} else if (windowWidth >= XsodConstants.SIZE_1920x1080[0] && windowHeight >= XsodConstants.SIZE_1920x1080[1]){
			BcLogUtil.info("setWindowSize:#2 縦");
		    this.categorySpacing = 8;
		    buttonSpacing1 = 10;
		    seatsTopHeight  = 60;
		    langButtonWidth  = 60;
		    category1Height  = 140;
		    category2Width  = 320;
		    orderPlanMax  = 8;
		    orderPlanWidth  = 480;
		    menuDetaiColCount = 3;
		    insets1 = new Insets(10, 10, 10, 10);
		    defaultFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 34);
		    titleFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 80);
		    // leftMargin, unitSpace を取得するための仮の FlowPane
		    FxFlowPane bummyFlowPane = new FxFlowPane();
		    double menuDetailBaseWidth = windowWidth  - category2Width  - orderPlanWidth - categorySpacing * 4 - 40;

		    BcLogUtil.debug("menuDetailBaseWidth=" + menuDetailBaseWidth);
		    double frowWidth = menuDetailBaseWidth - bummyFlowPane.leftMargin  * 2 - bummyFlowPane.unitSpace * (menuDetaiColCount - 1);
		    menuDetailWidth  = frowWidth / menuDetaiColCount;
		    menuDetailHeight  = 300;
		    orderPlanRowHeight = 80;
		    orderPlanFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 28);
		    recommendedTopHeight = 140;
		    recommendedBottomHeight = 120;
		    recommendedWidth = windowWidth - 180;
		    // A 1920 by 1080 window in this branch gets recommendedWidth 1740 and
		    // recommendedHeight 1080 - 140 - 120 = 820.
		    recommendedHeight = windowHeight  - recommendedTopHeight - recommendedBottomHeight  ;
		} else{
			BcLogUtil.info("############# setWindowSize:#9");
		    this.categorySpacing = 8;
		    buttonSpacing1 = 10;
		    seatsTopHeight  = 60;
		    langButtonWidth  = 60;
		    category1Height  = 140;
		    category2Width  = 320;
		    orderPlanMax  = 8;
		    orderPlanWidth  = 480;
		    menuDetaiColCount = 3;
		    insets1 = new Insets(10, 10, 10, 10);
		    defaultFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 34);
		    titleFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 80);
		    // leftMargin, unitSpace を取得するための仮の FlowPane
		    FxFlowPane bummyFlowPane = new FxFlowPane();
		    double menuDetailBaseWidth = windowWidth  - category2Width  - orderPlanWidth - categorySpacing * 4 - 40;

		    BcLogUtil.debug("menuDetailBaseWidth=" + menuDetailBaseWidth);
		    double frowWidth = menuDetailBaseWidth - bummyFlowPane.leftMargin  * 2 - bummyFlowPane.unitSpace * (menuDetaiColCount - 1);
		    menuDetailWidth  = frowWidth / menuDetaiColCount;
		    menuDetailHeight  = 300;
		    orderPlanRowHeight = 80;
		    orderPlanFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 28);
		    recommendedTopHeight = 110;
		    recommendedBottomHeight = 80;
		    recommendedWidth = windowWidth - 160;
		    recommendedHeight = windowHeight  - recommendedTopHeight - recommendedBottomHeight;
		}
	};

    /**
     * Builds one FlowPane row: the merchandise name from XsodUtil.getName in
     * XsodConstants.defaultLang1, drawn at fontSize in black with a white outline, then the
     * yen-prefixed unit price in red at 0.7 of that size (60 gives 42). The row is fixed to
     * targetWidth and to the name pane's height.
     */
    public FlowPane createMenuName(XsodMerchandisePack merchandisePack,  double targetWidth, double fontSize) throws Exception{
		// Font
		double unitAmountFontSize = fontSize * 0.7;
		double taxNotIncludedFontSize = fontSize  * 0.4;

    	FlowPane flowPane = new FlowPane(Orientation.HORIZONTAL);
    	flowPane.setPadding(new Insets(0, 0, 0, 10));
    	flowPane.setHgap(20);

		String merchandiseName = XsodUtil.getName(merchandisePack.merchandise, XsodConstants.defaultLang1, true);

		Font merchandiseNameFont = Font.font("MS PMincho", FontWeight.BLACK, FontPosture.REGULAR, fontSize  );
		Pane merchandiseNameText = XsodUiFactory.getInstance().createTextPane(merchandiseNameFont, Color.BLACK, Color.WHITE, merchandiseName );

		flowPane.getChildren().add(merchandiseNameText);

		// 値段
		String unitAmount = BcNumberUtil.toString(merchandisePack.merchandise.unitAmount,0);
		// The price is formatted by BcNumberUtil.toString with 0 as its second argument before the
		// full-width yen sign is prepended.
		unitAmount = "￥" + unitAmount;

		Font unitAmountFont = Font.font("MS PMincho", FontWeight.BLACK, FontPosture.REGULAR, unitAmountFontSize   );
		Pane unitAmountText = XsodUiFactory.getInstance().createTextPane(unitAmountFont, Color.RED, Color.WHITE, unitAmount );

		flowPane.getChildren().add(unitAmountText);

		double height = merchandiseNameText.getHeight();
		flowPane.setMaxSize(targetWidth, height );
	    FxUtil.setFixedSize(flowPane, targetWidth, height   );

		return flowPane;
    }

	/**
	 * Red outlined label centered in an HBox; the four-argument createTextPane derives both
	 * strokes from fontSize.
	 */
	public HBox createSoldOutOane(double fontSize) throws Exception{
		HBox hbox = new HBox();
		hbox.setAlignment(Pos.CENTER);

		String word = "売り切れ!";
		Font font = Font.font("MS PMincho", FontWeight.BLACK, FontPosture.REGULAR, fontSize  );
		Pane text = XsodUiFactory.getInstance().createTextPane(font, Color.RED, Color.WHITE, word );
		hbox.getChildren().add(text);
		return hbox;
	}


    // 中央合わせ
    public void setCenterX(final Region region, final Node node, final double margin) throws Exception{
        // The first placement uses the region's current width, which can still be 0 before layout
        // and give a negative x; the listener recomputes on every width change. The node's width
        // is read each time, but changes to it do not trigger a recompute. Example: width 1920,
        // node 800, margin 0 gives x = 560. Each call adds a listener that is never removed.
        double x =  ((region.getWidth() - node.getLayoutBounds().getWidth()) / 2) + margin ;

        node.setLayoutX(x); // 最初に１回呼んで設定する。
	    region.widthProperty().addListener(new ChangeListener<Number>() {
	        @Override
	        public void changed(ObservableValue<? extends Number> observableValue, Number oldWidth, Number newWidth) {
	            double x =  ((newWidth.doubleValue() - node.getLayoutBounds().getWidth()) / 2) + margin ;
	            node.setLayoutX(x);
	        }
	    });
    }

    // 中央合わせ
    public void setCenterX(final Region region, final Node node) throws Exception{
    	setCenterX(region, node,  0);
    }


    // 縦 センタリング
    public void setCenterY(final Region region, final Node node, final double margin) throws Exception{
        // Same scheme vertically through heightProperty; height 1080, node 300 and margin 0 give y
        // = 390.
        double y =  ((region.getHeight() - node.getLayoutBounds().getHeight()) / 2) + margin ;
         node.setLayoutY(y); // 最初に１回呼んで設定する。
	    region.heightProperty().addListener(new ChangeListener<Number>() {
	        @Override
	        public void changed(ObservableValue<? extends Number> observableValue, Number oldHeight, Number newHeight) {
	            double y =  ((newHeight.doubleValue() - node.getLayoutBounds().getHeight()) / 2) + margin ;
	            node.setLayoutY(y);
	        }
	    });
    }

    // 縦 センタリング
    public void setCenterY(final Region region, final Node node) throws Exception{
        setCenterY(region, node, 0);
    }




}
