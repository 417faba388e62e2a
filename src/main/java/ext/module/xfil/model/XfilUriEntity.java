/*
 * Persistent record of one path, link or file entry, mapped to a table keyed by id. Column names
 * are converted from field names, except the four fields given explicit names ending in an
 * underscore. The spare short, int and text fields are boxed, so null means unused. clone is
 * exposed as public over the inherited one.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.xfil.common.XfilConstants;

import java.io.Serializable;

/**
 * ファイル完全パス（URIパス）
 * 
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XfilUriEntity extends OrmAbstractEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 4253670317727608414L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;

	public int schemeId; // 1. スキーマ

	/** SQLではpath_ */
	@OrmPersistenceField(columnName = "path_")
	public String path;

	/** SQLではname_ */
	@OrmPersistenceField(columnName = "name_")
	public String name;

	/** SQLではextention_ */
	@OrmPersistenceField(columnName = "extention_")
	public String extention;

	/** SQLではsize_ */
	@OrmPersistenceField(columnName = "size_")
	public Long size;

	public int createDate;

	public int createTime;

	public int updateDate;

	public int updateTime;

	/** 対象DB：Path，Link，File */
	public Short entityType;

	/** 対象DB：子要素数 */
	public int childCount;

	// 予備項目群
	public Short short01;

	public Short short02;

	public Integer int01;

	public Integer int02;

	public String text01;

	public String text02;

	/**
	 * 一時的な順序番号（永続化しない）
	 */
	public transient int tmpSeq;

	public XfilUriEntity() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();

		// Scheme and entity type reset to the constants' NULL ids rather than to Java defaults.
		// The transient tmpSeq is not touched by clear.
		schemeId = XfilConstants.Scheme.NULL.id; // NULLスキーマ

		path = null;
		name = null; // ファイルやフォルダ名
		extention = null; // 拡張子
		// size is a boxed Long, so it resets to null, while the primitive date and time fields
		// reset to zero.
		size = null; // ファイルサイズ
		createDate = 0; // 構築日付
		createTime = 0; // 構築時間
		updateDate = 0; // 修正日付
		updateTime = 0; // 修正時間
		entityType = XfilConstants.FileType.NULL.id; // ファイルタイプ（NULL）
		childCount = 0; // 子要素数

		short01 = null; // **予備項目**
		short02 = null; // 予備項目
		int01 = null; // 予備項目
		int02 = null; // 予備項目
		text01 = null; // 予備項目
		text02 = null; // 予備項目
	}

	/**
	 * Public override that delegates to the superclass clone; the class implements Cloneable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
