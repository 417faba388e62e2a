/*
 * Gathers framework-wide constants in a final class that cannot be instantiated: path templates
 * starting with a literal ${ROOT} token, command-line switches, system column names, lock,
 * object-type and day codes, domain ids, property tags, window codes and database error messages.
 * Its few helpers derive companion table and view names by appending fixed suffixes, and
 * isSystemColumn tests a column name against SYSTEM_COLUMN_NAMES.
 */
package ext.scf.common;

import java.util.Locale;

public final class ScfConstants {

	/**ファイルパス*/
	public static final String DIR_export = "${ROOT}export/";

	public static final String FP_serverConfig = "${ROOT}config/server.xml";
	public static final String FP_rmiServerConfig = "${ROOT}config/rmix_server.xml";
	public static final String FP_rmiClientConfig = "${ROOT}config/rmix_client.xml";



	/**コマンドライン引数 */
	public static final String ARG_datasourceConfig = "-datasource";		//データソースConfig
	public static final String ARG_serverConfig = "-svcfg";

	/**列名 */
	public static final String TCN_sy_oid = "sy_oid";						//SYS:OID(Int64)
	public static final String TCN_sy_noid = "sy_noid";						//SYS:BIZID(InitLaunch0以上で設定)
	public static final String TCN_sy_timestamp = "sy_timestamp";			//SYS:データ更新日時(ISO)
	public static final String TCN_sy_user_id = "sy_user_id";				//SYS:データ作成者ID(InitLaunch0以上で設定)
	public static final String TCN_sy_apply_start = "sy_apply_start";		//SYS:データ有効開始日時(ISO))
	public static final String TCN_sy_apply_end = "sy_apply_end";			//SYS:データ有効終了日時(ISO))
	public static final String TCN_sy_parent_data_id = "parent_id";			//SYS:親データID(Integer)
	public static final String TCN_data_id = "id";							//SYS:データID(Integer)
	public static final String TCN_sy_update_time = "sy_update_time";		//SYS:最終更新日時(ISO)
	public static final String TCN_sy_update_user_id = "sy_update_user_id";	//SYS:最終更新者ID(InitLaunch0以上で設定)
	public static final String TCN_sy_delete_time = "sy_delete_time";		//SYS:削除日時(ISO)
	public static final String TCN_sy_delete_user_id = "sy_delete_user_id";	//SYS:削除者ID(InitLaunch0以上で設定)
	public static final String TCN_sy_to_data_id = "to_id";					//SYS:連携データID(Integer)
	public static final String TCN_sy_domain_id = "sy_domain_id";			//SYS:ドメインID(InitLaunch0以上で設定)
	public static final String TCN_sy_node_class_id = "node_class_id";		//SYS:ノードクラスID


	public static final int LOCK_STATUS_null = -1;
	public static final int LOCK_STATUS_unlock = 0;
	public static final int LOCK_STATUS_lock = 1;


	public static final int OBJTYPE_valid = -1;
	public static final int OBJTYPE_editing = -2;
	public static final int OBJTYPE_deleted = -9;


	public static final String DBDATAERROR1 ="指定されたデータにエラーが発生した為更新できません";
	public static final String DBDATAERROR2 ="登録しようとしているデータの適用開始日が、既に登録されているデータの適用開始日より前の日付になっています";
	public static final String DBDATAERROR3 ="データベース処理でエラーが発生しました";
	public static final String DBDATAERROR4 ="更新対象のデータが存在しません";
	public static final String DBDATAERROR5 ="削除対象のデータが存在しません";
	public static final String DBDATAERROR6 ="最新データの更新の時にしか適用開始日を変更する事はできません";

	/**
	 * Reads the JVM default locale on every call, so a later Locale.setDefault changes what it
	 * returns.
	 */
	public static Locale getDeafultLocale() throws Exception {
		return Locale.getDefault();
	}

	private ScfConstants() {
	}

