/*
 * Serves image calls for the merchandise module. getImageDir sends the directory from
 * XsodUtil.getImageDir back to the client. putImage reads a file and a content stream from the
 * request and writes the content to a file of the same name under the application's data
 * directory. It then commits a session and returns the binary index built from the file.
 */
package ext.module.xsod.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcStreamUtil;
import ext.base.util.BcCommonUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.arcv.common.ArcvUtil;
import ext.module.arcv.model.ArcvBinaryIndex;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * <PRE>
 * カスタマイズ内容の概要。
 * RMOクラス対象モデルクラス[XsodImage]
 * Attention【サーバーサイド側での例外を処理できる】
 *
 * @module †商品マスタモジュール†
 * </PRE>
 */
public class XsodImageRMO extends RmiAbstractRMO {
	public static final String METHOD_getImageDir = "getImageDir";
	public static final String METHOD_putImage = "putImage";


	public XsodImageRMO() {
		super();
	}


	public void getImageDir(RmiRmoArgument rmoArg) throws Exception {
		File file = XsodUtil.getImageDir();

		rmoArg.getRespons().addData(file);
	}


	public void putImage(RmiRmoArgument rmoArg) throws Exception {
		BcCommonUtil.development();

		File file = (File) rmoArg.getRequest().getData();
		ByteArrayInputStream bais = (ByteArrayInputStream) rmoArg.getRequest().getData();
		ArcvBinaryIndex binaryIndex = ArcvUtil.toBinaryIndex(file);

		// AfbApplication.toReal resolves ${ROOT}. The target is the usr00000001 folder under
		// data/, which must already exist because FileOutputStream does not create directories; an
		// existing file of that name is overwritten.
		File dataDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/"));
		File destDir = new File(dataDir, "usr00000001");
		File destFile = new File(destDir, file.getName());
		try (FileOutputStream os = new FileOutputStream(destFile);) {
			// The content is copied in 4096-byte chunks, and try-with-resources closes the output
			// stream afterwards.
			BcStreamUtil.transmit(bais, os, false, 4096);
		}

		// 永続化
		try (DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this)) {
			// The binary index is added to the response only after commit returns.
			dtsSession.commit();

			rmoArg.getRespons().addData(binaryIndex);
		}
	}

}
