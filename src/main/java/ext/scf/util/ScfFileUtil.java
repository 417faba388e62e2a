/*
 * Builds table models that list the entries of a directory, and builds file paths for CSV exports.
 * fileListToTableModel fills a column model through createFileListTableColumnModel. It then adds
 * one row for each entry that passes the mode filter, with the values in the same order as the
 * columns: name, directory flag, size, last-modified time, readable, writable and hidden.
 * createFilePath joins a resolved export directory, a base name and a timestamp string into a .csv
 * file name.
 */
package ext.scf.util;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileFilter;
import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * SCFファイル・ユーティリティ。
 */
public final class ScfFileUtil {

    // ======================================================================
    // static
    // ======================================================================

    public static final int LIST_MODE_ALL = 0;
    /**
     * Only LIST_MODE_FILE and LIST_MODE_DIRECTRY narrow the listing in fileListToTableModel; any
     * other value, including LIST_MODE_ALL and LIST_MODE_MASK, keeps every entry.
     */
    public static final int LIST_MODE_DIRECTRY = 1;
    public static final int LIST_MODE_FILE = 2;
    public static final int LIST_MODE_MASK = 3;

    /**
     * Column names stored in each column's MmdField; the position of each column is set by the
     * order of creation in createFileListTableColumnModel.
     */
    public static final String CN_fileName = "fileName";
    public static final String CN_isDir = "isDir";
    public static final String CN_size = "dataSize";
    public static final String CN_lastModified = "lastModified";
    public static final String CN_canRead = "canRead";
    public static final String CN_canWrite = "canWrite";
    public static final String CN_isHidden = "isHidden";

    // ======================================================================
    // nested
    // ======================================================================

    // ======================================================================
    // field
    // ======================================================================

    // ======================================================================
    // constructor
    // ======================================================================

    private ScfFileUtil() {
    }

    // ======================================================================
    // method
    // ======================================================================

    // ========================================
    // public

    // ----------------------------------------
    // normal

    public static BcTableModel fileListToTableModel(File  dir, int mode) {

        BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        // The table model is bound to this column model while it is still empty; the columns are
        // added to the same object later.
        BcTableModel tableModel = new BcTableModel(tableColumnModel);

        // ディレクトリ以外の場合。
        if (dir.isDirectory() == false) {
            // A path that is not a directory, including one that does not exist, gives a model
            // with no columns and no rows.
            return tableModel;
        }

        // フィルタ生成。
        BcFileFilter fileFilter = new BcFileFilter();
        fileFilter.addAcceptPattern(".*");

        // 列モデル生成。
        if (tableColumnModel == null) {
            tableColumnModel = new BcTableColumnModel();
        }
        // The columns are added only after the path is known to be a directory.
        ScfFileUtil.createFileListTableColumnModel(tableColumnModel);

        File[] files = dir.listFiles(fileFilter);
        // 一覧を取得できない場合。
        if (files == null) {
            // File.listFiles returns null on an I/O error; the model then has its seven columns
            // but no rows.
            return tableModel;
        }
        File file;
        for (int i = 0; i < files.length; i++) {
            file = files[i];
            // modeとファイルが適合しない場合、次へ。
            if (mode == LIST_MODE_FILE && file.isFile() == false) {
                // In file mode, any entry that is not a regular file is skipped.
                continue;
            }
            else if (mode == LIST_MODE_DIRECTRY && file.isDirectory() == false) {
                // In directory mode, any entry that is not a directory is skipped.
                continue;
            }

            List<Object> row = new ArrayList<>();

            // Values are appended in column order, so a change here needs the same change in
            // createFileListTableColumnModel.
            row.add(file.getName());
            row.add(new Boolean(file.isDirectory()));
            if (file.isDirectory()) {
                // For a directory, the size column holds the number of entries directly inside it,
                // not bytes. For example, 3 files and 1 subdirectory give 4. A directory that
                // cannot be listed counts as 0.
                if (file.listFiles() != null) {
                    row.add(new Long(file.listFiles().length));
                }
                else {
                    row.add(new Long(0));
                }
            }
            else {
                // For a file, the size is its length in bytes.
                row.add(new Long(file.length()));
            }
            Calendar calendar = BcTimeUtil.createCalendar();
            // File.lastModified returns 0 when the time cannot be read, which puts the Calendar at
            // the epoch.
            calendar.setTimeInMillis(file.lastModified());
            row.add(calendar);
            row.add(new Boolean(file.canRead()));
            row.add(new Boolean(file.canWrite()));
            row.add(new Boolean(file.isHidden()));

            tableModel.addRow(row);
        }

        return tableModel;
    }

    // ----------------------------------------

    // ========================================
    // protected

    protected static void createFileListTableColumnModel(BcTableColumnModel tableColumnModel) {
        // Builds the seven column definitions, each with a name from the CN_ constants, a data
        // class and a header text.
        BcTableColumn tableColumn = null;
        MmdField mmdField = null;

        // ファイル名。
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.tableColumnName = CN_fileName;
        mmdField.dataClass = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("file name");
        // Each model index equals the column count before the add, so the columns get indices 0 to
        // 6 in the order they are created, which matches the order in which fileListToTableModel
        // adds row values.
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);

        // ディレクトリ判定。
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.tableColumnName = CN_isDir;
        mmdField.dataClass = Boolean.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("dir");
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);

        // サイズ。
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.tableColumnName = CN_size;
        mmdField.dataClass = Long.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("dataSize");
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);

        // 最終更新日時。
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.tableColumnName = CN_lastModified;
        mmdField.dataClass = Timestamp.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("last modified");
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);

        // 読み権限可能判定。
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.tableColumnName = CN_canRead;
        mmdField.dataClass = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("read");
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);

        // 書き権限可能判定。
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.tableColumnName = CN_canWrite;
        mmdField.dataClass = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("write");
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);

        // 隠し属性判定。
        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.tableColumnName = CN_isHidden;
        mmdField.dataClass = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setHeaderValue("hidden");
        tableColumn.setModelIndex(tableColumnModel.getColumnCount());
        tableColumnModel.addColumn(tableColumn);
    }

    public static String createFilePath(String baseName) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The result is the resolved export directory, then baseName, an underscore, the string
        // from BcFileUtil.createYyyyMMddHHmmssSSS and ".csv". For example, baseName "list" gives
        // "<export dir>list_<stamp>.csv". No separator is added after the directory, which is why
        // the template ends in "export/".
        sb.append( AfbApplication.getInstance().toReal( "${ROOT}export/" ) );
        sb.append(baseName);
        sb.append("_");
        sb.append(BcFileUtil.createYyyyMMddHHmmssSSS());
        sb.append(".csv");
        return sb.toString();
    }

    // ----------------------------------------

    // ========================================
    // private
}