	/**
	 * Appends the suffix with no checks, like the four helpers below: "orders" becomes
	 * "orders__p1" here and "orders__d1", "orders__v1", "orders__vv" and "orders__vl1" there, and
	 * a null name gives "null__p1".
	 */
	public static String toPastTableName(String tableName) {
		return tableName + "__p1";
	}

	public static String toDeletedTableName(String tableName) {
		return tableName + "__d1";
	}

	public static String toValidViewName(String tableName) {
		return tableName + "__v1";
	}


	public static String toValidViewName_OLD(String tableName) {
		return tableName + "__vv";
	}

	public static String toLimit1ViewName(String tableName) {
		return tableName + "__vl1";
	}

	/**
	 * Only these twelve names count as system columns; sy_domain_id, to_id and node_class_id are
	 * constants above but absent here, so isSystemColumn reports them false.
	 */
	public static final String [] SYSTEM_COLUMN_NAMES =  {
		TCN_sy_oid
		,TCN_sy_noid
		,TCN_sy_timestamp
		,TCN_sy_user_id
		,TCN_sy_apply_start
		,TCN_sy_apply_end

		,TCN_data_id
		,TCN_sy_parent_data_id
		,TCN_sy_update_time
		,TCN_sy_update_user_id
		,TCN_sy_delete_time
		,TCN_sy_delete_user_id
	};

	/**
	 * Stops at the first entry that matches; a null name throws NullPointerException on the first
	 * comparison.
	 */
	public static boolean isSystemColumn(String tableColumnName) throws Exception {
		boolean bool = false;
		for (int i = 0; i < SYSTEM_COLUMN_NAMES.length; i++) {

			// The bare "id" entry matches only the whole name or a dotted qualifier, so "ID" and
			// "t.id" match but "to_id" does not; every other entry is a case-insensitive suffix
			// test, so "t.SY_OID" matches and so does "grandparent_id" via parent_id.
			if (TCN_data_id.equals(SYSTEM_COLUMN_NAMES[i])
					? (tableColumnName.equalsIgnoreCase(TCN_data_id) || tableColumnName.toLowerCase().endsWith("." + TCN_data_id))
					: tableColumnName.toLowerCase().endsWith(SYSTEM_COLUMN_NAMES[i].toLowerCase())) {
				bool = true;
				break;
			}
		}
		return bool;
	}

	public static final int DAYCID_ordinaryDay = 1;	//営業日
	public static final int DAYCID_holiday = 2;		//休日

	public static final int ADMIN_DOMAIN_ID = 101;
	public static final int SA_DOMAIN_ID = 201;

	/** ８＿プロパティ(タグ「develop」) */
	public static final String TAG_develop = "develop";

	/** ８＿プロパティ(タグ「maintenance」) */
	public static final String TAG_maintenance = "maintenance";

	/** ８＿プロパティ(タグ「lookAndFeel」) */
	public static final String TAG_lookAndFeel = "lookAndFeel";

	/** ８＿プロパティ(タグ「format」) */
	public static final String TAG_format = "format";


	//端末の言語
	public static String WDCD_language = "language";
	//端末の国
	public static String WDCD_country = "country";
	//マスタ保守
	public static String WDCD_マスタ保守 = "frwk_master_maintenance";
	//システム保守
	public static String WDCD_システム保守 = "frwk_system_maintenance";
	//プロパティ
	public static String WDCD_プロパティ = "frwk_property";
	//ドメイン
	public static String WDCD_ドメイン = "frwk_domain";
	//ドメインリスト
	public static String WDCD_ドメインリスト = "frwk_domain_list";
	//サイトマップ
	public static String WDCD_サイトマップ = "frwk_site_map";

	//データID再作成
	public static String WDCD_データIDテーブル再構築 = "frwk_remake_data_id_table";


	/** シリアライズされたファイルの拡張子 */
	public static final String SERIALIZED_FILE_EXTENTION = "jso";


}
