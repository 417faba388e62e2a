/*
 * Collects the wbs1 module's fixed values: the datasource name, table and column names, the
 * position ids, and enums for authority, judgement status, requirement, article category, article
 * items and parameters, and point events. ceateArticleContext builds an ArticleContext from an
 * ArticleCategory, setting flags and a title per category. The getById lookups use a linear search
 * over values() and return null when no constant matches.
 */
package ext.module.wbs1.common;

public final class Wbs1Constants {

	private Wbs1Constants() {
	}

	// Datasource Names
	public static String getDatasourceName() throws Exception {
		// The name is a fixed literal, so nothing in this body actually throws despite the throws
		// clause.
		return "dts_00000001";
	}

	public static final String DTS_image_e01 = "image_e01";
	public static final String DTS_access_log = "access_log";

	// ColNames
	public static final String CLNM_article_id = ".id";
	public static final String CLNM_article_text_1 = ".text_1";
	public static final String CLNM_article_text_2 = ".text_2";

	public enum Authority {
		管理者("admin"),
		勤怠管理("attendance"),
		;

		public final String code;

		private Authority(String code) {
			this.code = code;
		}
	}

	/*
	 * system setting
	 * 
	 */

	public enum OperationMode {
		examination
	}

	/* 
	 * column length & number option
	 */

	// static text length
	public static final int TEXT_LENGTH = 16;

	// position
	public static final int POS_null = -1;
	public static final int POS_top = 1;
	public static final int POS_bottom = 2;
	public static final int POS_left = 3;
	public static final int POS_right = 4;
	/**
	 * Wbs1Words.toPositionNames indexes positionNames in step with this array, so both must list
	 * the positions in the same order.
	 */
	public static final int positionIds[] = { POS_null, POS_top, POS_bottom, POS_left, POS_right };

	// judgementStatus
	public enum JudgementStatus {
		NULL(-1),
		approval(1), // 許可
		denial(2), // 禁止
		;

		public final short id;

		private JudgementStatus(int id) {
			this.id = (short) id;
		}

		/**
		 * id 1 gives approval, -1 gives NULL, and 0 gives null, so callers must check for null.
		 */
		public static JudgementStatus getById(int id) {
			for (JudgementStatus judgementStatus : values()) {
				if (judgementStatus.id == id)
					return judgementStatus;
			}
			return null;
		}
	}

	// Requirement
	public enum Requirement {
		/**
		 * NLLL has id -1 and a null dispName, so code that shows dispName has to handle null.
		 */
		NLLL(-1, null),
		n1_絶対出勤したい(1, "絶対出勤したい"),
		n2_出来たら出勤したい(2, "出来たら出勤したい"),
		n3_必要なら出勤可能(3, "必要なら出勤可能")
		;

		public final short id;
		public final String dispName;

		private Requirement(int id, String dispName) {
			this.id = (short) id;
			this.dispName = dispName;
		}
	}

	public static class ArticleContext {
		public ArticleCategory articleCategory;

		public String title;
		public String description;

		public boolean featuredImage;
		public boolean editorJs;
	}

	/**
	 * Only the article category turns on featuredImage and editorJs, so the other categories keep
	 * both false. Each category gets a Japanese title from the switch, and description is never
	 * set here. A null argument passes the == test as false and then throws NullPointerException
	 * at the switch.
	 */
	public static ArticleContext ceateArticleContext(ArticleCategory articleCategory) throws Exception {
		ArticleContext articleContext = new ArticleContext();
		articleContext.articleCategory = articleCategory;

		// Default Setting
		if (articleCategory == ArticleCategory.article) {
			articleContext.featuredImage = true;
			articleContext.editorJs = true;
		}

		// articleCategory Setting
		switch (articleCategory) {
		case article:
			articleContext.title = "記事";

			break;
		case advertisement:
			articleContext.title = "広告";

			break;
		case link:
			articleContext.title = "リンク";

			break;
		case bulletinBoard:
			articleContext.title = "掲示板";

			break;
		}
		return articleContext;
	}

	public enum ArticleCategory {
		article(1, "wbs1_article"),
		advertisement(2, "wbs1_advertisement"),
		link(3, "wbs1_link"),
		bulletinBoard(4, "wbs1_bulletin_board"),
		;
		public final int id;
		public final String tableName;

		private ArticleCategory(int id, String tableName) {
			this.id = id;
			this.tableName = tableName;
		}

		/**
		 * id 4 gives bulletinBoard, while 0 or 5 gives null.
		 */
		public static ArticleCategory getById(int id) {
			for (ArticleCategory articleClass : values()) {
				if (articleClass.id == id)
					return articleClass;
			}
			return null;
		}
	}

	public enum ArticleItem {
		表題,
		本文,
		HTML,
		JSON;
	}

	public enum ArticleParam {
		articleCategoryId,
		articleId,
	}

	// siteKey
	public enum siteKey {
		button,
		submit,
		reset
	}

	/*
	 * s (Score)
	 */

	public enum PointEvent {
		/**
		 * Each event pairs an id, a point value and an addition flag. Message is the only event
		 * whose addition is false.
		 */
		Join(101, 1000, true),	/// 新規会員登録
		Message(201, 10, false),	/// メッセージ送信
		Invite(301, 500, true),	/// 友達紹介
		;

		public final int id;
		public final int value;
		public final boolean addition;

		private PointEvent(int id, int value, boolean addition) {
			this.id = id;
			this.value = value;
			this.addition = addition;
		}
	}

}
