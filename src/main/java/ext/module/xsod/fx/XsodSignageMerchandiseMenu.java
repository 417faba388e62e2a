/*
 * Shows a merchandise menu: over a black background it lays out a title bar, a tax notice and a
 * small corner button, then pages through the merchandise list four items at a time in a 2×2 tile
 * grid. getNode builds the layers and calls scene1_1, which sets up that fixed frame and calls
 * scene1_2. scene1_2 fills one page by calling scene1_3 for each item, and all items on the page
 * share one Timeline. When that timeline ends, the page is removed and either the next page is
 * built or finished() is called. The field merchandiseIndex carries the read position from page to
 * page, and isEnd marks that the list has run out.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageUtil;
import ext.lib.fx.util.FxUtil;
import ext.module.xsod.common.FxxImageCash;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodSignageData;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.TilePane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * メニューを表示
 *
 */
public class XsodSignageMerchandiseMenu extends XsodAbstractSignage {

    /**
     * Root of every layer: bgBorderPane is added first, so borderPane1 and the msg_1 panes are
     * stacked above the black background.
     */
    StackPane baseStackPane1 = new StackPane();
    /**
     * Holds the black background pane in its center and is the bottom layer of baseStackPane1.
     */
    FxBorderPane bgBorderPane = new FxBorderPane();

    public XsodSignageMerchandiseMenu() throws Exception {
    }

    @Override
    public void init() throws Exception {
    }

    /**
     * The first page's animation is already playing before the node is returned, so it starts
     * before the caller attaches the node to a scene.
     */
    @Override
    public Node getNode() throws Exception {

        setBackground();

        // Added before scene1_1 puts borderPane1 on the stack, which keeps the background behind
        // the menu.
        baseStackPane1.getChildren().add(bgBorderPane);

        scene1_1();

        return baseStackPane1;
    }

    /*
    ** 黒色の背景 Pane を設定する
     */
    private void setBackground() throws Exception {

        Pane bgPane = new Pane();
        XsodUiFactory.getInstance().setBgPane(bgPane, Color.BLACK, 1.0);

        bgBorderPane.setCenter(bgPane);
    }

