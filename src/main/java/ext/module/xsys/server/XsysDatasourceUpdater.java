/*
 * DDL steps that build and upgrade the main database schema, one method for each schema version.
 * update runs the single step for the version number it is given. Each step sends its statements
 * through executeUpdate, which logs each statement and then runs it on the session's connection.
 * Step 1 creates the framework tables and every module table with their filtered views, step 2
 * adds one column, and step 3 adds group_ columns, rebuilding the view that depends on one of
 * those tables. Nothing here commits or rolls back; that is left to the caller.
 */
package ext.module.xsys.server;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlUtil;

/**
 * Has no instance fields, so any instance will do; the only state the steps share is the database
 * itself.
 */
public class XsysDatasourceUpdater {

    /** ファイルリソース表（ScfFileResource とバイナリ列）の列定義 */
    static final String FILE_RESOURCE_COLUMNS = "id INTEGER NOT NULL"
            + ", sy_timestamp TIMESTAMP"
            + ", sy_user_id INTEGER"
            + ", sy_update_time TIMESTAMP"
            + ", sy_update_user_id INTEGER"
            + ", sy_delete_time TIMESTAMP"
            + ", sy_delete_user_id INTEGER"
            + ", file_name CHARACTER VARYING"
            + ", file_extention CHARACTER VARYING"
            + ", mime_type CHARACTER VARYING"
            + ", image_width INTEGER"
            + ", image_height INTEGER"
            + ", resource_attribute_id INTEGER"
            + ", class01_id SMALLINT"
            + ", class02_id SMALLINT"
            + ", note_ CHARACTER VARYING"
            + ", binary_data BLOB"
            + ", PRIMARY KEY (id))";

    /**
     * Runs exactly one step and never the earlier ones, so a database at version 1 needs update(2)
     * and then update(3), in that order. A version outside 1 to 3 falls to default and does
     * nothing, with no error.
     */
    public void update(DtsSession dtsSession, int version) throws Exception {
        switch (version) {
            case 1:
                sv0001(dtsSession);
                break;

            case 2:
                sv0002(dtsSession);
                break;

            case 3:
                sv0003(dtsSession);
                break;

            default:
                break;
        }
    }

    /**
     * Logging the SQL before running it puts a failing statement in the log just ahead of its
     * exception; the return value is whatever SqlUtil.executeUpdate reports.
     */
    int executeUpdate(SqlConnection sqlConnection, String sql) throws Exception {
        BcLogUtil.info("sql=" + sql);
        return SqlUtil.executeUpdate(sqlConnection, sql);
    }

    /**
     * 枠組みの表（frwk_version、frwk_sequence_number、frwk_property）を作ります。
     * 各アプリケーションのメインDBの最初の版で呼びます（XsodDatasourceUpdater も）。
     */
    public void createFrameworkTables(DtsSession dtsSession) throws Exception {
        // frwk_version
        String sql = "CREATE TABLE frwk_version ("
                + "version_id INTEGER NOT NULL"
                + ", update_start_timestamp TIMESTAMP"
                + ", update_end_timestamp TIMESTAMP"
                + ", PRIMARY KEY (version_id))";
        // Keyed by version_id, so it holds one row per version id, with the start and end
        // timestamps of that update.
        executeUpdate(dtsSession.getConnection(), sql);

        // frwk_sequence_number
        sql = "CREATE TABLE frwk_sequence_number ("
                + "sequence_name CHARACTER VARYING(255) NOT NULL"
                + ", sequence_number BIGINT"
                + ", lock_flag SMALLINT"
                + ", PRIMARY KEY (sequence_name))";
        // One row per sequence name, holding its current number and a lock flag column.
        executeUpdate(dtsSession.getConnection(), sql);

        // frwk_property（ドメインプロパティ：帳票の署名など。ZScfDomainPropertyDAO）
        sql = "CREATE TABLE frwk_property ("
                + "domain_id INTEGER NOT NULL"
                + ", item_id INTEGER NOT NULL"
                + ", value_ CHARACTER VARYING"
                + ", PRIMARY KEY (domain_id, item_id))";
        // The two-part key allows one value for each item within each domain.
        executeUpdate(dtsSession.getConnection(), sql);
    }

