package ext.lib.pdf.object;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.lib.pdf.PdfUtil;

import java.io.Serializable;
import java.util.Calendar;

/**
 *
 * PDF情報クラス
 *
 *
 */
public class PdfInformation extends PdfObject implements Serializable{

	// serialVersionUID
	private static final long serialVersionUID = -193650492925535542L;

	// ---------------------------------------------------------------------
	// PROTECTED
	// ---------------------------------------------------------------------
	/** 作成者 */
	protected String author;
	/** クリエータ */
	protected String creator;
	/** プロデューサ　*/
	protected String producer = "Ex-PDF Producer Ver 1.0 beta";
	/** タイトル */
	protected String title;
	/** サブジェクト */
	protected String subject;

	// ---------------------------------------------------------------------
	// GET
	// SET
	// ---------------------------------------------------------------------

	/**
	* PDFオブジェクト情報の出力。
	*
	* @return PDF情報
	*/
	@Override
	public byte[] getObjectDetail() {

		// オブジェクトタグの作成
		StringBuilder sb = new StringBuilder();

		// Each entry is written only when BcStringUtil.isEmpty reports its value non-empty, so
		// unset fields leave their keys out.
		sb.append("<<\r\n");

		// getCreationDate is called twice here and reads the clock each time, so the check and the
		// written value can come from different moments.
		if (!BcStringUtil.isEmpty(getCreationDate()))
			sb.append("/CreationDate (D:" + getCreationDate() + ")\r\n");
		// Text values go between angle brackets as hex strings, so parentheses in them need no
		// escaping.
		if (!BcStringUtil.isEmpty(getCreator()))
			sb.append("/Creator <" + PdfUtil.toUnicodeName(getCreator()) + ">\r\n");
		// The producer has a default, so this entry is written unless it is cleared.
		if (!BcStringUtil.isEmpty(getProducer()))
			sb.append("/Producer <" + PdfUtil.toUnicodeName(getProducer()) + ">\r\n");
		if (!BcStringUtil.isEmpty(getAuthor()))
			sb.append("/Author <" + PdfUtil.toUnicodeName(getAuthor()) + ">\r\n");
		if (!BcStringUtil.isEmpty(getTitle()))
			sb.append("/Title <" + PdfUtil.toUnicodeName(getTitle()) + ">\r\n");
		if (!BcStringUtil.isEmpty(getSubject()))
			sb.append("/Subject <" + PdfUtil.toUnicodeName(getSubject()) + ">\r\n");

		sb.append(">>\r\n");

		return sb.toString().getBytes();

	}// getObjectDetailの終了

	/**
	* 作成日を取得
	*
	* @return 作成日
	*/
	public String getCreationDate() {

		// Not stored. Each call returns the current time as yyyyMMddHHmmss with no time-zone part.
		Calendar calender = BcTimeUtil.createCalendar();
		return BcTimeUtil.toString(calender, "yyyyMMddHHmmss");

	}// getCreationDateの終了

	/**
	* クリエータを設定する
	*
	* @param creator クリエータ
	*/
	public void setCreator(String creator) {

		this.creator = creator;

	}// setCreatorの終了

	/**
	* クリエータを取得する
	*
	* @return クリエータ
	*/
	public String getCreator() {

		return this.creator;

	}// getCreatorの終了

	/**
	* プロデューサーを設定する
	*
	* @param producer プロデューサー
	*/
	public void setProducer(String producer) {

		this.producer = producer;

	}// setProducerの終了

	/**
	* プロデューサーを取得する
	*
	* @return プロデューサー
	*/
	public String getProducer() {

		return this.producer;

	}// getProducerの終了

	/**
	* 作成者を設定する
	*
	* @param author 作成者
	*/
	public void setAuthor(String author) {

		this.author = author;

	}// setAuthorの終了

	/**
	* 作成者を取得する
	*
	* @return 作成者
	*/
	public String getAuthor() {

		return this.author;

	}// getAuthorの終了

	/**
	* タイトルを設定する
	*
	* @param title タイトル
	*/
	public void setTitle(String title) {

		this.title = title;

	}// setTitleの終了

	/**
	* タイトルを取得する
	*
	* @return タイトル
	*/
	public String getTitle() {

		return this.title;

	}// getTitleの終了

	/**
	* サブジェクトを設定する
	*
	* @param subject サブジェクト
	*/
	public void setSubject(String subject) {

		this.subject = subject;

	}// setSubjectの終了

	/**
	* サブジェクトを取得する
	*
	* @return サブジェクト
	*/
	public String getSubject() {

		return this.subject;

	}// getSubjectの終了

}// PdfInformationの終了
