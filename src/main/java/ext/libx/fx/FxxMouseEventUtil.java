/*
 * Static helpers for showing files as movable nodes. setMoveLotate installs mouse, touch zoom,
 * rotate and scroll handlers that change a node's layout position, scale and rotation, keeping
 * each node's gesture state in the shared map through getLocation. Extension checks decide whether
 * a URI is shown as a scaled image, a folder icon or a generic document icon, and createNode wraps
 * the image with a URI tooltip. layoutChildren places nodes left to right in wrapping rows,
 * carrying its position in a mutable FxxLayoutCondition.
 */
package ext.libx.fx;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.media.FxxMediaPane;
import ext.libx.fx.viewer.FxxImageView;
import ext.libx.fx.viewer.FxxLayoutCondition;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.RotateEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.ZoomEvent;
import javafx.scene.layout.Region;
import javafx.scene.media.Media;

/**
 * マウスイベント・サービス<br>
 * 
 *
 */
public final class FxxMouseEventUtil
{
	/**
	 * Per-node gesture state keyed by hashCode; getLocation creates entries on demand and only
	 * removeLocation deletes them.
	 */
	static Map<Integer, FxxNodeLocation> map = new HashMap<>();
	/**
	 * Turns scroll deltaY into a scale change: a deltaY of 40 changes the scale by 0.01.
	 */
	static double scrollDivisor = 4000;

	private FxxMouseEventUtil()
	{
	}

	/**
	 * 拡大・縮小・移動・回転・スクロールなどに機能をつけます。
	 * 
	 * @param node
	 * @throws Exception
	 */
	public static void setMoveLotate(Node node) throws Exception
	{
		node.setOnMousePressed(ev -> mousePressed(ev));
		node.setOnMouseDragged(ev -> mouseDragged(ev));
		node.setOnMouseReleased(ev -> mouseReleased(ev));

		node.addEventHandler(ZoomEvent.ZOOM_STARTED, ev ->
		{
			Node node2 = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			nodeLocation.startScale = node2.getScaleX();
		});
		node.addEventHandler(ZoomEvent.ZOOM, ev ->
		{
			Node node2 = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			// The total factor is relative to the gesture start, so multiplying startScale rather
			// than the current scale avoids compounding; starting at 2 with factor 1.5 gives 3.
			double scale = nodeLocation.startScale * ev.getTotalZoomFactor();
			node2.setScaleX(scale);
			node2.setScaleY(scale);
		});
		node.addEventHandler(ZoomEvent.ZOOM_FINISHED, ev ->
		{
			Node node2 = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			// Stores the final scale so scrolling and later zooms continue from it.
			nodeLocation.startScale = node2.getScaleX();
		});

		node.addEventHandler(RotateEvent.ROTATION_STARTED, ev ->
		{
			Node node2 = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			nodeLocation.startRotate = node2.getRotate();
		});
		node.addEventHandler(RotateEvent.ROTATE, ev ->
		{
			Node node2 = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			// The angle is the total since ROTATION_STARTED, added to the rotation captured then.
			node2.setRotate(nodeLocation.startRotate + ev.getTotalAngle());
		});

		node.setOnScroll(ev ->
		{
			FxxNodeLocation nodeLocation = getLocation(node);
			// Scroll reads and writes startScale too, so it stays in step with zoom; from 1, a
			// deltaY of 40 gives 0.99 and -40 gives 1.01.
			double scale = nodeLocation.startScale - ev.getDeltaY() / scrollDivisor;
			node.setScaleX(scale);
			node.setScaleY(scale);
			nodeLocation.startScale = scale;
		});
	}

	protected static FxxNodeLocation getLocation(Node node)
	{
		// Nodes with equal hash codes share one entry.
		FxxNodeLocation location = map.get(node.hashCode());
		if(location == null)
		{
			location = new FxxNodeLocation();
			map.put(node.hashCode(), location);
		}
		return location;
	}

	protected static FxxNodeLocation removeLocation(Node node)
	{
		FxxNodeLocation location = map.remove(node.hashCode());
		return location;
	}

	protected static void mousePressed(MouseEvent ev)
	{
		Node node = (Node) ev.getSource();
		FxxNodeLocation nodeLocation = getLocation(node);
		// Press point in node-local coordinates; drag movement is measured from it.
		nodeLocation.lastX = ev.getX();
		nodeLocation.lastY = ev.getY();

		// toFront raises the node above its siblings while it is moved.
		node.toFront();
		node.setCursor(Cursor.MOVE);
	}

	protected static void mouseDragged(MouseEvent ev)
	{
		Node node = (Node) ev.getSource();
		FxxNodeLocation nodeLocation = getLocation(node);

		// Local coordinates move with the node, so the press point is not updated; the local
		// offset times scale gives parent movement: pressed at x 10, now at 15, scale 2 moves
		// layoutX by 10.
		double layoutX = node.getLayoutX() + (ev.getX() - nodeLocation.lastX) * node.getScaleX();
		double layoutY = node.getLayoutY() + (ev.getY() - nodeLocation.lastY) * node.getScaleY();
		node.setLayoutX(layoutX);
		node.setLayoutY(layoutY);
	}

	protected static void mouseReleased(MouseEvent ev)
	{
		Node node = (Node) ev.getSource();
		node.setCursor(Cursor.DEFAULT);
	}

	public static FxxMediaPane createMediaNode(URI uri) throws Exception
	{
		FxxMediaPane mediaPane = new FxxMediaPane();

		try
		{
			// A failing setUri is logged and the pane is still returned.
			mediaPane.setUri(uri);
		} catch (Exception ex)
		{
			BcLogUtil.error(ex);
		}

		return mediaPane;
	}