    /**
     * Plain CREATE TABLE and CREATE VIEW statements fail if the object already exists, so this
     * step can run only once against a database; the stored version number is what keeps it from
     * repeating. If a statement fails part way, the tables created before it stay unless the
     * caller's rollback removes them.
     */
    void sv0001(DtsSession dtsSession) throws Exception {
        createFrameworkTables(dtsSession);

        // xdts_property
        String sql = "CREATE TABLE xdts_property ("
                + "item_id INTEGER NOT NULL"
                + ", index_ INTEGER NOT NULL"
                + ", value_ CHARACTER VARYING"
                + ", PRIMARY KEY (item_id, index_))";
        // The key (item_id, index_) lets one item hold several values, one row per index.
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_profile
        sql = "CREATE TABLE xdts_profile ("
                + "id INTEGER NOT NULL"
                + ", sy_oid BIGINT"
                + ", sy_noid BIGINT"
                + ", sy_timestamp TIMESTAMP"
                + ", sy_user_id INTEGER"
                + ", name CHARACTER VARYING"
                + ", driver CHARACTER VARYING"
                + ", url_ CHARACTER VARYING"
                + ", user_ CHARACTER VARYING"
                + ", password_ CHARACTER VARYING"
                + ", parameters_ CHARACTER VARYING"
                + ", product_id INTEGER"
                + ", group_ CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", connection_timestamp TIMESTAMP"
                + ", connection_count INTEGER"
                + ", PRIMARY KEY (id))";
        // This and the other xdts tables carry sy_oid and sy_noid; the __v1 views below select
        // only the rows whose sy_noid is -1.
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_custom_sql
        sql = "CREATE TABLE xdts_custom_sql ("
                + "id INTEGER NOT NULL"
                + ", sy_oid BIGINT"
                + ", sy_noid BIGINT"
                + ", sy_timestamp TIMESTAMP"
                + ", sy_user_id INTEGER"
                + ", profile_id INTEGER"
                + ", name CHARACTER VARYING"
                + ", sql_ CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        executeUpdate(dtsSession.getConnection(), sql);
        // A view can be created only after its table; sv0003 drops this one and creates it again
        // when the table gains a column.
        sql = "CREATE VIEW  xdts_custom_sql__v1 AS SELECT * FROM xdts_custom_sql WHERE sy_noid = -1";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_extraction_condition
        sql = "CREATE TABLE xdts_extraction_condition ("
                + "id INTEGER NOT NULL"
                + ", sy_oid BIGINT"
                + ", sy_noid BIGINT"
                + ", sy_timestamp TIMESTAMP"
                + ", sy_user_id INTEGER"
                + ", profile_id INTEGER"
                + ", name CHARACTER VARYING"
                + ", select_context_list BLOB"
                + ", PRIMARY KEY (id))";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_timer
        sql = "CREATE TABLE xdts_timer ("
                + "id INTEGER NOT NULL"
                + ", sy_oid BIGINT"
                + ", sy_noid BIGINT"
                + ", sy_timestamp TIMESTAMP"
                + ", sy_user_id INTEGER"
                + ", name CHARACTER VARYING"
                + ", start_time TIMESTAMP"
                + ", end_time TIMESTAMP"
                + ", trigger_id INTEGER"
                + ", value1 CHARACTER VARYING"
                + ", value2 CHARACTER VARYING"
                + ", value3 CHARACTER VARYING"
                + ", value4 CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        executeUpdate(dtsSession.getConnection(), sql);
        // Same sy_noid = -1 filter as the custom SQL view.
        sql = "CREATE VIEW  xdts_timer__v1 AS SELECT * FROM xdts_timer WHERE sy_noid = -1";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_task
        sql = "CREATE TABLE xdts_task ("
                + "id INTEGER NOT NULL"
                + ", sy_oid BIGINT"
                + ", sy_noid BIGINT"
                + ", sy_timestamp TIMESTAMP"
                + ", sy_user_id INTEGER"
                + ", timer_id INTEGER"
                + ", execute_order INTEGER"
                + ", profile_id INTEGER"
                + ", name CHARACTER VARYING"
                + ", query CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        executeUpdate(dtsSession.getConnection(), sql);
        sql = "CREATE VIEW  xdts_task__v1 AS SELECT * FROM xdts_task WHERE sy_noid = -1";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_word
        sql = "CREATE TABLE xdts_word ("
                + "profile_id INTEGER NOT NULL"
                + ", code CHARACTER VARYING(255) NOT NULL"
                + ", lang CHARACTER VARYING(255) NOT NULL"
                + ", value_ CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (profile_id, code, lang))";
        // One value per profile, code and language.
        executeUpdate(dtsSession.getConnection(), sql);

        // xfil_uri_entity
        sql = "CREATE TABLE xfil_uri_entity ("
                + "id BIGINT NOT NULL"
                + ", scheme_id INTEGER"
                + ", path_ CHARACTER VARYING"
                + ", name_ CHARACTER VARYING"
                + ", extention_ CHARACTER VARYING"
                + ", size_ BIGINT"
                + ", create_date INTEGER"
                + ", create_time INTEGER"
                + ", update_date INTEGER"
                + ", update_time INTEGER"
                + ", entity_type SMALLINT"
                + ", child_count INTEGER"
                + ", short01 SMALLINT"
                + ", short02 SMALLINT"
                + ", int01 INTEGER"
                + ", int02 INTEGER"
                + ", text01 CHARACTER VARYING"
                + ", text02 CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        // The id is BIGINT, unlike the INTEGER ids of most tables here, and dates and times are
        // stored as separate INTEGER columns.
        executeUpdate(dtsSession.getConnection(), sql);

        // xmmd_model
        sql = "CREATE TABLE xmmd_model ("
                + "schema_id INTEGER NOT NULL"
                + ", table_name CHARACTER VARYING(255) NOT NULL"
                + ", logical_name CHARACTER VARYING"
                + ", word_code CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (schema_id, table_name))";
        // One row per table within a schema, holding its logical name and word code.
        executeUpdate(dtsSession.getConnection(), sql);

        // xmmd_field
        sql = "CREATE TABLE xmmd_field ("
                + "schema_id INTEGER NOT NULL"
                + ", table_name CHARACTER VARYING(255) NOT NULL"
                + ", column_name CHARACTER VARYING(255) NOT NULL"
                + ", sql_type_id INTEGER"
                + ", data_size BIGINT"
                + ", nullable SMALLINT"
                + ", decimal_digit INTEGER"
                + ", rounding_mode INTEGER"
                + ", ordinal_position INTEGER"
                + ", column_size INTEGER"
                + ", row_size INTEGER"
                + ", horizonal_alignment INTEGER"
                + ", vertical_alignment INTEGER"
                + ", format_ CHARACTER VARYING"
                + ", display_class CHARACTER VARYING"
                + ", datasource_converter CHARACTER VARYING"
                + ", rendering_converter CHARACTER VARYING"
                + ", logical_name CHARACTER VARYING"
                + ", word_code CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (schema_id, table_name, column_name))";
        // Fields are keyed under their table within a schema: xmmd_model's (schema_id, table_name)
        // key plus column_name.
        executeUpdate(dtsSession.getConnection(), sql);

        // xmmd_index
        sql = "CREATE TABLE xmmd_index ("
                + "schema_id INTEGER NOT NULL"
                + ", index_name CHARACTER VARYING(255) NOT NULL"
                + ", table_name CHARACTER VARYING(255)"
                + ", is_unique BOOLEAN"
                + ", PRIMARY KEY (schema_id, index_name))";
        // Indexes are keyed by name within a schema; table_name is a plain column and not part of
        // the key.
        executeUpdate(dtsSession.getConnection(), sql);

        // xmmd_index_field
        sql = "CREATE TABLE xmmd_index_field ("
                + "schema_id INTEGER NOT NULL"
                + ", index_name CHARACTER VARYING(255) NOT NULL"
                + ", order_number SMALLINT NOT NULL"
                + ", column_name CHARACTER VARYING(255)"
                + ", PRIMARY KEY (schema_id, index_name, order_number))";
        // order_number gives a column's position inside its index, so an index takes as many rows
        // as it has columns.
        executeUpdate(dtsSession.getConnection(), sql);

        // xmmd_screen
        sql = "CREATE TABLE xmmd_screen ("
                + "id INTEGER NOT NULL"
                + ", screen_name CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        executeUpdate(dtsSession.getConnection(), sql);

        // xmmd_screen_item
        sql = "CREATE TABLE xmmd_screen_item ("
                + "id INTEGER NOT NULL"
                + ", screen_id INTEGER"
                + ", item_name CHARACTER VARYING"
                + ", field_id INTEGER"
                + ", class_name CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        // screen_id and field_id are plain INTEGER columns with no foreign key constraint.
        executeUpdate(dtsSession.getConnection(), sql);

        // z901_qurey (XmmdQueryDAO)
        sql = "CREATE TABLE z901_qurey ("
                + "id INTEGER NOT NULL"
                + ", column_ids CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        executeUpdate(dtsSession.getConnection(), sql);

        // dcmn_document_template
        sql = "CREATE TABLE dcmn_document_template ("
                + "id INTEGER"
                + ", sy_oid BIGINT NOT NULL"
                + ", sy_noid BIGINT"
                + ", sy_timestamp TIMESTAMP"
                + ", sy_user_id INTEGER"
                + ", sy_apply_start INTEGER"
                + ", sy_apply_end INTEGER"
                + ", code CHARACTER VARYING"
                + ", name CHARACTER VARYING"
                + ", process_id INTEGER"
                + ", category_ids CHARACTER VARYING"
                + ", category_names CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", file_resource_id BIGINT"
                + ", PRIMARY KEY (sy_oid))";
        // Keyed by sy_oid while id is nullable and not unique, so several rows can share one id.
        executeUpdate(dtsSession.getConnection(), sql);
        sql = "CREATE VIEW  dcmn_document_template__v1 AS SELECT * FROM dcmn_document_template WHERE sy_noid = -1";
        executeUpdate(dtsSession.getConnection(), sql);

        // dcmn_file_resource
        sql = "CREATE TABLE dcmn_file_resource ("
                + FILE_RESOURCE_COLUMNS;
        // FILE_RESOURCE_COLUMNS supplies the column list and the closing parenthesis, so the
        // prefix must end with an open parenthesis. The same constant builds impt_file_resource,
        // so both tables share one layout; editing it affects only databases created afterwards,
        // because existing ones have already run this step.
        executeUpdate(dtsSession.getConnection(), sql);

        // impt_define_index
        sql = "CREATE TABLE impt_define_index ("
                + "id INTEGER"
                + ", sy_oid BIGINT NOT NULL"
                + ", sy_noid BIGINT"
                + ", sy_timestamp TIMESTAMP"
                + ", sy_user_id INTEGER"
                + ", sy_apply_start TIMESTAMP"
                + ", sy_apply_end TIMESTAMP"
                + ", code CHARACTER VARYING"
                + ", name CHARACTER VARYING"
                + ", file_resource_id INTEGER"
                + ", process_id INTEGER"
                + ", class_id INTEGER"
                + ", display_no INTEGER"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (sy_oid))";
        // Also keyed by sy_oid, with a nullable id.
        executeUpdate(dtsSession.getConnection(), sql);
        // This view is named with the __vv suffix but filters on sy_noid = -1 like the __v1 views.
        sql = "CREATE VIEW  impt_define_index__vv AS SELECT * FROM impt_define_index WHERE sy_noid = -1";
        executeUpdate(dtsSession.getConnection(), sql);

