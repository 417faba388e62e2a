/*
 * Static helpers that place JavaFX Line and Text nodes and build an arrow outline as a Path.
 * createArrow asks calcArrow for six corner points derived from the start A and tip B. calcArrow
 * writes these into two-element arrays that the caller supplies, and createArrow then joins them
 * with straight segments. The shorter overload reuses the fill color as the stroke color.
 */
package ext.lib.fx.shape;

import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.text.TextAlignment;

public class FxShapeUtil {
	private FxShapeUtil() {
	}

	public static void setLine(Line line, double s_x, double s_y, double e_x, double e_y) throws Exception {
		line.setStartX(s_x);
		line.setStartY(s_y);
		line.setEndX(e_x);
		line.setEndY(e_y);
	}

	/**
	 * Places the text at (x, y), wraps it at the given width, and fixes justified alignment and a
	 * 10-point font.
	 */
	public static void setText(javafx.scene.text.Text text, double x, double y, double width, double height)
			throws Exception {
		text.setX(x);
		text.setY(y);
		text.setWrappingWidth(width);
		text.setTextAlignment(TextAlignment.JUSTIFY);
		text.setFont(new javafx.scene.text.Font(10));
	}

	/**
	 * Writes its results into the out-arrays L, R, ML, MR, AL and AR as [x, y], so each must hold
	 * at least two elements. Example with A=(0,0) and B=(10,0): U=(1,0), giving L=(10-h1, w1),
	 * R=(10-h1, -w1), ML=(10-h2, w2), MR=(10-h2, -w2), AL=(0, w2) and AR=(0, -w2).
	 */
	public static void calcArrow(double[] A, double[] B, double w1, double w2, double h1, double h2, double[] L,
			double[] R, double[] ML, double[] MR, double[] AL, double[] AR) {
		// ベクトルV
		double Vx = B[0] - A[0];
		double Vy = B[1] - A[1];

		// 単位ベクトルU
		double v = Math.sqrt(Vx * Vx + Vy * Vy);
		// When A equals B, v is 0 and every derived coordinate becomes NaN.
		double Ux = Vx / v;
		double Uy = Vy / v;

		// 実線三角形の座標
		L[0] = B[0] - Uy * w1 - Ux * h1;
		L[1] = B[1] + Ux * w1 - Uy * h1;

		R[0] = B[0] + Uy * w1 - Ux * h1;
		R[1] = B[1] - Ux * w1 - Uy * h1;

		// 点線三角形の座標
		ML[0] = B[0] - Uy * w2 - Ux * h2;
		ML[1] = B[1] + Ux * w2 - Uy * h2;

		MR[0] = B[0] + Uy * w2 - Ux * h2;
		MR[1] = B[1] - Ux * w2 - Uy * h2;

		// 矢印のバックエンド長方形の座標
		AL[0] = A[0] - Uy * w2;
		AL[1] = A[1] + Ux * w2;

		AR[0] = A[0] + Uy * w2;
		AR[1] = A[1] - Ux * w2;
	}

	/**
	 * 矢印の形のPathを作成する。
	 *
	 * @param A           : 始点
	 * @param B           : 終点
	 * @param w1          : 三角形の幅の1/2
	 * @param w2          : アローの身体の幅の1/2
	 * @param h1          : 矢印の頭の角の直線の長さ
	 * @param h2          : 実線Aの頭の三角形の長さ
	 * @param strokeWidth : 線の幅
	 * @param strokeColor : 線の色
	 * @param fillColor   : 塗りつぶしの色
	 */
	public static Path createArrow(double[] A, double[] B, double w1, double w2, double h1, double h2,
			double strokeWidth, Color strokeColor, Color fillColor) throws Exception {
		double[] L = new double[2]; // 実線三角形の座標
		double[] R = new double[2]; // 実線三角形の座標
		double[] ML = new double[2]; // 点線三角形の座標
		double[] MR = new double[2]; // 点線三角形の座標
		double[] AL = new double[2]; // 矢印のバックエンド長方形の座標
		double[] AR = new double[2]; // 矢印のバックエンド長方形の座標
		calcArrow(A, B, w1, w2, h1, h2, L, R, ML, MR, AL, AR);
		Path path = new Path();
		path.setStrokeWidth(strokeWidth);
		path.setStroke(strokeColor);
		path.setFill(fillColor);

//		MoveTo点の意味は、次にくるLineToの開始点。
		MoveTo moveTo = new MoveTo();
		moveTo.setX(AR[0]);
		moveTo.setY(AR[1]);
		path.getElements().add(moveTo);

//		2.AR--MR 点線矢印の右側、ARから（を除いて）MRまで
		LineTo lineTo = new LineTo();
		lineTo.setX(MR[0]);
		lineTo.setY(MR[1]);
		path.getElements().add(lineTo);
//		3. MR--R 点線矢印の右側から実線矢印の頭右側への線。
		lineTo = new LineTo();
		lineTo.setX(R[0]);
		lineTo.setY(R[1]);
		path.getElements().add(lineTo);
//		4.R--B B点に固定。矢印の頭右側からB点への線。
		lineTo = new LineTo();
		lineTo.setX(B[0]);
		lineTo.setY(B[1]);
		path.getElements().add(lineTo);
//		5.B--L B点に固定。Bから矢印の頭左側まで。
		lineTo = new LineTo();
		lineTo.setX(L[0]);
		lineTo.setY(L[1]);
		path.getElements().add(lineTo);
//		6.L--ML 点線矢印の頭左側からまで
		lineTo = new LineTo();
		lineTo.setX(ML[0]);
		lineTo.setY(ML[1]);
		path.getElements().add(lineTo);
//		7.ML--AL 点線矢印の左側から実線矢印の左側まで
		lineTo = new LineTo();
		lineTo.setX(AL[0]);
		lineTo.setY(AL[1]);
		path.getElements().add(lineTo);
//		8.AL--AR
		lineTo = new LineTo();
		lineTo.setX(AR[0]);
		lineTo.setY(AR[1]);
		path.getElements().add(lineTo);

		return path;
	}

	public static Path createArrow(double[] A, double[] B, double w1, double w2, double h1, double h2, double strokeWidth,
			Color fillColor) throws Exception {
		// Uses fillColor for both stroke and fill, so the outline has the same color as the body.
		return createArrow(A, B, w1, w2, h1, h2, strokeWidth, fillColor, fillColor);
	}
}
