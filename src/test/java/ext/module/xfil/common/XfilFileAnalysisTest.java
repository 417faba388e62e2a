/*
 * Tests two analyses over file index entities: comparing two sets of files (XfilFileCompareUtil)
 * and grouping files with identical content (XfilSameFileSerchUtil). It also tests how XfilUtil
 * converts between paths, URIs and XfilUriEntity. Each test writes real files under the JUnit
 * temporary folder, turns them into entities with list and runs the analysis. names then maps the
 * result back to relative path strings, so the assertions do not depend on where the temporary
 * folder lies.
 */
package ext.module.xfil.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilFileCompareResult;
import ext.module.xfil.model.XfilFileCompareResultPack;
import ext.module.xfil.model.XfilUriEntity;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ファイル比較（XfilFileCompareUtil）と同じファイルの検索（XfilSameFileSerchUtil）の規則。
 */
class XfilFileAnalysisTest {

	/**
	 * A fresh temporary folder for each test; write and the tests resolve their paths against it.
	 */
	@TempDir
	Path dir;

	/**
	 * Writes the text as UTF-8 bytes and creates missing parent folders first, so a nested
	 * relative path works in one call.
	 */
	private Path write(String relativePath, String text) throws Exception {
		Path path = dir.resolve(relativePath);
		Files.createDirectories(path.getParent());
		Files.write(path, text.getBytes(StandardCharsets.UTF_8));
		return path;
	}

	/**
	 * Walks the whole tree and keeps only regular files, sorting the paths so the entity list has
	 * the same order on every run.
	 */
	private static List<XfilUriEntity> list(Path root) throws Exception {
		List<XfilUriEntity> uriEntityList = new ArrayList<>();
		try (Stream<Path> pathStream = Files.walk(root)) {
			for (Path path : pathStream.filter(Files::isRegularFile).sorted().toList()) {
				uriEntityList.add(XfilUtil.toUriEntity(path.toUri()));
			}
		}
		return uriEntityList;
	}

	/**
	 * Collects paths relative to root in a TreeSet, so the assertions ignore the order in which
	 * the analysis returns entities.
	 */
	private static Set<String> names(Path root, List<XfilUriEntity> uriEntityList) throws Exception {
		Set<String> names = new TreeSet<>();
		for (XfilUriEntity uriEntity : uriEntityList) {
			names.add(root.relativize(XfilUtil.toFile(uriEntity).toPath()).toString());
		}
		return names;
	}

	@Test
	void compareFindsSameChangedAndMissingByRelativePathAndContent() throws Exception {
		write("base/same.txt", "abc");
		write("base/sub/same2.txt", "xyz");
		write("base/changed.txt", "abc"); // 同じ長さで内容が異なる
		write("base/onlyBase.txt", "1");
		write("target/same.txt", "abc");
		write("target/sub/same2.txt", "xyz");
		// This file has the same length as the base file ("abc" and "abd" are three bytes each),
		// so a change has to be detected from content, not from size alone.
		write("target/changed.txt", "abd");
		write("target/onlyTarget.txt", "2");

		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		condition.basePath = dir.resolve("base");
		condition.targerPath = dir.resolve("target");
		// Both lists come from real files, so the analysis can match them by relative path under
		// basePath and targerPath.
		XfilFileCompareResultPack pack = new XfilFileCompareUtil().doAnalyze(condition, list(condition.basePath), list(condition.targerPath));

		XfilFileCompareResult result1 = pack.result1; // 比較先（base）のファイル
		// result1 is read relative to base and result2 relative to target; a file present on one
		// side only lands in that side's notExistList.
		assertEquals(Set.of("onlyBase.txt"), names(condition.basePath, result1.notExistList));
		assertEquals(Set.of("changed.txt"), names(condition.basePath, result1.changedList));
		assertEquals(Set.of("same.txt", "sub/same2.txt"), names(condition.basePath, result1.sameList));
		XfilFileCompareResult result2 = pack.result2; // 比較元（target）のファイル
		assertEquals(Set.of("onlyTarget.txt"), names(condition.targerPath, result2.notExistList));
		assertEquals(Set.of("changed.txt"), names(condition.targerPath, result2.changedList));
	}

