/*
 * Defines the numeric ids stored for URI schemes and entity kinds; XfilUtil.toUriEntity matches
 * scheme names case-insensitively against Scheme and assigns FileType ids from file attributes.
 */
package ext.module.xfil.common;

/**
 * XFIL（ファイルユーティリティ）の定数。
 */
public final class XfilConstants {
	private XfilConstants() {
	}

	/**
	 * URIのスキーマ（XfilUriEntity.schemeId）
	 */
	public enum Scheme {
		NULL(0), // 不明
		file(1),
		http(2),
		https(3),
		;

		public final int id;

		private Scheme(int id) {
			this.id = id;
		}
	}

	/**
	 * エンティティの種別（XfilUriEntity.entityType）：Path，Link，File
	 */
	public enum FileType {
		NULL((short) 0), // 不明
		path((short) 1), // ディレクトリ
		link((short) 2), // シンボリックリンク
		file((short) 3), // ファイル
		;

		public final short id;

		private FileType(short id) {
			this.id = id;
		}
	}
}
