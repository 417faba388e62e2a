/*
 * Supplies images and thumbnails from local files or URIs. Full images are read fresh on each
 * call, while thumbnails are kept in imageMap2 under the caller's key. File thumbnails are also
 * saved under ${ROOT}temp/thumbnail and reused from there when no in-memory entry exists. Both
 * thumbnail paths shrink the image through toThumbnail.
 */
package ext.module.xsod.common;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageUtil;
import ext.lib.http.client.HtclContentLoader;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class EtcImageCash {

	private EtcFileCash fileCash;

	private Map<Comparable, BufferedImage> imageMap1 = new HashMap<>();

	// サムネイルのキャッシュ
	private Map<Comparable, BufferedImage> imageMap2 = new HashMap<>();

	private Comparable preKey;
	private int maxElement = 10;


	public EtcImageCash() {
		setFileCash(new EtcFileCash());
	}


	public EtcFileCash getFileCash() {
		return fileCash;
	}

	public void setFileCash(EtcFileCash fileCash) {
		this.fileCash = fileCash;
	}




	/**
	 * Reads the file on every call; nothing is cached.
	 */
	public BufferedImage getImage(Comparable key, File file) throws Exception {

		BcLogUtil.warning("getImage#1:file="+file.getPath());

		return AwtImageUtil.loadImageByImageIO(file);

	}

	/**
	 * サムネイルを取得する。
	 */
	public BufferedImage getThumbnail(Comparable key, File file) throws Exception {

		// キャッシュ内に存在するか？
		BufferedImage bufferedImage = imageMap2.get(key);
		if (bufferedImage!=null) {
			return bufferedImage;
		}

		// サムネイルディレクトリ
		String pathStr = AfbApplication.getInstance().toReal("${ROOT}temp/thumbnail");
		File thumbnailDir = new File(pathStr);
		// Only the file name is used, so same-named files from different directories share one
		// thumbnail file.
		File thumbnailFile = new File(thumbnailDir, file.getName());

		if (thumbnailFile.exists()) {
			// サムネイルファイルが存在する場合
			FileInputStream is = new FileInputStream(thumbnailFile);
			// The format is taken from the source file's extension.
			bufferedImage = AwtImageUtil.loadImage(is, BcFileUtil.getExtention(file));
		}
		else
		{
			// サムネイルファイルが存在しない場合

			// イメージを読み込む。
			bufferedImage = getImage(key, file);
			// A null image returns null without caching or writing a thumbnail.
			if (bufferedImage==null) {
				BcLogUtil.warning("File not found. path="+file.getPath());
				return bufferedImage;
			}
			// サムネイル化
			bufferedImage = toThumbnail(bufferedImage);
			// ファイル保存
			BcFileUtil.makeParent(thumbnailFile);
			try (FileOutputStream os = new FileOutputStream(thumbnailFile)) {
				// Written in the format named by the thumbnail file's extension, which matches the
				// source because the file name is the same.
				ImageIO.write(bufferedImage, BcFileUtil.getExtention(thumbnailFile), os);
			}
		}

		// Entries are only added here and never removed, so the map grows with each distinct key.
		imageMap2.put(key, bufferedImage);
		return bufferedImage;
	}




	/**
	 * サムネイルに変換します。
	 */
	protected BufferedImage toThumbnail(Image srcImage) throws Exception {

		BufferedImage bufferedImage = AwtImageUtil.extractImage(srcImage, 400.0, 200.0);
		return bufferedImage;
	}


	HtclContentLoader contentLoader = new HtclContentLoader();

	public BufferedImage getImage(Comparable key, URI uri) throws Exception {

		ByteArrayOutputStream baos = contentLoader.getContent(uri.toURL());
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		// 拡張子を取得する。
		XfilUriEntity uriEntity = XfilUtil.toUriEntity(uri);

		// The image format comes from the extension that XfilUtil parses out of the URI.
		return AwtImageUtil.loadImage(bais, uriEntity.extention);
	}

	/**
	 * サムネイルを取得する。
	 */
	public BufferedImage getThumbnail(Comparable key, URI uri) throws Exception {

		// キャッシュ内に存在するか？
		BufferedImage bufferedImage = imageMap2.get(key);
		if (bufferedImage!=null) {
			return bufferedImage;
		}

		// イメージを読み込む。
		bufferedImage = getImage(key, uri);

		// サムネイル化
		bufferedImage = toThumbnail(bufferedImage);

		// URI thumbnails are held only in memory; unlike the file version, nothing is written to
		// disk.
		imageMap2.put(key, bufferedImage);
		return bufferedImage;
	}
}
