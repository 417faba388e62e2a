/*
 * Narrows the inherited workbook parsing to one sheet. Each sheet goes to the parent parser only
 * when its name equals the sheetName in the import context given at construction.
 */
package ext.module.xdts.common;

import ext.module.impt.common.ImptWorkbookParser;
import ext.module.xdts.model.XdtsImportContext;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class XdtsWorkbookParser extends ImptWorkbookParser {
    protected XdtsImportContext importContext;

    public XdtsWorkbookParser( XdtsImportContext importContext ) {
        this.importContext = importContext;
    }

    @Override
    public void parseSheet( Workbook ssWorkbook, Sheet ssSheet, int sheetNoStartAt0 ) throws Exception {
        // only the sheet named in the import context is parsed
        String sheetName = ssSheet.getSheetName();
        // The comparison is case-sensitive. If the context's sheetName is null, no sheet matches
        // and nothing is parsed.
        if ( sheetName.equals( importContext.sheetName ) ) {
            super.parseSheet( ssWorkbook, ssSheet, sheetNoStartAt0 );
        }
    }
}
