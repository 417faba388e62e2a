/*
 * Stores, reads and deletes binary records that are spread over generation tables, which may sit
 * in a data source other than the caller's. Each operation first asks binaryGenerationDAO for the
 * generation of the binary id, which gives the table name and data source name. getDtsSession
 * reuses the caller's session when the data source matches and otherwise opens a new one, which
 * this class commits and destroys itself. The caller's session is never committed here, and when
 * binaryIndexDAO is set, an index row is kept in step on that session. binaryGenerationDAO has no
 * null check and must be set before any call.
 */
package ext.module.arcv.dao;

import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.arcv.common.ArcvConstants;
import ext.module.arcv.common.ArcvUtil;
import ext.module.arcv.model.ArcvBinary;
import ext.module.arcv.model.ArcvBinaryGeneration;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ArcvAbstractBinaryDAO extends OrmAbstractDAO<ArcvBinary> {

    /**
     * Differs from the common helper by the session field, which keeps a separately opened session
     * alive until streaming ends.
     */
    public class ArcvBinaryHelper {
        public SqlStatement stmt;
        public SqlResultSet rs;
        public InputStream is;
        public DtsSession session;
    }

    protected ArcvAbstractBinaryIndexDAO binaryIndexDAO;
    protected ArcvAbstructBinaryGenerationDAO binaryGenerationDAO;

    /**
     * Buffer size in bytes for copying in outputById.
     */
    protected int bufSize = 4096;

    private String binaryColumnName;
    public String getBinaryColumnName() { return binaryColumnName; }
    public void setBinaryColumnName(String binaryColumnName) {
        this.binaryColumnName = binaryColumnName;
    }

    public ArcvAbstractBinaryDAO() {
        super(new ArcvBinary[0]);
        // createTable always creates a column named binary_data, whatever name is set here.
        setBinaryColumnName("binary_data");
    }

    /**
     * Throws when no generation is found. A returned session that differs from dtsSession belongs
     * to the caller, who must commit and destroy it.
     */
    protected DtsSession getDtsSession(DtsSession dtsSession, ArcvBinaryGeneration binaryGeneration) throws Exception {
        if (binaryGeneration == null) {
            throw new Exception("BinaryGeneration is null.");
        }

        DtsSession session = null;

        if (binaryGeneration.datasourceName.equals(dtsSession.getSessionFactory().getName())) {
            session = dtsSession;
        } else {
            session = DtsSessionFactoryManegaer.getInstance().createSession(binaryGeneration.datasourceName, this);
        }

        return session;
    }

    /**
     * @param length (バイト数)
     */
    public void putBinary(DtsSession dtsSession, ArcvBinary binary, InputStream is, long length, ArcvBinaryIndex binaryIndex) throws Exception {

        // An id of 0 or below is taken from the sequence named after the table plus ".id", and the
        // cast narrows it to int.
        if (binary.getDataId() <= 0) {
            long newId = OrmSequenceDAO.getInstance().generateNumber(dtsSession, tableName + ".id");
            binary.setDataId((int) newId);
        }

        // The generation is looked up only after the id is fixed, because the target table depends
        // on the id.
        ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binary.getDataId());

        DtsSession binarySession = getDtsSession(dtsSession, binaryGeneration);

        SqlContext sqlContext = dtsSession.getSqlContext();

        try {
            // The generation table is created on the first write into it.
            boolean existTable = sqlContext.existTable(binarySession.getConnection(), binaryGeneration.tableName);
            if (!existTable) {
                createTable(binarySession, binaryGeneration.tableName);
            }

            // Info保存
            getPersistenceProxy().putEntitys_3(binarySession, binaryGeneration.tableName, binary);

            // データ保存
            if (is != null) {

                String whereClause = "id = " + binary.getDataId();

                // The length is narrowed to int, and the caller's stream is closed after the
                // write, so it cannot be reused.
                sqlContext.putBinary(binarySession.getConnection(), binaryGeneration.tableName, binaryColumnName, whereClause, is, (int) length);

                is.close();

            }

            // A differing hash code marks a session opened by getDtsSession; only that session is
            // committed here, and the caller commits its own.
            if (binarySession.hashCode() != dtsSession.hashCode()) {
                binarySession.commit();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (binarySession.hashCode() != dtsSession.hashCode()) {
                try {
                    // A failure to destroy the session is only logged, so it does not hide an
                    // exception from the try block.
                    binarySession.desturuct();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        }


        // The index row gets the same id and is written on the caller's session after the binary
        // row.
        binaryIndex.setDataId(binary.getDataId());
        if (binaryIndexDAO != null) {
            binaryIndexDAO.putEntity(dtsSession, binaryIndex);
        }

    }

    /**
     * A null file stores the row with no data and length 0. Otherwise the file is opened and the
     * stream overload closes it; a 1500-byte file gives binaryLength 1500 and 1500 as the written
     * length.
     */
    public void putBinary(DtsSession dtsSession, ArcvBinary binary, File file, ArcvBinaryIndex binaryIndex) throws Exception {

        if (file != null) {

            ArcvUtil.setFileInfo(binaryIndex, file);

            BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));

            binaryIndex.binaryLength = file.length();
            binaryIndex.binaryType = ArcvConstants.BINARY_TYPE_file;
            binaryIndex.binaryName = file.getName();
            binaryIndex.fileExtention = BcFileUtil.getExtention(file);

            putBinary(dtsSession, binary, is, file.length(), binaryIndex);

        } else {
            putBinary(dtsSession, binary, null, 0, binaryIndex);
        }

    }

    /**
     * Returns the count of deleted binary rows; the index row is deleted even when that count is
     * 0.
     */
    public int deleteById(DtsSession dtsSession, long binaryId) throws Exception {

        ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);

        DtsSession binarySession = getDtsSession(dtsSession, binaryGeneration);

        int cnt = 0;
        try {
            ArcvBinary binary = new ArcvBinary();
            binary.setDataId((int) binaryId);
            cnt = getPersistenceProxy().deleteEntity(binarySession, binaryGeneration.tableName, binary);

            if (binarySession.hashCode() != dtsSession.hashCode()) {
                binarySession.commit();
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (binarySession.hashCode() != dtsSession.hashCode()) {
                try {
                    binarySession.desturuct();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        }

        ArcvBinaryIndex binaryIndex = new ArcvBinaryIndex();
        binaryIndex.setDataId((int) binaryId);
        if (binaryIndexDAO != null) {
            binaryIndexDAO.deleteEntity(dtsSession, binaryIndex);
        }

        return cnt;

    }

    protected ArcvBinary getById(DtsSession dtsSession, String tableName, long binaryId) throws Exception {
        String query =
                "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) +
                " FROM " + tableName +
                " WHERE id = " + binaryId;

        return getEntity(dtsSession, query);
    }

    /**
     * A separately opened session is destroyed before returning, and the entity is already loaded
     * by then.
     */
    public ArcvBinary getById(DtsSession dtsSession, long binaryId) throws Exception {

        ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);

        DtsSession binarySession = getDtsSession(dtsSession, binaryGeneration);

        ArcvBinary binary = null;
        try {
            binary = getById(binarySession, binaryGeneration.tableName, binaryId);
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (binarySession.hashCode() != dtsSession.hashCode()) {
                try {
                    binarySession.desturuct();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        }

        return binary;

    }

    /**
     * Returns false when no row has the id and true after the data is copied to os. Cleanup closes
     * the result set, the statement and any separate session one at a time, so one failure does
     * not skip the rest.
     */
    public boolean outputById(DtsSession dtsSession, long binaryId, OutputStream os) throws Exception {
        ArcvBinaryHelper binaryHelper = null;

        try {
            binaryHelper = createBinaryHelper(dtsSession, binaryId);

            if (binaryHelper == null) {
                return false;
            }

            BcStreamUtil.transmit(binaryHelper.is, os, false, bufSize);
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (binaryHelper != null) {
                try {
                    binaryHelper.rs.close();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }

                try {
                    binaryHelper.stmt.close();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }

                if (binaryHelper.session != null) {
                    try {
                        binaryHelper.session.desturuct();
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            }

        }

        return true;
    }

    /**
     * On success the separate session is handed to the helper for later cleanup. When no row
     * exists or an exception is thrown, it is destroyed here.
     */
    protected ArcvBinaryHelper createBinaryHelper(DtsSession dtsSession, long binaryId) throws Exception {
        ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);

        DtsSession binarySession = getDtsSession(dtsSession, binaryGeneration);

        ArcvBinaryHelper binaryHelper = null;
        try {
            binaryHelper = createBinaryHelper(binarySession, binaryGeneration.tableName, binaryId);
        } finally {
            if (binarySession.hashCode() != dtsSession.hashCode()) {
                if (binaryHelper != null) {
                    binaryHelper.session = binarySession;
                } else {
                    try {
                        binarySession.desturuct();
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            }
        }

        return binaryHelper;
    }

    /**
     * Returns null and closes the statement when no row matches; otherwise the statement and
     * result set stay open inside the helper.
     */
    protected ArcvBinaryHelper createBinaryHelper(DtsSession dtsSession, String tableName, long binaryId) throws Exception {
        String query = "SELECT " + getBinaryColumnName() +
                " FROM " + tableName +
                " WHERE id = " + binaryId;

        ArcvBinaryHelper binaryHelper = null;
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                binaryHelper = new ArcvBinaryHelper();
                binaryHelper.stmt = stmt;
                binaryHelper.rs = rs;
                // 1列目はSELECTしたバイナリ列
                binaryHelper.is = rs.getBinaryStream(1);
            } else {
                rs.close();
                stmt.close();
            }

            return binaryHelper;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void createTable(DtsSession dtsSession, String tableName) throws Exception {
        // Example: table arcv_bin_01 gets the key name arcv_bin_01__k01. BYTEA is the PostgreSQL
        // binary type.
        String primaryKeyName = tableName + "__k01";
        String query =
                "CREATE TABLE " + tableName + " ( id BIGINT" +
                ",binary_data BYTEA" +
                " ,CONSTRAINT " + primaryKeyName + " PRIMARY KEY (id)" +
                ")";
        getLogger().info("query=" + query);
        SqlUtil.executeUpdate(dtsSession.getConnection(), query);
    }

}