	@Test
	void compareWithoutLocalFilesUsesSizeAndUpdateTime() throws Exception {
		// 手元に無いファイル（クライアントの申告など）はサイズと更新日時で判定する
		XfilUriEntity base = new XfilUriEntity();
		// These entities point to no file on disk; only path, name, size and the update date and
		// time are set.
		base.path = "data";
		base.name = "a.png";
		base.size = 10L;
		base.updateDate = 20240101;
		base.updateTime = 120000;
		// The clones start with every field equal to base, so the single increment of
		// targetNewer.updateTime is all that separates the two comparisons.
		XfilUriEntity target = (XfilUriEntity) base.clone();
		XfilUriEntity targetNewer = (XfilUriEntity) base.clone();
		targetNewer.updateTime = 120001;

		XfilFileCompareUtil compareUtil = new XfilFileCompareUtil();
		// An empty condition is enough here, since no base or target folder is involved.
		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		assertEquals(1, compareUtil.doAnalyze(condition, List.of(base), List.of(target)).result1.sameList.size());
		assertEquals(1, compareUtil.doAnalyze(condition, List.of(base), List.of(targetNewer)).result1.changedList.size());
	}

	@Test
	void sameFileSearchGroupsIdenticalContentInTree() throws Exception {
		write("tree/a.txt", "hello");
		write("tree/sub/b.txt", "hello");
		write("tree/sub/deep/c.bin", "hello");
		write("tree/d.txt", "world");
		write("tree/sub/e.txt", "world");
		write("tree/f.txt", "hellp"); // 同じサイズで内容が異なる
		write("tree/g.txt", "unique content");
		write("tree/empty1.txt", "");
		write("tree/empty2.txt", ""); // minLenfth 未満は対象外

		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		condition.directory = dir.resolve("tree").toString();
		// With minLenfth 1 the two zero-length files drop out; f.txt has the size of the hello
		// files but other content, and g.txt has no twin, so neither forms a group.
		condition.minLenfth = 1;
		// A null file list makes the search scan condition.directory itself.
		XfilAnalysisResult result = new XfilSameFileSerchUtil().doAnalyze(condition, null);

		Path root = dir.resolve("tree");
		Set<Set<String>> groups = new HashSet<>();
		for (Map.Entry<String, List<XfilUriEntity>> entry : result.uriEntityMap.entrySet()) {
			groups.add(names(root, entry.getValue()));
			// キーはグループのどのファイルからも同じ
			for (XfilUriEntity uriEntity : entry.getValue()) {
				assertEquals(entry.getKey(), XfilUtil.createKey(uriEntity));
			}
		}
		// Exactly two groups are expected: files are grouped across subfolders and regardless of
		// extension, since c.bin joins the .txt files.
		assertEquals(Set.of(Set.of("a.txt", "sub/b.txt", "sub/deep/c.bin"), Set.of("d.txt", "sub/e.txt")), groups);

		// ファイル群を渡した場合はその中だけで探す
		List<XfilUriEntity> given = list(root).stream().filter((e) -> e.name.endsWith(".txt")).toList();
		// Dropping c.bin still leaves a.txt and sub/b.txt together, so both groups survive and the
		// count stays 2.
		assertEquals(2, new XfilSameFileSerchUtil().doAnalyze(condition, given).uriEntityMap.size());
	}

	@Test
	void uriEntityOfFileAndUrl() throws Exception {
		// The file holds five bytes, so size is expected to be 5; the extension keeps its upper
		// case.
		Path file = write("x/photo.JPG", "12345");
		XfilUriEntity fileEntity = XfilUtil.toUriEntity(file.toUri());
		assertEquals(XfilConstants.Scheme.file.id, fileEntity.schemeId);
		assertEquals(XfilConstants.FileType.file.id, (short) fileEntity.entityType);
		assertEquals(Long.valueOf(5), fileEntity.size);
		assertEquals("JPG", fileEntity.extention);
		// toFile gives back the same File, the round trip that names relies on.
		assertEquals(file.toFile(), XfilUtil.toFile(fileEntity));
		// Folder x holds only photo.JPG, so one wrapper is expected.
		assertEquals(1, XfilUtil.createUriEntityWrapList(dir.resolve("x").toUri()).size());

		// For an http URI, path is expected to hold host, port and directories with a trailing
		// slash, and name the last segment.
		XfilUriEntity urlEntity = XfilUtil.toUriEntity(new URI("http://www.example.com:80/a/b/c.jpg"));
		assertEquals(XfilConstants.Scheme.http.id, urlEntity.schemeId);
		assertEquals("www.example.com:80/a/b/", urlEntity.path);
		assertEquals("c.jpg", urlEntity.name);
		assertEquals("jpg", urlEntity.extention);
	}
}
