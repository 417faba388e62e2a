/*
 * Holds compile-time constants for the xsys module: database login and name, the data path, the
 * schema version, and feature switches. The private constructor stops instances from being
 * created.
 */
package ext.module.xsys.common;

/*******************************************************************************
 * xsys コンスタント
 ******************************************************************************/
public class XsysConstants {

    // 内部固定値

    public static final String DB_user      = "xsys_admin";
    public static final String DB_password  = "<DB_PASSWORD>";
    public static final String DB_name      = "main";

    /**
     * The ${ROOT} prefix is a virtual path, like the ones the client module turns into real paths
     * with toReal.
     */
    public static final String FP_dbPath    = "${ROOT}data/main";

    /**
     * This is a compile-time constant, so classes that use it keep its value until they are
     * recompiled.
     */
    public static final int SCHEMA_VERSION   = 3;

    /**
     * All four switches are false and final, so code guarded by them is fixed as off when
     * compiled.
     */
    public static final boolean FILER    = false; // ファイラーを起動
    public static final boolean MODELR   = false;
    public static final boolean TASK     = false; // TASK 起動
    public static final boolean DOWNLOAD = false;

    /**
     * 作らせない
     */
    private XsysConstants(){
    }
}
