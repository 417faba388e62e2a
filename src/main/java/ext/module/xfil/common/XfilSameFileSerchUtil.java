/*
 * Finds groups of files with identical content, either among the given entities or under a
 * directory tree. Files are first bucketed by length, skipping those below the minimum. Only
 * buckets with two or more members are hashed via XfilUtil.createKey, and hash groups left with
 * one member are dropped.
 */
package ext.module.xfil.common;

import ext.base.log.BcLoggableObject;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * 同じ内容のファイルを探します。
 */
public class XfilSameFileSerchUtil extends BcLoggableObject {

	public XfilSameFileSerchUtil() {
	}

	/**
	 * 同じ内容のファイルのグループ（2件以上）を求めます。
	 *
	 * @param analysisCondition 条件（uriEntityList が null の場合は directory 配下の全ファイルが対象、minLenfth 未満のファイルは対象外）
	 * @param uriEntityList     対象のファイル群
	 * @return uriEntityMap：キー（XfilUtil.createKey）→ 同じ内容のファイルのリスト
	 */
	public XfilAnalysisResult doAnalyze(XfilAnalysisCondition analysisCondition, List<XfilUriEntity> uriEntityList) throws Exception {
		// **対象のファイル群**
		if (uriEntityList == null) {
			uriEntityList = new ArrayList<>();
			List<Path> pathList;
			try (Stream<Path> pathStream = Files.walk(Paths.get(analysisCondition.directory))) {
				// Sorting gives a stable path order, which the insertion-ordered maps below carry
				// into the result.
				pathList = pathStream.filter(Files::isRegularFile).sorted().toList();
			}
			for (Path path : pathList) {
				uriEntityList.add(XfilUtil.toUriEntity(path.toUri()));
			}
		}

		// **サイズで分類**
		Map<Long, List<XfilUriEntity>> sizeMap = new LinkedHashMap<>();
		for (XfilUriEntity uriEntity : uriEntityList) {
			File file = XfilUtil.toFile(uriEntity);
			// Entities that no longer point to a regular file are skipped here, so a missing file
			// never reaches hashing.
			if (!file.isFile() || file.length() < analysisCondition.minLenfth) {
				continue;
			}
			sizeMap.computeIfAbsent(file.length(), (size) -> new ArrayList<>()).add(uriEntity);
		}

		// **同じサイズのファイルを内容で分類**
		Map<String, List<XfilUriEntity>> uriEntityMap = new LinkedHashMap<>();
		for (List<XfilUriEntity> sameSizeList : sizeMap.values()) {
			// A length shared by no other file cannot have a duplicate, so that file is never
			// read; e.g. sizes 10, 10 and 20 hash only the two 10-byte files.
			if (sameSizeList.size() < 2) {
				continue;
			}
			for (XfilUriEntity uriEntity : sameSizeList) {
				uriEntityMap.computeIfAbsent(XfilUtil.createKey(uriEntity), (key) -> new ArrayList<>()).add(uriEntity);
			}
		}
		uriEntityMap.values().removeIf((sameFileList) -> sameFileList.size() < 2);
		getLogger().debug("same file group count=" + uriEntityMap.size());

		XfilAnalysisResult analysisResult = new XfilAnalysisResult();
		analysisResult.uriEntityMap = uriEntityMap;
		return analysisResult;
	}
}
