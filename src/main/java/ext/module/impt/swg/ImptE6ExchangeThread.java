/*
 * Parses each selected source file with the import definition and writes every row as CSV into one
 * output file, then shows the result and closes the import panel. The constructor starts the
 * thread. exchangeTrans routes parser row events through parsedRow2 and putValue into the shared
 * stream os. A row failure does not stop parsing; the first one is thrown once that file's stream
 * is closed, and the remaining files are skipped.
 */
package ext.module.impt.swg;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.thread.BcMonitor;
import ext.base.util.BcParseEventHandler;
import ext.base.util.BcWords;
import ext.module.impt.common.ImptImportDataParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.text.StringEscapeUtils;

public class ImptE6ExchangeThread extends Thread {

	BcMonitor mon = new BcMonitor();

	ImptImportPanel pa;
	ImptImportFinalConfirmPanel confirmPanel;

	/**
	 * The thread is started before the constructor returns, so run may already be working when the
	 * panel description is set.
	 */
	public ImptE6ExchangeThread(ImptImportPanel pa, ImptImportFinalConfirmPanel confirmPanel) throws Exception {
		this.pa = pa;
		this.confirmPanel = confirmPanel;
		// PriorityAdjust
		super.setPriority(Thread.MIN_PRIORITY);
		super.start();
		confirmPanel.setDescription("データエクスチェンジを実行中です", -1);
	}

	@Override
	public void run() {
		try {
			exchangeTrans();
			String msg = "データエクスチェンジを完了しました。";
			JOptionPane.showMessageDialog(pa, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(pa, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
		// 呼び出しもとへ終了
		pa.close();
	}

	/**
	 * These separators are encoded with the platform default charset, the same charset used for
	 * the values.
	 */
	byte[] lf = "\r\n".getBytes();
	byte[] valSep = ",".getBytes();
	byte[] quotation = "\"".getBytes();

	FileOutputStream os = null;

	/**
	 * Holds only the first row failure; later failures are only logged.
	 */
	Exception rowException = null;

	protected void exchangeTrans() throws Exception {
		// 業務用定義ファイルを参照して、ファイルをパースし、業務用ファイルを生成処理する

		ImptImportDataParser recordParser = new ImptImportDataParser();
		recordParser.addEventHandler(new BcParseEventHandler() {
			@Override
			public void parseStarted() throws Exception {
				// 実質処理なし
			}

			@Override
			public void parseFinished() throws Exception {
				// 実質処理なし
			}

			@Override
			public void parsedRow(int page, int row, int totalCnt, List valueList) {
				try {
					parsedRow2(totalCnt, valueList);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					if (rowException == null) {
						rowException = ex;
					}
				}
			}

			@Override
			public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) {
			}
		});

		// 入力ファイルを処理

		for (int i = 0; i < pa.sourceFileList.size(); i++) {
			File file = pa.sourceFileList.get(i);

			FileInputStream fileInputStream = new FileInputStream(file);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);

			// The first file truncates the output and later files append to it, so all inputs end
			// up in one file.
			os = new FileOutputStream(pa.outpuFilePath, i > 0);
			// 全件処理する
			recordParser.doParse(pa.importDefine, bufferedInputStream);

			// The stream is closed before the rethrow so the failing file's output is still
			// released.
			os.close();
			if (rowException != null) {
				throw rowException;
			}
		}
	}

	protected void parsedRow2(int rowCount, List valList) throws Exception {

		// 先頭行の前にフィールド名のヘッダ行を出力
		if (rowCount == 1) {
			for (int i = 0; i < pa.importDefine.getModelMetaDataFieldCount(); i++) {
				MmdField mmdField = pa.importDefine.getModelMetaDataField(i);
				if (i > 0) {
					os.write(valSep);
				}
				putValue(mmdField.fieldName.getBytes());
			}
			os.write(lf);
		}

		for (int i = 0; i < pa.importDefine.getModelMetaDataFieldCount(); i++) {

			if (i > 0) {
				os.write(valSep);
			}

			// Values are read by field position, so valList needs at least as many entries as the
			// definition has fields.
			String strVal = (String) valList.get(i);
			putValue(strVal.getBytes());
		}
		os.write(lf);
	}

	protected void putValue(byte[] bytes) throws Exception {

		// With quoting on, a"b is written as "a""b". With it off, a,b becomes "a,b" and ab stays
		// bare.
		if (pa.quotationEnabled) {
			os.write(quotation);
			// 値の中の引用符は二重にする
			bytes = new String(bytes).replace("\"", "\"\"").getBytes();
		} else {
			// 区切り文字・引用符・改行を含む値だけ引用符で括る
			bytes = StringEscapeUtils.escapeCsv(new String(bytes)).getBytes();
		}

		os.write(bytes);

		if (pa.quotationEnabled) {
			os.write(quotation);
		}
	}

}
