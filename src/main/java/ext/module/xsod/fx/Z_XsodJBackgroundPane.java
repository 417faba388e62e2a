/*
 * Builds a decorative backdrop on one Pane from three nodes: a blurred circle filled red to black,
 * an image from the application's data directory with blur, reflection and additive blending, and
 * a large gold title text. The constructor adds them in that order, so the circle is drawn first
 * and the title last, on top. The filled Pane goes to XsodUiFactory.createBackgrondNode with black
 * and 1.0, and the result becomes the BorderPane center. Each builder can throw, so construction
 * fails if any resource cannot be read.
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxEffectUtil;

import java.io.File;
import java.io.FileInputStream;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.effect.Blend;
import javafx.scene.effect.BlendMode;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.effect.Reflection;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Circle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class Z_XsodJBackgroundPane extends FxBorderPane
{
	public Z_XsodJBackgroundPane() throws Exception
	{
		// A plain Pane does not lay out its children, so each node is placed only by its own
		// layoutX/layoutY or, for the circle, by its center coordinates.
		Pane group = new Pane();
		{
			Node node = createSunNode();
			group.getChildren().add(node);
		}
		{
			Node node = createFujiNode();
			node.setLayoutX(320);
			node.setLayoutY(500);
			group.getChildren().add(node);
		}
		{
			Node node = createTitleNode();
			group.getChildren().add(node);
		}

		Parent baseParent = XsodUiFactory.getInstance().createBackgrondNode( //
				group, Color.BLACK, 1.0);

		setCenter(baseParent);

	}

	protected Node createBackground() throws Exception
	{
		// The ${ROOT} placeholder in the path is handed to AfbApplication.toReal to get the real
		// file path.
		String filePath = AfbApplication.getInstance().toReal("${ROOT}data/MIYA160131480493_TP_V.jpg");
		File file = new File(filePath);
		BcLogUtil.debug("file=" + file.getPath());
		// A missing file is only logged here; the FileInputStream constructor then throws
		// FileNotFoundException, which propagates to the caller.
		if (file.exists() == false)
		{
			BcLogUtil.debug("Not found. file=" + file.getPath());
		}
		FileInputStream is = new FileInputStream(file);

		Image image = new Image(is);
		ImageView imageView = new ImageView(image);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		return imageView;
	}

	protected Node createSunNode() throws Exception
	{
		Circle circle = new Circle();
		circle.setCenterX(1500.0f);
		circle.setCenterY(140.0f);
		circle.setRadius(450.0f);
		{
			// LinearGradient 線形グラデーション
			Stop[] stops = new Stop[] { //
					new Stop(0, Color.RED), //
					new Stop(1, Color.BLACK), //
			};
			// With proportional set to true, the end point (0, 0.9) is a fraction of the circle's
			// bounds. The bounds run from y = -310 to 590, a height of 900, so the gradient goes
			// from red at the top to pure black at y = 500. NO_CYCLE keeps everything below that
			// black.
			double proportional = 0.9;
			LinearGradient linearGradient = new LinearGradient(0, 0, 0,
					proportional, true, CycleMethod.NO_CYCLE, stops);
			circle.setFill(linearGradient);
		}
		{
			// Caching renders the blurred circle into a bitmap that JavaFX can reuse while the
			// node is unchanged.
			circle.setCache(true);
			GaussianBlur blur = new GaussianBlur();
			blur.setRadius(40);
			circle.setEffect(blur);
		}
		return circle;
	}
	protected Node createFujiNode() throws Exception
	{
		String filePath = AfbApplication.getInstance().toReal("${ROOT}data/fujiyama_2.png");
		File file = new File(filePath);
		BcLogUtil.debug("file=" + file.getPath());
		// As with the other image, a missing file is only logged, and the next line then throws
		// FileNotFoundException.
		if (file.exists() == false)
		{
			BcLogUtil.debug("Not found. file=" + file.getPath());
		}
		FileInputStream is = new FileInputStream(file);

		Image image = new Image(is);
		ImageView imageView = new ImageView(image);

		GaussianBlur blur = new GaussianBlur();
		blur.setRadius(30);

		Reflection reflection = new Reflection();

		// Neither the blur nor the reflection has an input of its own, so both work on the
		// ImageView's image. ADD sums their colors, brightening where the blurred copy and the
		// reflected copy overlap.
		Blend blend = new Blend();
		blend.setTopInput(blur);
		blend.setMode(BlendMode.ADD);
		blend.setBottomInput(reflection);

		imageView.setEffect(blend);

		return imageView;
	}
	protected Node createTitleNode() throws Exception
	{
		String filePath = AfbApplication.getInstance().toReal("${ROOT}data/飛龍TTF教育漢字.ttf");
		// Font.loadFont takes a URL string, hence the file: prefix. It loads the font at 300
		// points and returns null if the font cannot be loaded.
		Font font = Font.loadFont("file:" + filePath, 300);

		Text shopName = new Text();
		shopName.setFont(font);
		shopName.setTextAlignment(TextAlignment.LEFT);
		shopName.setFill(Color.GOLD);
		shopName.setStroke(Color.GOLD);
		shopName.setText("回天");
		shopName.setEffect(FxEffectUtil.createDropShadow());

		TextFlow textFlow = new TextFlow();
		// The TextFlow, not the Text, is placed at (200, 700). Its 10-pixel blur is applied to the
		// text as already drawn with its drop shadow.
		textFlow.setLayoutX(200);
		textFlow.setLayoutY(700);
		textFlow.getChildren().add(shopName);

		{
			GaussianBlur blur = new GaussianBlur();
			blur.setRadius(10);
			textFlow.setEffect(blur);
		}

		return textFlow;
	}

}
