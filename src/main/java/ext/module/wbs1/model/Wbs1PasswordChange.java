/*
 * Form model for changing a password: it holds the current password and the new one entered twice,
 * and each field's label, size and input attributes are declared through annotations instead of in
 * code.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * パスワード変更フォームモデル
 *
 */
public class Wbs1PasswordChange extends OrmAbstractEntity implements Serializable
{
	private static final long serialVersionUID = 325578939326396801L;
	
    @ApcmFieldAnnotation(name = "現在のパスワード", dataSize = "40")
    @ApcmFieldInput(inputType = "password", required = "true", autocomplete = "new-password")
	public String currentPassword;

    /**
     * The pattern accepts only ASCII letters and digits, eight or more of them, and dataSize 40
     * sets the upper size. For example, "abc12345" passes, "abc1234" fails because it has seven
     * characters, and "pass-word1" fails because of the hyphen.
     */
    @ApcmFieldAnnotation(name = "新しいパスワード", dataSize = "40")
	@ApcmFieldInput(inputType = "password", required = "true", pattern = "^([a-zA-Z0-9]{8,})$", inputDescription = "半角英数字8文字以上", autocomplete = "new-password")
	public String newPassword1;

    @ApcmFieldAnnotation(name = "新しいパスワードの確認", dataSize = "40")
    @ApcmFieldInput(inputType = "password", required = "true", autocomplete = "new-password")
	public String newPassword2;
	
	
	/*
	 * コンストラクタ
	 */
	public Wbs1PasswordChange()
	{
	}
}