    /**
     * Intro sequence. The background fades in over 3 s, then shrinks to 20% and slides to layout
     * (700, 380) between 5 s and 9 s, while the title fades in over the first 3 s. When the
     * timeline ends at 10 s, the title is removed and scene1_1 starts the menu.
     */
    public void msg_1() throws Exception {

        Z_XsodJBackgroundPane backgroundPane = new Z_XsodJBackgroundPane();

        Pane bgBasePane = new Pane();
        bgBasePane.getChildren().add(backgroundPane);

        baseStackPane1.getChildren().add(bgBasePane);

        backgroundPane.setOpacity(0);

        String msg = "本日のおすすめ！";

        Pane titleText = XsodUiFactory.getInstance().createTextPane(
                XsodUiFactory.getInstance().titleFont,
                Color.PLUM,
                Color.VIOLET,
                msg);
        baseStackPane1.getChildren().add(titleText);

        // Animated from 0 to 1 by kf01 and kf15. The listener copies every new value into
        // titleText's opacity, so the title fades in over the same 3 s as the background.
        DoubleProperty doubleProperty = new SimpleDoubleProperty();
        doubleProperty.addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                titleText.opacityProperty().set(newValue.doubleValue());
            }
        });

        Timeline timeline = new Timeline();

        double zoomStartDuration = 5000d;      // ズーム開始時刻
        // 5000 + 4000 = 9000 ms, so the shrink and slide run from 5 s to 9 s.
        double zoomEndtDuration = zoomStartDuration + 4000d;     // ズーム終了時刻

        // 0.0 --> 1.0 遷移
        KeyFrame kf0 = new KeyFrame(Duration.ZERO, new KeyValue(backgroundPane.opacityProperty(), 0));
        KeyFrame kf1 = new KeyFrame(Duration.millis(3000), new KeyValue(backgroundPane.opacityProperty(), 1));
        timeline.getKeyFrames().addAll(kf0, kf1);

        KeyFrame kf11 = new KeyFrame(Duration.millis(zoomStartDuration), new KeyValue(backgroundPane.scaleXProperty(), 1));
        KeyFrame kf12 = new KeyFrame(Duration.millis(zoomEndtDuration), new KeyValue(backgroundPane.scaleXProperty(), 0.2));
        KeyFrame kf13 = new KeyFrame(Duration.millis(zoomStartDuration), new KeyValue(backgroundPane.scaleYProperty(), 1));
        KeyFrame kf14 = new KeyFrame(Duration.millis(zoomEndtDuration), new KeyValue(backgroundPane.scaleYProperty(), 0.2));
        timeline.getKeyFrames().addAll(kf11, kf12, kf13, kf14);

        // The start value is read now, when the key frame is built, so the slide begins from
        // wherever the pane sits at call time and ends at x 700 (y 380 below).
        KeyFrame kf21 = new KeyFrame(Duration.millis(zoomStartDuration), new KeyValue(backgroundPane.layoutXProperty(), backgroundPane.layoutXProperty().get()));
        KeyFrame kf22 = new KeyFrame(Duration.millis(zoomEndtDuration), new KeyValue(backgroundPane.layoutXProperty(), 700));
        KeyFrame kf23 = new KeyFrame(Duration.millis(zoomStartDuration), new KeyValue(backgroundPane.layoutYProperty(), backgroundPane.layoutYProperty().get()));
        KeyFrame kf24 = new KeyFrame(Duration.millis(zoomEndtDuration), new KeyValue(backgroundPane.layoutYProperty(), 380));
        timeline.getKeyFrames().addAll(kf21, kf22, kf23, kf24);

        KeyFrame kf01 = new KeyFrame(Duration.ZERO, new KeyValue(doubleProperty, 0));
        KeyFrame kf15 = new KeyFrame(Duration.millis(3000), new KeyValue(doubleProperty, 1));
        // Carries no values; it only stretches the timeline to 10 s, so onFinished fires one
        // second after the shrink ends.
        KeyFrame kf3 = new KeyFrame(Duration.millis(10000));
        timeline.getKeyFrames().addAll(kf01, kf15, kf3);

        timeline.setOnFinished(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Only the title is removed; the shrunken backgroundPane and bgBasePane stay under
                // the menu that scene1_1 adds.
                baseStackPane1.getChildren().remove(titleText);

                try {
                    scene1_1();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });

        timeline.play();
    }

    /*
    ** borderPane top にタイトル、border bottom に お知らせのメッセージを追加
     */
    FxBorderPane borderPane1 = new FxBorderPane();

    /**
     * Builds the part that stays for every page: the title at the top, the tax notice at the
     * bottom right and the button at the bottom left. It then calls scene1_2, which puts each page
     * in borderPane1's center.
     */
    protected void scene1_1() throws Exception {

        baseStackPane1.getChildren().add(borderPane1);

        String msg = "メニューのご案内！";

        Pane titleText = XsodUiFactory.getInstance().createTextPane(
                XsodUiFactory.getInstance().titleFont,
                Color.RED,
                Color.WHITE,
                msg);

        HBox hBox1 = new HBox(0d);
        hBox1.setAlignment(Pos.CENTER);
        hBox1.setPadding(new Insets(10d, 0d, 0d,0d));
        hBox1.getChildren().add(titleText);

        borderPane1.setTop(hBox1);

        FxBorderPane bottomBorderPane = new FxBorderPane();
        borderPane1.setBottom(bottomBorderPane);

        Font font = Font.font("MS PMincho", FontWeight.BLACK, FontPosture.REGULAR, 26);

        msg = "※価格は全て税抜き価格となっております。";

        Pane taxText = XsodUiFactory.getInstance().createTextPane(
                font,
                Color.RED,
                Color.WHITE,
                msg);

        HBox hBox2 = new HBox(0d);
        hBox2.setAlignment(Pos.BOTTOM_RIGHT);
        hBox2.getChildren().add(taxText);

        bottomBorderPane.setRight(hBox2);

        HBox hBox3 = new HBox(0d);
        // Caps the button slot at 20 px wide; the button's preferred size is bound to this box, so
        // it fills the corner slot.
        hBox3.setMaxWidth(20d);

        FxButton button = new FxButton();
        button.prefWidthProperty().bind(hBox3.widthProperty());
        button.prefHeightProperty().bind(hBox3.heightProperty());


        hBox3.getChildren().add(button);
        bottomBorderPane.setLeft(hBox3);

        // 左下のボタンでフルスクリーンを解除する
        button.setOnAction(event -> {
            // The cast requires the button to sit in a scene shown by a Stage when it is clicked.
            Stage stage = (Stage)FxUtil.getWindow(button);
            stage.setFullScreen(false);
        });

        scene1_2();
    }

    /**
     * Index of the last item read, starting at -1 so the first increment yields 0. Because it is a
     * field, it keeps its place across pages: with 6 items, page one shows 0–3 and page two shows
     * 4–5.
     */
    int merchandiseIndex = -1;
    /**
     * Set when the index passes the end of the list; the current page's timeline end then calls
     * finished() instead of building another page.
     */
    boolean isEnd;
    /*
    ** 内部 Pane に商品メニュー一覧を表示する (2行2列)
     */
    protected void scene1_2() throws Exception {

        XsodSignageData signageData = XsodSignageController.getInstance().signageData;

        int colmnCnt = 2;
        int rowCnt = 2;

        // Half the recommended width and height per cell, since the grid is 2 by 2.
        double cellWidth = XsodUiFactory.getInstance().recommendedWidth / colmnCnt;
        double cellHeight = XsodUiFactory.getInstance().recommendedHeight / rowCnt;

        TilePane tilePane = new TilePane();
        tilePane.setOrientation(Orientation.HORIZONTAL);
        tilePane.setAlignment(Pos.CENTER);
        tilePane.setTileAlignment(Pos.CENTER);
        tilePane.setPadding(new Insets(
                4,
                0,
                4,
                0));

        tilePane.setVgap(20d);
        tilePane.setHgap(20d);

        tilePane.setPrefColumns(colmnCnt);

        tilePane.setPrefSize(
                XsodUiFactory.getInstance().recommendedWidth, XsodUiFactory.getInstance().recommendedHeight);

        borderPane1.setCenter(tilePane);

        // One timeline for the whole page. scene1_3 adds each item's key frames to it, all
        // starting at zero, so the items fade and zoom together and the page lasts 15 s.
        Timeline timeline = new Timeline();

        // Both loops run to colmnCnt, which gives 4 cells per page. Breaking the inner loop alone
        // would let the outer loop continue, so isEnd is checked again after it.
        for (int i = 0; i < colmnCnt; i++) {
            for (int j = 0; j < colmnCnt; j++) {
                merchandiseIndex++;

                // 該当する商品オブジェクトが存在しない場合は終了
                if (merchandiseIndex >= signageData.merchandisePackList.size()) {
                    isEnd = true;
                    break;
                }

                // Returns null when the item's image is not found. The index has already advanced,
                // so that item is skipped and the page shows fewer tiles.
                Node node = scene1_3(
                        cellWidth,
                        cellHeight,
                        timeline);

                if (node != null) {
                    tilePane.getChildren().add(node);
                }
            }

            if (isEnd) {
                break;
            }
        }

        timeline.setOnFinished(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Drops this page's grid; the title and bottom bar stay in place.
                borderPane1.getChildren().remove(tilePane);

                try {
                    if (isEnd) {
                        finished();
                    } else {
                        // Each page is started from the previous page's end handler and gets a
                        // fresh TilePane and timeline, continuing from the current
                        // merchandiseIndex.
                        scene1_2();
                    }
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });

        timeline.play();
    }

    /*
    ** 商品1件分の Pane を作成し、ズームとフェードのアニメーションを timeline に追加する
     */
    protected Node scene1_3(double targetWidth, double targetHeight, Timeline timeline)
            throws Exception {
        // Reads the item at merchandiseIndex, which the caller has already advanced and checked
        // against the list size. It returns a fixed-size cell, or null when the image is missing.
        // Only key frames are added to the shared timeline, so nothing moves until the caller
        // plays it.
        XsodSignageData signageData = XsodSignageController.getInstance().signageData;

        Pane basePane = new Pane();

        StackPane baseStackPane = new StackPane();
        basePane.getChildren().add(baseStackPane);

        StackPane imageStackPane = new StackPane();
        StackPane.setAlignment(imageStackPane, Pos.TOP_LEFT);

        baseStackPane.getChildren().add(imageStackPane);

        // Fixing basePane to the cell size makes every tile in the grid measure the same.
        FxUtil.setFixedSize(basePane, targetWidth, targetHeight);

        XsodMerchandisePack merchandisePack = signageData.merchandisePackList.get(merchandiseIndex);

        Image image = FxxImageCash.getInstance().getImageNI(merchandisePack.merchandise.imageFileName);
        // A missing image drops the whole cell, including its name bar and sold-out marker.
        if (image == null) {
            BcLogUtil.warning("image is null.");
            return null;
        }

        double gap = 20d;        // ズームで変化する量
        double durationMillis = 15000d;      // アニメーションの表示時間
        double fadeOutMillis = 2000d;      // フェードイン・フェードアウトさせる時間
        // 15000 − 2000 = 13000 ms, so the cell is fully visible from 2 s to 13 s and fades out
        // over the last 2 s.
        double fadeOutStartMillis = durationMillis - fadeOutMillis;     // フェードアウトし始める時刻

        image = FxImageUtil.extractImage(image, targetWidth, targetHeight);
        final double imageWidth = image.getWidth();
        final double imageHeight = image.getHeight();

        ImageView imageView = new ImageView(image);
        imageView.setPreserveRatio(true);
        imageView.setSmooth(true);
        imageView.setFitWidth(targetWidth);
        imageView.setFitHeight(targetHeight);

        imageStackPane.getChildren().add(imageView);
        StackPane.setAlignment(imageView, Pos.TOP_LEFT);

        // Hidden at first; kf21 and kf22 raise the opacity to 1 over the first 2 s.
        basePane.setOpacity(0d);

        // Name bar 60 px high across the full cell width, pinned to the bottom left over the
        // image.
        FlowPane merchandisePane = XsodUiFactory.getInstance().createMenuName(
                merchandisePack,
                targetWidth,
                60d);
        baseStackPane.getChildren().add(merchandisePane);

        StackPane.setAlignment(merchandisePane, Pos.BOTTOM_LEFT);

        // Only zero stock adds the sold-out marker, centered over the image.
        if (merchandisePack.merchandise.quantity == 0) {
            Node node = XsodUiFactory.getInstance().createSoldOutOane(100d);
            baseStackPane.getChildren().add(node);

            StackPane.setAlignment(node, Pos.CENTER);
        }

        // Zoom amount animated from 0 to gap over 15 s. The listener turns it into a centered
        // viewport covering (80 + value)% of the image, so the view widens from the middle 80% to
        // the whole image. For a 400×300 image, 0 gives x 40, y 30, 320×240, and 20 gives 0, 0,
        // 400×300.
        DoubleProperty doubleProperty = new SimpleDoubleProperty();
        doubleProperty.addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
                double nw = 0d;
                double nh = 0d;
                nw = imageWidth*(100-gap+newValue.doubleValue())/100;
                nh = imageHeight*(100-gap+newValue.doubleValue())/100;

                double nx = (imageWidth-nw)/2d;
                double ny = (imageHeight-nh)/2d;

                Rectangle2D rectangle = new Rectangle2D(nx, ny, nw, nh);
                imageView.setViewport(rectangle);
            }
        });

        KeyFrame kf11 = new KeyFrame(Duration.ZERO, new KeyValue(doubleProperty, 0));
        KeyFrame kf12 = new KeyFrame(Duration.millis(durationMillis), new KeyValue(doubleProperty, gap));
        timeline.getKeyFrames().addAll(kf11, kf12);

        // 0.0 --> 1.0 遷移
        KeyFrame kf21 = new KeyFrame(Duration.ZERO, new KeyValue(basePane.opacityProperty(), 0));
        KeyFrame kf22 = new KeyFrame(Duration.millis(fadeOutMillis), new KeyValue(basePane.opacityProperty(), 1));
        timeline.getKeyFrames().addAll(kf21, kf22);

        // 1.0 --> 0.0 遷移
        KeyFrame kf31 = new KeyFrame(Duration.millis(fadeOutStartMillis), new KeyValue(basePane.opacityProperty(), 1));
        KeyFrame kf32 = new KeyFrame(Duration.millis(durationMillis), new KeyValue(basePane.opacityProperty(), 0));
        timeline.getKeyFrames().addAll(kf31, kf32);

        KeyFrame kf41 = new KeyFrame(Duration.millis(fadeOutStartMillis), new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                ;   // 処理なし
            }
        });
        timeline.getKeyFrames().add(kf41);

        return basePane;
    }
}