	public static final String png = "png";
	public static final String jpg = "jpg";
	public static final String jpeg = "jpeg";
	public static final String gif = "gif";
	public static final String bmp = "bmp";
	public static final String[] imageExtentions = new String[]
	{ png, jpg, jpeg, gif, bmp };

	public static boolean isImageExtention(String extention) throws Exception
	{
		for (int i = 0; i < imageExtentions.length; i++)
		{
			// Case-insensitive match; a null extension matches nothing.
			if(imageExtentions[i].equalsIgnoreCase(extention))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isImageExtention(URI uri) throws Exception
	{
		// The extension is taken by BcFileUtil from the last path segment of the URI.
		Path path = BcNetUtil.urlToPath(uri);
		String fileName = path.getFileName().toString();
		String extention = BcFileUtil.getExtention(fileName);
		return isImageExtention(extention);
	}

	public static final String mp3 = "mp3";
	public static final String mp4 = "mp4";
	public static final String avi = "avi";
	public static final String wav = "wav";
	public static final String flv = "flv";
	public static final String asf = "asf";
	public static final String wmv = "wmv";
	public static final String mov = "mov";
	public static final String fxm = "fxm";
	public static final String _3gp = "3gp";
	public static final String _3gpp = "3gpp";
	public static final String _3g2 = "3g2";
	public static final String _3gp2 = "3gp2";

	public static final String[] mediaExtentions = new String[]
	{ mp3, mp4, avi, wav, flv, asf, wmv, mov, fxm, _3gp, _3gpp, _3g2, _3gp2 };

	public static boolean isMediaExtention(String extention) throws Exception
	{
		for (int i = 0; i < mediaExtentions.length; i++)
		{
			if(mediaExtentions[i].equalsIgnoreCase(extention))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isMediaExtention(URI uri) throws Exception
	{
		Path path = BcNetUtil.urlToPath(uri);
		String fileName = path.getFileName().toString();
		String extention = BcFileUtil.getExtention(fileName);
		return isMediaExtention(extention);
	}

	public static Image createBaseImage(URI uri) throws Exception
	{
		// Background loading returns at once; JavaFX reports load failures through the image's
		// error state, not by throwing.
		boolean backgroundLoading = true;
		Image image = new Image(uri.toString(), backgroundLoading);
		return image;
	}

	public static Image createImageX(URI uri,
			int requestedWidth, int requestedHeight) throws Exception
	{
		boolean preserveRatio = true;
		boolean smooth = true;
		boolean backgroundLoading = true;
		// Scales to fit the requested box keeping aspect ratio: a 400 by 200 picture into 100 by
		// 100 becomes 100 by 50.
		Image image = new Image(uri.toString(),
				requestedWidth, requestedHeight, preserveRatio, smooth,
				backgroundLoading);
		return image;
	}

	public static Image createImageForView(URI uri,
			int requestedWidth,
			int requestedHeight) throws Exception
	{
		Image image = null;
		Path path = BcNetUtil.urlToPath(uri);

		// Directories under file URIs get the folder icon before any extension check.
		if(BcNetUtil.isFile(uri)&&Files.isDirectory(path))
		{
			image = FxImageHelper.getImage("deep_blue/folder_closed_256x256.png");
			return image;
		}

		String fileName = path.getFileName().toString();
		String extention = BcFileUtil.getExtention(fileName);
		BcLogUtil.debug("createImageForView:extention=" + extention);

		try
		{
			if(isImageExtention(extention))
			{
				image = FxxMouseEventUtil.createImageX(uri, requestedWidth, requestedHeight);
			}
			else if(isMediaExtention(extention))
			{
				Media media = new Media(uri.toString());
			}
		} catch (Exception ex)
		{
			BcLogUtil.error("画像取得例外:uri=" + uri);
			BcLogUtil.error(ex);
		}

		// Media files, unknown extensions and caught failures all leave image null and get the
		// generic document icon.
		if(image == null)
		{
			image = FxImageHelper.getImage("document_64x64.png");
		}

		return image;
	}

	public static Node createNode(URI uri, Image image) throws Exception
	{
		FxxImageView imageView = new FxxImageView(image);
		// The tooltip shows the full URI string on hover.
		Tooltip tooltip = new Tooltip(uri.toString());
		Tooltip.install(imageView, tooltip);

		return imageView;
	}

	public static void layoutChildren(Region region,
			Node node,
			FxxLayoutCondition layoutCondition)
	{
		// Wraps when the next cell would pass the region's right edge; x returns to hSpace and y
		// advances by vSpace plus cellWidth.
		if(layoutCondition.x + layoutCondition.cellWidth > region.getWidth())
		{
			layoutCondition.x = layoutCondition.hSpace;
			layoutCondition.y = layoutCondition.y + (layoutCondition.vSpace + layoutCondition.cellWidth);
		}

		double y = layoutCondition.y + layoutCondition.vSpace;
		y = layoutCondition.vSpace + region.getHeight();
		// Example with width 300, hSpace 10, cellWidth 100, starting at x 10: cells go at x 10 and
		// 120, then 230+100 exceeds 300 so the third wraps back to x 10.
		node.relocate(layoutCondition.x, layoutCondition.y);
		layoutCondition.x = layoutCondition.x + (layoutCondition.hSpace + layoutCondition.cellWidth);
	}

	public static void layoutChildren(Region region,
			Collection<? extends Node> nodeCollection,
			FxxLayoutCondition layoutCondition)
	{
		// Reset first so each pass starts from the position clear sets, placing nodes in the
		// collection's iteration order.
		layoutCondition.clear();
		for (Node node : nodeCollection)
		{
			layoutChildren(region, node, layoutCondition);
		}
	}
}
