/*
 * Opens a private H2 database in a temporary directory and creates the sequence table and
 * impt_file_resource by hand. It then exercises the file resource DAO through its
 * ImptFileResourceDAO subclass. One test stores a 10,000-byte file, reads back its name,
 * extension, MIME type and bytes, then stores a different file into the same record and reads it
 * through a raw stream. The other test shows that each lookup of an unknown id returns null.
 */
package ext.scf5.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.module.impt.dao.ImptFileResourceDAO;
import ext.scf5.model.ScfFileResource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ファイルリソースの属性とバイナリを、具象クラス ImptFileResourceDAO で H2 に保存して読み戻す。
 */
class ScfAbstractFileResourceDAOTest {

	@TempDir
	Path dir;

	DtsSessionFactory sessionFactory;
	/**
	 * One session per test, opened in setUp and closed in tearDown before the factory.
	 */
	DtsSession dtsSession;

	@BeforeEach
	void setUp() throws Exception {
		Properties props = new Properties();
		props.setProperty(SqlConstants.DatasourceProperty.user.name(), "sa");
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		// Unlike the shared helper, this factory is never added to DtsSessionFactoryManegaer, so
		// tearDown only has to close it.
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:" + dir.resolve("main"), props);
		sessionFactory = new DtsSessionFactory("main", connectionManager);
		dtsSession = sessionFactory.createSession(this);

		try (Statement stmt = dtsSession.getConnection().createStatement()) {
			// The sequence table starts empty; the first stored resource gets id 1, as asserted
			// below.
			stmt.execute("CREATE TABLE frwk_sequence_number (sequence_name VARCHAR(255) PRIMARY KEY,"
					+ " sequence_number BIGINT, lock_flag SMALLINT)");
			// The columns match what the DAO reads and writes, including the sy_ audit columns and
			// the binary_data BLOB.
			stmt.execute("CREATE TABLE impt_file_resource (id INT PRIMARY KEY, sy_timestamp TIMESTAMP, sy_user_id INT,"
					+ " sy_update_time TIMESTAMP, sy_update_user_id INT, sy_delete_time TIMESTAMP, sy_delete_user_id INT,"
					+ " file_name VARCHAR(255), file_extention VARCHAR(32), mime_type VARCHAR(128), image_width INT,"
					+ " image_height INT, resource_attribute_id INT, class01_id SMALLINT, class02_id SMALLINT,"
					+ " note_ VARCHAR(255), binary_data BLOB)");
		}
		dtsSession.commit();
	}

	@AfterEach
	void tearDown() throws Exception {
		dtsSession.close();
		sessionFactory.close();
	}

	@Test
	void fileIsStoredReadBackAndReplaced() throws Exception {
		ImptFileResourceDAO dao = ImptFileResourceDAO.getInstance();
		byte[] content = new byte[10000];
		for (int i = 0; i < content.length; i++) {
			// Multiplying by 7 and casting wraps the values, so the content is not constant and
			// bytes read from the wrong offset would fail the comparison.
			content[i] = (byte) (i * 7);
		}
		File file = Files.write(dir.resolve("define.xml"), content).toFile();

		ScfFileResource fileResource = new ScfFileResource();
		// Fills the record from the file and stores it, setting the id on the object passed in.
		dao.putFileResource(dtsSession, fileResource, file);
		dtsSession.commit();
		int id = fileResource.getDataId();
		assertEquals(1, id);

		ScfFileResource loaded = dao.getFileResource(dtsSession, id);
		assertEquals("define.xml", loaded.fileName);
		// The extension comes back without the dot, and the MIME type matches the .xml name.
		assertEquals("xml", loaded.fileExtention);
		assertEquals("application/xml", loaded.mimeType);
		assertArrayEquals(content, dao.getAsByteArray(dtsSession, id));

		// 既存のリソースに別のファイルを保存すると、同じIDのまま置き換わる
		File file2 = Files.write(dir.resolve("book.xlsx"), new byte[] { 1, 2, 3 }).toFile();
		// The loaded record already has an id, so this replaces that row instead of adding a new
		// one.
		dao.putFileResource(dtsSession, loaded, file2);
		dtsSession.commit();
		assertEquals(id, loaded.getDataId());
		assertEquals("xlsx", dao.getFileResource(dtsSession, id).fileExtention);

		// The helper exposes the stream together with its ResultSet and Statement, and the caller
		// must close them.
		ScfAbstractFileResourceDAO.FwBinaryHelper binaryHelper = dao.getBinaryInputStream(dtsSession, id);
		try {
			// The stream now yields the three bytes of book.xlsx, not the first file's content.
			assertArrayEquals(new byte[] { 1, 2, 3 }, binaryHelper.is.readAllBytes());
		} finally {
			binaryHelper.rs.close();
			binaryHelper.stmt.close();
		}
	}

	@Test
	void missingResourceGivesNull() throws Exception {
		ImptFileResourceDAO dao = ImptFileResourceDAO.getInstance();
		// Each of the three lookups returns null for an id that was never stored, instead of
		// throwing.
		assertNull(dao.getFileResource(dtsSession, 99));
		assertNull(dao.getBinaryInputStream(dtsSession, 99));
		assertNull(dao.getAsByteArray(dtsSession, 99));
	}
}
