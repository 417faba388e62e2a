/*
 * Opens a Word file as one of two document models, chosen by the file extension, writes .docx
 * documents back to disk, and replaces placeholder text inside .docx content. Text replacement
 * covers the body paragraphs and also walks each table, then each row, then each cell. All of
 * these paths end in the paragraph-list method, which searches for every map key and rewrites the
 * runs that hold each match. A separate debug routine prints the sections, paragraphs and
 * character runs of a legacy .doc document to standard output.
 */
package ext.lib.poi.word;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;
import org.apache.poi.xwpf.usermodel.PositionInParagraph;
import org.apache.poi.xwpf.usermodel.TextSegment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

public class PoiWordUtil {

	private PoiWordUtil() {
	}

    /**
     * Both constants are compared with the file extension ignoring case, so "DOCX" selects the
     * same branch as "docx".
     */
    public static final String EXTENTION_doc  = "doc";
    public static final String EXTENTION_docx = "docx";

    /**
     * Returns an XWPFDocument for docx, an HWPFDocument for doc, or null for any other extension,
     * so callers must check the runtime type or null before casting.
     */
    public static Object createDocument(File file) throws Exception {
    	BcLogUtil.info("createDocument:file=" + file.getPath());
    	String extention = BcFileUtil.getExtention(file);
    	BcLogUtil.debug("extention=" + extention);
    	Object document = null;
    	if(BcStringUtil.equalsIgnoreCase(EXTENTION_docx, extention)) {
            FileInputStream in = new FileInputStream(file);
            XWPFDocument xwpfDocument = new XWPFDocument(in);
            document = xwpfDocument;
    	}
    	else
    	if(BcStringUtil.equalsIgnoreCase(EXTENTION_doc, extention)) {
            FileInputStream in = new FileInputStream(file);
            HWPFDocument hwpfDocument = new HWPFDocument(in);

            document = hwpfDocument;
    	}
    	return document;
    }

    public static void write(XWPFDocument xwpfDocument, File file) throws Exception {
    	BcLogUtil.info("write=" + file.getPath());
    	BcFileUtil.makeParent(file);
        FileOutputStream out = new FileOutputStream(file);
        try {
            xwpfDocument.write(out);
        }
        finally {
            // The finally block closes the stream even when write throws.
            out.close();
        }
    }

    /**
     * Body paragraphs and tables are listed separately by the document model, so table text needs
     * its own pass.
     */
    public static void replaceText(XWPFDocument xwpfDocument, Map<String, String> replaceMap) throws Exception {
    	replaceText(xwpfDocument.getParagraphs(), replaceMap);
    	replaceText_tableList(xwpfDocument.getTables(), replaceMap);
    }
    public static void replaceText(XWPFDocument xwpfDocument, CharSequence strFrom, CharSequence strTo) throws Exception {
    	Map<String, String> replaceMap = new HashMap<String, String>();
    	// Wraps the single pair in a map so the map-based path does all the work.
    	replaceMap.put(strFrom.toString(), BcStringUtil.toNotNull(strTo));
    	replaceText(xwpfDocument, replaceMap);
    }

