package ext.module.xsys.server;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlUtil;

public class XsysDatasourceUpdater {

    public void update(DtsSession dtsSession, int version) throws Exception {
        switch (version) {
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

    int executeUpdate(SqlConnection sqlConnection, String sql) throws Exception {
        BcLogUtil.info("sql=" + sql);
        return SqlUtil.executeUpdate(sqlConnection, sql);
    }

    void sv0002(DtsSession dtsSession) throws Exception {
        // xdts_profile
        String sql = "ALTER TABLE xdts_profile ADD COLUMN driver_file_path CHARACTER VARYING";
        executeUpdate(dtsSession.getConnection(), sql);

    }

    void sv0003(DtsSession dtsSession) throws Exception {
        String sql = "DROP VIEW xdts_custom_sql__v1";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_custom_sql
        sql = "ALTER TABLE xdts_custom_sql ADD COLUMN group_ CHARACTER VARYING(255)";
        executeUpdate(dtsSession.getConnection(), sql);
        sql = "CREATE VIEW  xdts_custom_sql__v1 AS SELECT * FROM xdts_custom_sql WHERE sy_noid = -1";
        executeUpdate(dtsSession.getConnection(), sql);

        // xdts_extraction_condition
        sql = "ALTER TABLE xdts_extraction_condition ADD COLUMN group_ CHARACTER VARYING(255)";
        executeUpdate(dtsSession.getConnection(), sql);

    }

}
