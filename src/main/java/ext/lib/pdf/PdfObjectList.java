/*
 * Keeps PDF objects in insertion order and writes them as one PDF array of indirect references,
 * for use as a dictionary value.
 */
package ext.lib.pdf;

import ext.lib.pdf.object.PdfObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PdfObjectのリストです。PDFの参照配列 [n 0 R ...] として出力できます。
 */
public class PdfObjectList implements Serializable {

	private static final long serialVersionUID = 3197826735612083562L;

	protected List<PdfObject> list = new ArrayList<PdfObject>();

	public PdfObjectList() {
	}

	public void add(PdfObject value) {
		list.add(value);
	}
	public PdfObject get(int i) {
		return list.get(i);
	}
	public int size() {
		return list.size();
	}

	/** 参照配列の文字列([4 0 R 6 0 R ])を返します。 */
	public String getArrayString() {
		StringBuilder sb = new StringBuilder("[");
		for (PdfObject pdfObject : list) {
			// Each reference uses generation 0 and ends with a space, so ids 4 and 6 give "[4 0 R
			// 6 0 R ]"; an empty list gives "[]".
			sb.append(pdfObject.getObjectId()).append(" 0 R ");
		}
		sb.append("]");
		return sb.toString();
	}
}
