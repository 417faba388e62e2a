/*
 * Holds the values of one calendar day: date, day of week, its position within the month, a day
 * class id and a name. Instances are built on OrmDataIdImpl. The constructor runs clear, so every
 * new instance starts with -1 in each int field and null in name. clone returns the superclass
 * clone cast to this type.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

/**
 * カレンダ情報を格納するクラスです。
 *
 */
public class ScfCalendar extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = -5014827675475916488L;

	//------------------------------------------------------------------------------
	//  インスタンス変数
	//------------------------------------------------------------------------------
	/** 日付 */
	public int date;
	/** 曜日 */
	public int dayOfWeek;
	/** 月内の曜日 */
	public int dayOfWeekInMonth;
	/** 日種別 */
	public int dayClassId;
	/** 日名称 */
	public String name;


	//------------------------------------------------------------------------------
	//  インスタンスメソッド
	//------------------------------------------------------------------------------
	/** コンストラクタ */
	public ScfCalendar() {
		// Routing construction through clear keeps one place that defines the unset state.
		clear();
	}

	/** 初期化 */
	@Override public void clear() {
		// The inherited state is reset first, so calling clear on a reused instance also resets
		// what OrmDataIdImpl holds.
		super.clear();

		// -1 is the unset marker for all four int fields; callers assign the real values after
		// construction.
		date = -1;
		dayOfWeek = -1;
		dayOfWeekInMonth = -1;
		dayClassId = -1;
		name = null;
	}

	/** クローン */
	@Override public Object clone() throws CloneNotSupportedException {
		// No field is copied or replaced here, so the clone shares the name string with the
		// original.
		ScfCalendar obj = (ScfCalendar)super.clone();
		return obj;
	}

}