        // impt_file_resource
        sql = "CREATE TABLE impt_file_resource ("
                + FILE_RESOURCE_COLUMNS;
        executeUpdate(dtsSession.getConnection(), sql);

        // impt_import_context
        sql = "CREATE TABLE impt_import_context ("
                + "id INTEGER NOT NULL"
                + ", name CHARACTER VARYING"
                + ", source_url CHARACTER VARYING"
                + ", source_preserve_url CHARACTER VARYING"
                + ", file_last_modified TIMESTAMP"
                + ", file_size BIGINT"
                + ", define_file_name CHARACTER VARYING"
                + ", start_time TIMESTAMP"
                + ", end_time TIMESTAMP"
                + ", process_mode_id INTEGER"
                + ", start_data_no INTEGER"
                + ", end_data_no INTEGER"
                + ", complete_row INTEGER"
                + ", user_id INTEGER"
                + ", int_item_01 INTEGER"
                + ", int_item_02 INTEGER"
                + ", int_item_03 INTEGER"
                + ", int_item_04 INTEGER"
                + ", int_item_05 INTEGER"
                + ", text_item_01 CHARACTER VARYING"
                + ", text_item_02 CHARACTER VARYING"
                + ", text_item_03 CHARACTER VARYING"
                + ", note_ CHARACTER VARYING"
                + ", PRIMARY KEY (id))";
        // This is the last statement of step 1; anything added to this step would reach only new
        // databases, so changes to existing databases need a new version step.
        executeUpdate(dtsSession.getConnection(), sql);

    }

    /**
     * Rows that already exist get NULL in the added column, since no default is given.
     */
    void sv0002(DtsSession dtsSession) throws Exception {
        // xdts_profile
        String sql = "ALTER TABLE xdts_profile ADD COLUMN driver_file_path CHARACTER VARYING";
        executeUpdate(dtsSession.getConnection(), sql);

    }

    void sv0003(DtsSession dtsSession) throws Exception {
        // The view over xdts_custom_sql is dropped before the table changes and created again
        // afterwards with the same definition, so its SELECT * is defined against the table that
        // now includes group_.
        String sql = "DROP VIEW xdts_custom_sql__v1";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_custom_sql
        sql = "ALTER TABLE xdts_custom_sql ADD COLUMN group_ CHARACTER VARYING(255)";
        // CHARACTER VARYING(255) limits this group_ to 255 characters, unlike the unbounded group_
        // on xdts_profile.
        executeUpdate(dtsSession.getConnection(), sql);
        sql = "CREATE VIEW  xdts_custom_sql__v1 AS SELECT * FROM xdts_custom_sql WHERE sy_noid = -1";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_extraction_condition
        sql = "ALTER TABLE xdts_extraction_condition ADD COLUMN group_ CHARACTER VARYING(255)";
        // No view was created over this table, so the column is added directly.
        executeUpdate(dtsSession.getConnection(), sql);

    }

}
