/*
 * Compares two lists of file entities in both directions, pairing entries by their path relative
 * to each side's root. doAnalyze runs compare twice with the lists and roots swapped. compare
 * indexes the second list by relative path and sorts each entry of the first into missing, same or
 * changed. It decides same or changed with isSame, which checks size first and then either content
 * or update date and time.
 */
package ext.module.xfil.common;

import ext.base.io.BcFileUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilFileCompareResult;
import ext.module.xfil.model.XfilFileCompareResultPack;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * ２つのファイル群を比較します。
 */
public class XfilFileCompareUtil {

	public XfilFileCompareUtil() {
	}

	/**
	 * ファイル群を比較します。
	 * <p>
	 * 対応するファイルは、条件の basePath／targerPath からの相対パスで（未指定ならパスそのもので）探します。<br/>
	 * result1：比較先（base）のファイルのうち、比較元（target）に存在しない／内容が異なる／同じもの。<br/>
	 * result2：比較元（target）のファイルのうち、比較先（base）に存在しない／内容が異なる／同じもの。
	 * </p>
	 */
	public XfilFileCompareResultPack doAnalyze(XfilAnalysisCondition analysisCondition, List<XfilUriEntity> baseUriEntityList, List<XfilUriEntity> targetUriEntityList) throws Exception {
		XfilFileCompareResultPack fileCompareResultPack = new XfilFileCompareResultPack();
		// The second call swaps both lists and roots, so a file present on only one side lands in
		// exactly one result's notExistList.
		fileCompareResultPack.result1 = compare(baseUriEntityList, analysisCondition.basePath, targetUriEntityList, analysisCondition.targerPath);
		fileCompareResultPack.result2 = compare(targetUriEntityList, analysisCondition.targerPath, baseUriEntityList, analysisCondition.basePath);
		return fileCompareResultPack;
	}

	/**
	 * uriEntityList1 の各ファイルを uriEntityList2 の同じ相対パスのファイルと比べます。
	 */
	protected XfilFileCompareResult compare(List<XfilUriEntity> uriEntityList1, Path rootPath1, List<XfilUriEntity> uriEntityList2, Path rootPath2) throws Exception {
		// If two entries share a relative path, the later one overwrites the earlier, so only the
		// later one is compared.
		Map<String, XfilUriEntity> uriEntityMap2 = new HashMap<>();
		for (XfilUriEntity uriEntity : uriEntityList2) {
			uriEntityMap2.put(toRelativePath(uriEntity, rootPath2), uriEntity);
		}

		XfilFileCompareResult fileCompareResult = new XfilFileCompareResult();
		for (XfilUriEntity uriEntity1 : uriEntityList1) {
			XfilUriEntity uriEntity2 = uriEntityMap2.get(toRelativePath(uriEntity1, rootPath1));
			if (uriEntity2 == null) {
				fileCompareResult.notExistList.add(uriEntity1);
			} else if (isSame(uriEntity1, uriEntity2)) {
				fileCompareResult.sameList.add(uriEntity1);
			} else {
				fileCompareResult.changedList.add(uriEntity1);
			}
		}
		return fileCompareResult;
	}

	/**
	 * 同じ内容か判定します。サイズが異なれば異なる。
	 * 両方のファイルが手元にある別のファイルなら内容で、そうでなければ更新日時で判定します。
	 */
	protected boolean isSame(XfilUriEntity uriEntity1, XfilUriEntity uriEntity2) throws Exception {
		// Objects.equals treats two null sizes as equal, so entities without a size go on to the
		// next checks.
		if (!Objects.equals(uriEntity1.size, uriEntity2.size)) {
			return false;
		}
		File file1 = XfilUtil.toFile(uriEntity1).getAbsoluteFile();
		File file2 = XfilUtil.toFile(uriEntity2).getAbsoluteFile();
		// Content is compared only when both are regular files at different absolute paths;
		// otherwise, e.g. a missing file or both entries naming one file, update date and time
		// decide.
		if (file1.isFile() && file2.isFile() && !file1.equals(file2)) {
			return BcFileUtil.fileCompare(file1, file2) < 0;
		}
		return uriEntity1.updateDate == uriEntity2.updateDate && uriEntity1.updateTime == uriEntity2.updateTime;
	}

	protected String toRelativePath(XfilUriEntity uriEntity, Path rootPath) throws Exception {
		File file = XfilUtil.toFile(uriEntity);
		// With root /a, file /a/x/y.txt is keyed as x/y.txt; with a null root it is keyed by its
		// whole path, /a/x/y.txt.
		if (rootPath == null) {
			return file.getPath();
		}
		return rootPath.relativize(file.toPath()).toString();
	}
}
