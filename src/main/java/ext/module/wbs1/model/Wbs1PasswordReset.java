/*
 * Form model for resetting a password. It holds the person's hidden ID, the email address used as
 * login ID, a certificationKey with a declared size of 8, and the new password entered twice.
 * Unlike the change form, it does not extend OrmAbstractEntity.
 */
package ext.module.wbs1.model;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * パスワードリセット用フォームモデル
 *
 */
public class Wbs1PasswordReset implements Serializable,Cloneable
{
	private static final long serialVersionUID = -3508633104351501455L;
	
    @ApcmFieldAnnotation(name = "個人ID")
    @ApcmFieldInput(inputType = "hidden")
	public int personId;
	
    @ApcmFieldAnnotation(name = "メールアドレス", dataSize = "254")
    @ApcmFieldInput(inputType = "email", required = "true", columnCount = "60")
	public String loginId;
	
    @ApcmFieldAnnotation(name = "認証キー", dataSize = "8")
    @ApcmFieldInput(required = "true")
	public String certificationKey;
	
    /**
     * It uses the same eight-or-more ASCII alphanumeric pattern as the change form and also turns
     * on a character counter.
     */
    @ApcmFieldAnnotation(name = "新しいパスワード", dataSize = "40")
	@ApcmFieldInput(inputType = "password", required = "true", pattern = "^([a-zA-Z0-9]{8,})$", inputDescription = "半角英数字8文字以上", characterCounter = "true")
	public String newPassword1;

    @ApcmFieldAnnotation(name = "新しいパスワードの確認", dataSize = "40")
    @ApcmFieldInput(inputType = "password", required = "true")
	public String newPassword2;
	
	
	/**
	 * The superclass here is Object, so the result is a shallow copy whose fields refer to the
	 * same String instances as the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
}
