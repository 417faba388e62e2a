/*
 * Encodes a value as a square UTF-8 DataMatrix through zxing and paints its dark cells as filled
 * squares. createMatrix caches the last encoded matrix together with its value, so getSize and
 * drawBarcode, which both encode, reuse one result for the same value. The cell size is either one
 * pixel or the largest square that fits width by height. Both methods account for rotation by
 * angle about the symbol's centre.
 */
package ext.lib.barcode.renderer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import ext.base.core.BcStringUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.Map;

import nlc.lib.barcode.DcfBarcodeRenderer;

/**
 * zxing を使って DataMatrix(正方形、UTF-8)を描画します。
 * <p>
 * セルを矩形で描画します。拡縮ありの場合は指定の幅・高さに収まるようにセルの大きさを決め、
 * 拡縮なしの場合は1セルを1pixelで描画します。角度を指定すると中心で回転させます。
 * </p>
 */
public class DcfZxingRenderer implements DcfBarcodeRenderer {

	/** 幅. */
	protected int width;

	/** 高さ. */
	protected int height;

	/** 拡縮の有無. */
	protected boolean doFit;

	/** 回転角度(度). */
	protected int angle;

	/** 直前に作成したマトリクス. */
	protected BitMatrix bitMatrix;

	/** bitMatrix の生成元の値. */
	protected String barcodeValue;

	/**
	 * コンストラクタ。
	 * @param width 幅
	 * @param height 高さ
	 * @param doFit 拡縮の有無
	 * @param angle 回転角度(度)
	 */
	public DcfZxingRenderer(int width, int height, boolean doFit, int angle) {
		this.width = width;
		this.height = height;
		this.doFit = doFit;
		this.angle = angle;
	}

	@Override
	public double[] getSize(String value) throws Exception {
		BitMatrix matrix = createMatrix(value);
		double cellSize = calcCellSize(matrix);
		double w = matrix.getWidth() * cellSize;
		double h = matrix.getHeight() * cellSize;
		// 回転後の外接矩形
		double radian = Math.toRadians(angle);
		double cos = Math.abs(Math.cos(radian));
		double sin = Math.abs(Math.sin(radian));
		// This is the bounding box of the rotated symbol: a 20 by 20 symbol at 45 degrees gives
		// about 28.3 in each direction, and at 90 degrees width and height swap.
		return new double[] { w * cos + h * sin, w * sin + h * cos };
	}

	@Override
	public void drawBarcode(Graphics2D g2d, double bx, double by, String value) throws Exception {
		BitMatrix matrix = createMatrix(value);
		double cellSize = calcCellSize(matrix);
		double w = matrix.getWidth() * cellSize;
		double h = matrix.getHeight() * cellSize;
		// getSize encodes again through createMatrix, which returns the cached matrix here, and
		// gives the box whose centre the rotation pivots on.
		double[] size = getSize(value);

		AffineTransform saveTransform = g2d.getTransform();
		try {
			// 外接矩形の中心で回転
			g2d.translate(bx + size[0] / 2, by + size[1] / 2);
			g2d.rotate(Math.toRadians(angle));
			// Shifting back by half the unrotated size puts the symbol's centre on the box centre,
			// so the rotated symbol stays inside the area reported by getSize.
			g2d.translate(-w / 2, -h / 2);

			// セルを1つの図形にまとめて塗る (隣接セルの継ぎ目が出ないように)
			Path2D.Double path = new Path2D.Double();
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					if (matrix.get(x, y)) {
						path.append(new Rectangle2D.Double(x * cellSize, y * cellSize, cellSize, cellSize), false);
					}
				}
			}
			g2d.setColor(Color.black);
			g2d.fill(path);
		} finally {
			g2d.setTransform(saveTransform);
		}
	}

	/**
	 * セルの大きさを求めます。
	 * @param matrix マトリクス
	 * @return セルの大きさ
	 */
	protected double calcCellSize(BitMatrix matrix) {
		if (!doFit) {
			return 1;
		}
		// Taking the smaller ratio keeps cells square: width 100, height 80 and a 20 by 20 matrix
		// give min(5, 4) = 4.
		return Math.min((double) width / matrix.getWidth(), (double) height / matrix.getHeight());
	}

	/**
	 * 値からマトリクス(1セル=1要素)を作成します。
	 * @param value 値
	 * @return マトリクス
	 */
	protected synchronized BitMatrix createMatrix(String value) throws Exception {
		if (BcStringUtil.isEmpty(value)) {
			throw new Exception("DataMatrix の値がありません。");
		}
		// The cache is hit only when the value equals the one bitMatrix was built from; both
		// fields are updated together below, under this method's lock.
		if (BcStringUtil.equals(this.barcodeValue, value) && bitMatrix != null) {
			return bitMatrix;
		}
		Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hintMap.put(EncodeHintType.DATA_MATRIX_COMPACT, Boolean.TRUE);
		hintMap.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
		// A requested size of 0 by 0 leaves the matrix at the symbol's own module count, which
		// calcCellSize then scales.
		this.bitMatrix = new DataMatrixWriter().encode(value, BarcodeFormat.DATA_MATRIX, 0, 0, hintMap);
		this.barcodeValue = value;
		return bitMatrix;
	}
}
