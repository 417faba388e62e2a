/*
 * Maps mail categories to numeric ids and table names, and mail statuses to numeric ids, with
 * lookups from an id back to its constant.
 */
package ext.module.wbs1.common;

public final class Wbs1MailConstants {

	private Wbs1MailConstants() {
	}

	public enum MailCategory {
		mail(1, "wbs1_mail"),
		message(2, "wbs1_message"),
		;
		public final int id;
		public final String tableName;

		private MailCategory(int id, String tableName) {
			this.id = id;
			this.tableName = tableName;
		}

		/**
		 * Scans every category in turn and returns null for an unknown id, e.g. getById(3).
		 */
		public static MailCategory getById(int id) {
			for (MailCategory mailCategory : values()) {
				if (mailCategory.id == id)
					return mailCategory;
			}
			return null;
		}
	}

	// mailStatus
	public enum MailStatus {
		NULL(-1),
		Draft(1),
		Sent(2),
		Unsent(3),
		NotOpened(4),
		Opened(5),
		;

		public final int id;

		private MailStatus(int id) {
			this.id = id;
		}

		/**
		 * An unknown id gives null, not the NULL constant, which only -1 matches.
		 */
		public static MailStatus getById(int id) {
			for (MailStatus mailStatus : values()) {
				if (mailStatus.id == id)
					return mailStatus;
			}
			return null;
		}
	}

}
