/*
 * Holds plain values with no ORM annotations: a table name, an entry date, a keyword, an item name
 * and a pair of add-date bounds. clear sets strings to null and ints to 0, and the constructor
 * runs it.
 */
package ext.module.wbs1.model;

import java.io.Serializable;

public class Wbs1ArticleCondition implements Serializable, Cloneable {

	private static final long serialVersionUID = 3782587587340550648L;
	
	public String tableName;

	public int entryDate;
	
	public String keyword;
	
	public String itemName;


	
	public int addDateStart;
	public int addDateEnd;

	public Wbs1ArticleCondition() {
		super();
		clear();
	}
	public void clear() {
		tableName = null;
		entryDate = 0;
		keyword = null;

		itemName = null;

		addDateStart = 0;
		addDateEnd = 0;
	}
}