    /**
     * Returns the number of matches found over all paragraphs and keys. Keys are processed one
     * after another on the same paragraph, so text produced by one replacement can be matched by a
     * later key, and HashMap iteration order decides which key runs first.
     */
    public static long replaceText(List<XWPFParagraph> xwpfParagraphs, Map<String, String> replaceMap) throws Exception {
    	
    	long count = 0;
    	
    	for(XWPFParagraph xwpfParagraph : xwpfParagraphs) {
        	List<XWPFRun> xwpfRunList = xwpfParagraph.getRuns();
        	
			for(Map.Entry<String, String> replPair : replaceMap.entrySet()) {
				String find = replPair.getKey();
				String repl = replPair.getValue();
				
	    		// The first search for each key starts at the beginning of the paragraph.
	    		TextSegment textSegment_current = xwpfParagraph.searchText(find, new PositionInParagraph());
	    		while(textSegment_current != null) {
	    			++count;
	    			
				    // If the match lies inside one run, every occurrence in that run is replaced
				    // at once. For example, a run "{a}-{a}" with key "{a}" has both occurrences
				    // replaced while count rises by only 1, because the next search starts at the
				    // following run.
				    if(textSegment_current.getBeginRun() == textSegment_current.getEndRun()) {
						XWPFRun xwpfRun = xwpfRunList.get(textSegment_current.getBeginRun());
						String runText = xwpfRun.getText(xwpfRun.getTextPosition());
						String replaced = runText.replace(find, repl);
						// Position 0 overwrites the run's first text element rather than
						// appending.
						xwpfRun.setText(replaced, 0);
				    }
				    else {
				    	// the match spans several runs: join them, put the result in the first run and empty the rest
				    	StringBuilder sb = new StringBuilder();
				        for(int runPos = textSegment_current.getBeginRun() ; runPos <= textSegment_current.getEndRun() ; runPos++){
				            XWPFRun xwpfRun = xwpfRunList.get(runPos);
				            sb.append(xwpfRun.getText(xwpfRun.getTextPosition()));
				        }
				        
				        String connectedRuns = sb.toString();
						String replaced = connectedRuns.replace(find, repl);
				    	
						// The first run keeps its formatting and receives the whole joined and
						// replaced text, so that formatting now applies to all of it.
						XWPFRun partOne = xwpfRunList.get(textSegment_current.getBeginRun());
						partOne.setText(replaced, 0);
				        for(int runPos = textSegment_current.getBeginRun() +1 ; runPos <= textSegment_current.getEndRun() ; runPos++){
				            XWPFRun partNext = xwpfRunList.get(runPos);
				            partNext.setText("", 0);
				        }
				    }
				    // Resuming at the run after the match's first run means a replacement value
				    // that contains the key is not found again, so the loop ends.
				    textSegment_current = xwpfParagraph.searchText(find, new PositionInParagraph(textSegment_current.getBeginRun() + 1, 0, 0));
	    		}
			}
    	}
    	return count;
    }

    public static void replaceText_tableList(List<XWPFTable> xwpfTableList, Map<String, String> replaceMap) throws Exception {
    	for(int i = 0 ; i < xwpfTableList.size() ; i ++) {
    		XWPFTable t = xwpfTableList.get(i);
    		replaceText(t, replaceMap);
    	}
    }
    public static void replaceText(XWPFTable xwpfTable, Map<String, String> replaceMap) throws Exception {
    	for(int i = 0 ; i < xwpfTable.getNumberOfRows() ; i ++) {
    		XWPFTableRow r = xwpfTable.getRow(i);
    		replaceText(r, replaceMap);
    	}
    }
    public static void replaceText(XWPFTableRow xwpfTableRow, Map<String, String> replaceMap) throws Exception {
    	List<XWPFTableCell> xwpfTableCellList = xwpfTableRow.getTableCells();
    	for(int i = 0 ; i < xwpfTableCellList.size() ; i ++) {
    		XWPFTableCell c = xwpfTableCellList.get(i);
    		replaceText(c, replaceMap);
    	}
    }
    public static void replaceText(XWPFTableCell xwpfTableCell, Map<String, String> replaceMap) throws Exception {
    	replaceText(xwpfTableCell.getParagraphs(), replaceMap);
    }
    
    /**
     * Prints each character run of every paragraph in every section, with section, paragraph and
     * run indexes.
     */
    public static void testForHWPFDocument(HWPFDocument hwpfDocument) throws Exception {
        Range range = hwpfDocument.getRange();
        for(int i = 0 ; i < range.numSections(); i++){
            Section secton = range.getSection(i);

            System.out.println("Section : " + i);
            for(int j = 0 ; j < secton.numParagraphs(); j++){
                final Paragraph paragraph = secton.getParagraph(j);

                System.out.println("Paragraph : " + j);
                for(int n = 0; n < paragraph.numCharacterRuns(); n++){
                    final CharacterRun cRun = paragraph.getCharacterRun(n);
                    System.out.print("ChatactorRun : " + n + " ");
                    String line = cRun.text();
                    System.out.println(line);
                }
            }
        }
    }

}
