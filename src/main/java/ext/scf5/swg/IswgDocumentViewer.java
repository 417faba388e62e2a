/*
 * Document viewer that takes an RMI response naming a document handle and a server file path,
 * makes the file available locally and then previews or prints it depending on mode. On a client
 * the file is downloaded into a temp file; otherwise the server path is used directly. The handle
 * is then removed on the server, or, with no handle id, isStored is set so closeTransaction keeps
 * the file instead of deleting it. The static helpers show an already built DcfBook either in the
 * Swing document manager or in a JavaFX desktop pane.
 */
package ext.scf5.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.fx.viewer.FxxDocContentGroup;
import ext.libx.fx.viewer.FxxImageView;
import ext.libx.fx.viewer.FxxViwerDesktopPane;
import ext.libx.swg.docviewer.DcfDocumentViewer;
import ext.module.dcmn.swg.DcmnClientModule;
import ext.scf.client.ScfClientContainer;
import ext.scf.stub.ScfHandleStub;
import ext.scf2.client.ScfFileDownloader;

import java.io.File;

import javax.swing.JOptionPane;

import nlc.lib.doc.DcfBook;

public class IswgDocumentViewer extends DcfDocumentViewer {

    /**
     * ドキュメントを一意に識別するためのID
     */
    protected String docHandleId;

	static String msg1 = "プレビュー対象のオブジェクトが存在しません。";

	public IswgDocumentViewer() throws Exception {
	}

    /**
     * 取得したリスポンスを設定する
     *
     * @return 印刷を行った場合はtrue, プレビューを行った場合はfalse.
     */
    public boolean setRmiRespons(RmiRespons rmiRes) throws Exception {

        setRmiRespons_L2(rmiRes);

    	// pageCount stays 0 when bookReader is null, which leads to the no-pages message.
    	int pageCount = 0;
    	if (this.bookReader != null) {
    		pageCount = this.bookReader.getPageCount();
    	}

    	if (pageCount<= 0) {

    		JOptionPane.showMessageDialog(getOwnerComponent(),
    				BcWords.getInstance().作成されたページはありません, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);

			// With no pages nothing is shown or printed and false is returned.
			return false;
    	}

    	boolean printFlag = false;

		// 11: プレビュー, 21/22: 印刷
		switch (mode) {
		case MODE_review:
			getFrame().setVisible(true);
			break;

		case MODE_printDialog:
		case MODE_printOut:
			printFlag = printOut(-1);
			break;
		}

        return printFlag;
    }

    /**
     * 取得したリスポンスを設定する
     *
     * @param rmiRes リスポンス
     */
    protected void setRmiRespons_L2(RmiRespons rmiRes) throws Exception {

        // ドキュメントのId
        this.docHandleId = rmiRes.getDataAsString();
        // The two getDataAsString calls must stay in this order: the first value is taken as the
        // handle id and the second as the server path.
        BcLogUtil.debug("tranlL3:docHandleId="+docHandleId);

        // サーバー上のファイルのパス
        String svFilePath = rmiRes.getDataAsString();
        BcLogUtil.debug("tranlL3:svFilePath="+svFilePath);

    	// An empty path returns before localDocFile is set or the handle is removed.
    	if( BcStringUtil.isEmpty(svFilePath) ) {
    		return;
    	}

    	// クライアントの場合、サーバから、ダウンロードする
        if (ScfClientContainer.getInstance().isClient()) {

            // 印刷するデータが置かれている一時ディレクトリを作成する
            if (tempDir == null) {
                tempDir = new File(AfbApplication.getInstance().toReal("${ROOT}data/doc/"));
            }
            if (tempDir.exists() == false) {
                tempDir.mkdirs();
            }

            // 印刷するデータファイルを一時ディレクトに作成する
            this.localDocFile = File.createTempFile("doc", ".tmp", tempDir);

            // サーバー上から印刷するデータをダウンロードする
            ScfFileDownloader fileDownloader = new ScfFileDownloader(ScfClientContainer.getInstance().getAgent());
            BcMonitor mon = new BcMonitor();
            fileDownloader.download(mon, svFilePath, this.localDocFile);
            // sync is called after starting the download, before the local file is checked and
            // loaded.
            mon.sync();

        } else {
            // Outside the client the server path is read in place without copying.
            this.localDocFile = new File(svFilePath);
        }

        if (this.docHandleId != null) {
            ScfHandleStub.getInstance().removeHandle(this.docHandleId);
        } else {
            // isStored set to true keeps closeTransaction from deleting the file.
            isStored = true;
        }

        // The file is loaded only if it exists; a missing file leaves the viewer without a book.
        if (this.localDocFile.exists()) {
            setLocalFile(this.localDocFile);
        }
    }

    @Override
    protected synchronized void closeTransaction() {

        if (localDocFile != null) {
            try {
                // Deletes only files not marked as stored; a failed delete is logged and the frame
                // is still disposed.
                if (isStored == false) {
                    localDocFile.delete();
                }
            }
            catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }

        this.frame.dispose();
    }

	public static void printPreview_v1(DcfBook dcfBook, String title)
			throws Exception {

		// A null book shows an information message instead of opening a viewer.
		if (dcfBook == null) {
			JOptionPane.showMessageDialog(null,
					IswgDocumentViewer.msg1,
					BcWords.getInstance().information,
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		IswgDocumentViewer documentViewer = new IswgDocumentViewer();
		DcmnClientModule.getInstance().documentManagerCommonSetup(
				documentViewer, title);
		documentViewer.setBookReader(dcfBook);
	}

	public static void printPreview_v2(DcfBook dcfBook, final String title)
			throws Exception {

		if (dcfBook == null) {
			JOptionPane.showMessageDialog(null,
					IswgDocumentViewer.msg1,
					BcWords.getInstance().information,
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Final copy so the anonymous Runnable can capture the book.
		final DcfBook dcfBook2 = dcfBook;

        // The viewer is built later on the JavaFX thread, so this method returns before it appears
        // and errors are only logged.
        FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {

				FxxImageView imageView = null;
				try {

					FxxDocContentGroup docContentGroup = new FxxDocContentGroup();
					docContentGroup.setBook(dcfBook2);
					docContentGroup.setTitle(title);

					FxxViwerDesktopPane viwerDesktopPane = new FxxViwerDesktopPane();
					viwerDesktopPane.show(null);
					viwerDesktopPane.setContentGroup(docContentGroup);

				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}

}
