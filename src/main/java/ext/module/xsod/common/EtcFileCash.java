/*
 * Caches file contents in memory as ByteArrayOutputStream values keyed by file path, using the
 * bounded map of EtcObjectCash.
 */
package ext.module.xsod.common;

import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class EtcFileCash extends EtcObjectCash<ByteArrayOutputStream>{

	public ByteArrayOutputStream getData(File file) throws Exception {

		BcLogUtil.warning("get:file="+file.getPath());

		// キャッシュ内に存在するか？
		ByteArrayOutputStream baos = get(file.getPath());
		if (baos!=null) {
			return baos;
		}

		// file の存在を確認する。
		if (!file.exists()) {
			BcLogUtil.warning("File not found. path="+file.getPath());
			return baos;
		}

		// キャッシュ内に存在しない場合は file をロードして ByteArrayOutputStream で保持した後に返す。
		BufferedInputStream bais = new BufferedInputStream(new FileInputStream(file));
		baos = BcStreamUtil.toBaos(bais);
		put(file.getPath(), baos);
		return baos;

	}

}
