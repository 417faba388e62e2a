/*
 * Carries a user's sign-up form, keyed by personId, with Apcm annotations that drive each input.
 * The inputs are an email login id, a password with a confirmation, a sex code, a nickname, an
 * optional invite code and a declaration checkbox. The email, password, confirmation, sex code and
 * nickname are marked required. clone is made public so a filled form can be copied.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1UserRegistration extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = -8455982307250347186L;

	@ApcmFieldAnnotation(name = "個人ID")
	@ApcmFieldInput(inputType = "hidden")
	public int personId;

	@ApcmFieldAnnotation(name = "メールアドレス", dataSize = "254")
	@ApcmFieldInput(inputType = "email", required = "true", placeholder = "you@example.com", autocomplete = "email", columnCount = "60")
	public String loginId;

	@ApcmFieldAnnotation(name = "パスワード", dataSize = "20")
	@ApcmFieldInput(inputType = "password", required = "true", pattern = "^([a-zA-Z0-9]{8,})$", inputDescription = "半角英数字8文字以上", autocomplete = "new-password", characterCounter = "true")
	public String password;

	@ApcmFieldAnnotation(name = "パスワード（確認）", dataSize = "20")
	@ApcmFieldInput(inputType = "password", required = "true", autocomplete = "new-password")
	public String password2;

	@ApcmFieldAnnotation(name = "性別")
	@ApcmFieldInput(required = "true")
	public String sexCode;

	@ApcmFieldAnnotation(name = "お名前またはニックネーム", dataSize = "40")
	@ApcmFieldInput(required = "true", autocomplete = "nickname")
	public String nickname;

	@ApcmFieldAnnotation(name = "招待コード", dataSize = "16")
	public String inviteCode;

	@ApcmFieldAnnotation(name = "反社会的勢力に属しません。")
	public Boolean antiAocialCheck;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
