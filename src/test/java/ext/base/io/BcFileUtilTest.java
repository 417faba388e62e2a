/*
 * Checks that copyFile overwrites an existing target with the source's content and leaves only the
 * two files in the directory.
 */
package ext.base.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * BcFileUtil.copyFile（Y_BackupManager がバックアップからの復旧に使う）。
 */
class BcFileUtilTest {

	@TempDir
	Path dir;

	@Test
	void copyFileReplacesAnExistingFile() throws Exception {
		// The different contents "new" and "old" make the overwrite visible.
		Path fromFile = Files.write(dir.resolve("backup.mdb"), "new".getBytes(StandardCharsets.UTF_8));
		Path toFile = Files.write(dir.resolve("work.mdb"), "old".getBytes(StandardCharsets.UTF_8));

		BcFileUtil.copyFile(fromFile.toFile(), toFile.toFile());

		assertEquals("new", Files.readString(toFile));
		// 一時ファイルは残らない
		try (var files = Files.list(dir)) {
			assertEquals(2, files.count());
		}
	}
}
