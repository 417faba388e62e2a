/*
 * Holds the business-specific input checks for data model definitions. Each check is delegated to
 * the shared BcInputValidator, and failures are collected in the caller's BcResult rather than
 * thrown. A single eagerly created instance is handed out by getInstance.
 */
package ext.module.xmmd.common;

import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;

import java.io.Serializable;

/**
 * 汎用入力チェックに対する利用者定義のバリデーター
 * 
 * 入力チェックは非常に面倒な処理です。そこで、バリデーションに関わる共通処理をまとめました。
 * 業務に依存する入力チェックは、ここに定義します。業務に依存しない入力チェックの定義は,
 * 
 * ext.base.util.BcInputValidator にあります。
 * */
public class XmmdVaridationUtil implements Serializable{

	private static final long serialVersionUID = 8200758028000748938L;

	/** シングルトンのインスタンスです。 */
	private static XmmdVaridationUtil instance = new XmmdVaridationUtil();

	/** 汎用入力チェックのバリデーター */
	protected BcInputValidator inputValidator = BcInputValidator.getInstance();

	/**
	 * デフォルトコンストラクタです。
	 * */
	private XmmdVaridationUtil() {
	}

	/**
	 * インスタンスを返します。
	 * */
	public static XmmdVaridationUtil getInstance() {
		return instance;
	}

	/**
	 * モデルの必須項目チェック
	 * */
	public void chackModel(MmdModel mmdModel, BcResult result) throws Exception {
		// Each check writes into the result's error list independently, so a model missing both
		// table name and logical name collects two errors.
		inputValidator.notNullable(mmdModel.tableName,
				BcWords.getInstance().tableName, result.getErrorList());
		inputValidator.notNullable(mmdModel.modelName,
				BcWords.getInstance().logicalName, result.getErrorList());
	}

	/**
	 * フィールドのサイズチェック
	 * */
	public void chackFiled(XmmdModel mmdModel, XmmdField mmdField, BcResult result) throws Exception {
		BcLogUtil.debug("mmdField.sqlType=" + mmdField.sqlTypeId);
		// VARCHAR
		if(mmdField.sqlTypeId == java.sql.Types.VARCHAR){
			BcLogUtil.debug("mmmdField.dataSize=" + mmdField.dataSize);
			// Zero counts as missing along with negatives, so a VARCHAR with dataSize 0 gets a
			// please-enter message for the size label.
			if(mmdField.dataSize <= 0){
				inputValidator.pleaseEnter(BcWords.getInstance().size,result);
			}
		}
	}
}
