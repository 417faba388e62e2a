/*
 * Maps a login account to its persisted row, using loginId as the primary key and carrying form
 * metadata on each field. Password, nickname and loginId are marked as required inputs. The
 * constructor runs clear, so a new account and a cleared one both start with personId at -1.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

@OrmPersistenceEntity(primaryKeyField = "loginId", columnNameConvert = true)
public class Wbs1Account extends OrmAbstractEntity implements Serializable {
	
	private static final long serialVersionUID = 1118336365382938164L;
	
	@ApcmFieldAnnotation(name = "メールアドレス", dataSize = "254")
	@ApcmFieldInput(required = "true", columnCount = "60", placeholder = "you@example.com")
	public String loginId;
	
	@ApcmFieldAnnotation(name = "個人ID")
	@ApcmFieldInput(inputType="hidden")
	public long personId;
	
	/**
	 * The pattern accepts only ASCII letters and digits, at least eight of them: "abc12345"
	 * matches, while "abc1234" (seven characters) and "abc 12345" (contains a space) do not.
	 */
	@ApcmFieldAnnotation(name = "パスワード", dataSize = "40")
	@ApcmFieldInput(inputType = "password", required = "true", pattern="^([a-zA-Z0-9]{8,})$", inputDescription="半角英数字8文字以上")
	public String password;
	
	@ApcmFieldAnnotation(name = "お名前またはニックネーム", dataSize = "40")
	@ApcmFieldInput(required = "true")
	public String nickname;
	
	@ApcmFieldAnnotation(name = "性別")
	public String sexCode;
	
	@ApcmFieldAnnotation(name = "権限", dataSize = "80")
	public String authoritys;
	
	@ApcmFieldInput(inputType="hidden")
	public Calendar addDatetime;
	
	@ApcmFieldInput(inputType="hidden")
	public Calendar officialDatetime;
	
	@ApcmFieldAnnotation(name = "仮ID", dataSize = "16")
	public String temporaryId;
	
	@ApcmFieldAnnotation(name = "認証コード", dataSize = "4")
	public String authenticationCode;
	
	@ApcmFieldInput(inputType="hidden")
	public String inviteCode;
	
	@ApcmFieldInput(inputType="hidden")
	public Calendar antiSocialDatetime;
	
	@ApcmFieldInput(inputType="hidden")
	public String note;

	/**
	 * Calling clear here gives a freshly built account the same starting state as a cleared one.
	 */
	public Wbs1Account() {
		super();
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		// Resetting to -1 rather than 0 keeps an unassigned person id distinct from any real
		// numeric id.
		this.personId = -1;
	}
}
