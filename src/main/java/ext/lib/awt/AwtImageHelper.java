/*
 * Loads bundled images from a resources folder beside this class on the classpath and caches each
 * decoded Image in a static map keyed by its relative name. The public String constants are those
 * relative names; a few are aliases of the same file, and two point into a deep_blue subfolder.
 * getImage is the single loading path: getImage_icon scales its result to the 16 pixel icon size,
 * and the window icon getter lazily loads a default image through it unless setWindowIconImage has
 * stored another. All state is static and shared by every caller.
 */
package ext.lib.awt;

import ext.base.log.BcLogUtil;

import java.awt.Image;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The private constructor prevents instances; the cache map is package-visible, so other classes
 * in ext.lib.awt can read or fill it directly.
 */
public class AwtImageHelper {

    //////////////////////////////
    // コンストラクタ
    //////////////////////////////

    private AwtImageHelper() throws Exception
    {
    }

    //////////////////////////////
    //
    //////////////////////////////

    static Map<String, Image> imageMap = new HashMap<String, Image>();

    //////////////////////////////
    // 設定
    //////////////////////////////

    /** アイコンサイズ（ピクセル単位） */
    public static final float iconSize = 16;

    //////////////////////////////
    //
    //////////////////////////////

    /** about_64x64.png */
    public static final String about_64x64 = "about_64x64.png";

    /** add_64x64.png */
    public static final String add_64x64 = "add_64x64.png";

    /** calculator_64x64.png */
    public static final String calculator_64x64 = "calculator_64x64.png";

    /** delete_64x64.png */
    public static final String close_64x64 = "delete_64x64.png";

    /** compare_61x64.png */
    public static final String compare_61x64 = "compare_61x64.png";

    /** copy_64x64.png */
    public static final String copy_64x64 = "copy_64x64.png";

    /** cut_64x64.png */
    public static final String cut_64x64 = "cut_64x64.png";

    /** db_64x64.png */
    public static final String db_64x64 = "db_64x64.png";

    /** db_add_64x64.png */
    public static final String db_add_64x64 = "db_add_64x64.png";

    /** db_connection_64x64.png */
    public static final String db_connection_64x64 = "db_connection_64x64.png";

    /** db_copy_64x64.png */
    public static final String db_copy_64x64 = "db_copy_64x64.png";

    /** db_delete_64x64.png */
    public static final String db_delete_64x64 = "db_delete_64x64.png";

    /** db_gear_64x64.png */
    public static final String db_gear_64x64 = "db_gear_64x64.png";

    /** delete_64x64.png */
    public static final String delete_64x64 = "delete_64x64.png";

    /** dictionary_64x64.png */
    public static final String dictionary_64x64 = "dictionary_64x64.png";

    /** document_64x64.png */
    public static final String document_64x64 = "document_64x64.png";

    /** document_add_64x64.png */
    public static final String document_add_64x64 = "document_add_64x64.png";

    /** document_delete_64x64.png */
    public static final String document_delete_64x64 = "document_delete_64x64.png";

    /** document_edit_64x64.png */
    public static final String document_edit_64x64 = "document_edit_64x64.png";

    /** hard_drive_64x64.png */
    public static final String hard_drive_64x64 = "hard_drive_64x64.png";

    /** error_64x64.png */
    public static final String error_64x64 = "error_64x64.png";

    /** exit_64x64.png */
    public static final String exit_64x64 = "exit_64x64.png";

    /** export_64x64.png */
    public static final String export_64x64 = "export_64x64.png";

    /** find_64x64.png */
    public static final String find_64x64 = "find_64x64.png";

    /** floppy_disk_64x64.png */
    public static final String floppy_disk_64x64 = "floppy_disk_64x64.png";

    /** form_64x64.png */
    public static final String form_64x64 = "form_64x64.png";

    /** folder_closed_64x64.png */
    public static final String folder_closed_64x64 = "folder_closed_64x64.png";

    /** folder_opened_64x64.png */
    public static final String folder_opened_64x64 = "folder_opened_64x64.png";

    /** folder_closed_256x256.png */
    public static final String folder_closed_256x256 = "deep_blue/folder_closed_256x256.png";

    /** folder_opened_256x256.png */
    public static final String folder_opened_256x256 = "deep_blue/folder_opened_256x256.png";

    /** gear_64x64.png */
    public static final String gear_64x64 = "gear_64x64.png";

    /** help_64x64.png */
    public static final String help_64x64 = "help_64x64.png";

    /** information_64x64.png */
    public static final String information_64x64 = "information_64x64.png";

    /** import_64x64.png */
    public static final String import_64x64 = "import_64x64.png";

    /** java_64x64_01.jpg */
    public static final String java_64x64_01 = "java_64x64_01.jpg";

    /** java_64x64_02.jpg */
    public static final String java_64x64_02 = "java_64x64_02.jpg";

    /** java_204x204.png */
    public static final String java_204x204 = "java_204x204.png";

    /** navigate_left_64x64.png */
    public static final String navigate_left_64x64 = "navigate_left_64x64.png";

    /** navigate_right_64x64.png */
    public static final String navigate_right_64x64 = "navigate_right_64x64.png";

    /** paste_64x64.png */
    public static final String paste_64x64 = "paste_64x64.png";

    /** printer_64x64.png */
    public static final String printer_64x64 = "printer_64x64.png";

    /** printer_view_64x64.png */
    public static final String printer_view_64x64 = "printer_view_64x64.png";

    /** question_64x64.png */
    public static final String question_64x64 = "question_64x64.png";

    /** refresh_64x64.png */
    public static final String refresh_64x64 = "refresh_64x64.png";

    /** floppy_disk_64x64.png */
    public static final String save_64x64 = "floppy_disk_64x64.png";

    /** schedule_64x64.png */
    public static final String schedule_64x64 = "schedule_64x64.png";

    /** sql_48x48.png */
    public static final String sql_48x48 = "sql_48x48.png";

    /** sign_forbidden_64x64.png */
    public static final String sign_forbidden_64x64 = "sign_forbidden_64x64.png";

    /** sign_stop_64x64.png */
    public static final String sign_stop_64x64 = "sign_stop_64x64.png";

    /** sign_warning_64x64.png */
    public static final String sign_warning_64x64 = "sign_warning_64x64.png";

    /** table_64x64.png */
    public static final String table_64x64 = "table_64x64.png";

    /** tables_64x64.png */
    public static final String tables_64x64 = "tables_64x64.png";

    /** table_selection_all_64x64.png */
    public static final String table_selection_all_64x64 = "table_selection_all_64x64.png";

    /** table_view_64x64.png */
    public static final String table_view_64x64 = "table_view_64x64.png";

    /** bullet_triangle_blue_64x64.png */
    public static final String bullet_triangle_blue_64x64 = "bullet_triangle_blue_64x64.png";

    /////////////////////////////////////////////
    //
    /////////////////////////////////////////////

    public static Image getImage(String name) throws Exception
    {
        // A cache hit returns the same Image object to every caller, so a change made by one
        // caller is seen by all others.
        Image image = imageMap.get(name);
        if(image != null)
        {
            return image;
        }

        // A path without a leading slash is resolved by Class.getResourceAsStream relative to this
        // class's package, so about_64x64 is looked up as ext/lib/awt/resources/about_64x64.png.
        InputStream is = AwtImageHelper.class.getResourceAsStream("resources/" + name);
        if(is == null)
        {
            // A missing resource logs a warning and returns null without caching anything, so
            // every later call for that name looks it up and warns again.
            BcLogUtil.warning("Not found. " + name);
            return null;
        }

        // Decoding goes through ImageIO; an IOException thrown while reading propagates to the
        // caller before anything is cached.
        image = ImageIO.read(is);

        // Stored under the caller's exact name, so two spellings of the same path become separate
        // cache entries.
        imageMap.put(name, image);

        return image;
    }

    public static Image getImage_icon(String name) throws Exception
    {
        // Loads through the cache, then scales the image to iconSize by iconSize, 16 by 16, on
        // every call; only the full-size source is kept in the map.
        Image image = getImage(name);
        return AwtImageUtil.resizeImage(image, iconSize, iconSize);
    }


    /////////////////////////////////////////////
    // Window Icon Image
    /////////////////////////////////////////////

    protected static Image windowIconImage;

    /**
     * Lazy default: the first call with no icon set loads java_64x64_02 through getImage and keeps
     * it. If that load yields null, the field stays null and the next call tries again.
     */
    public static Image getWindowIconImage() throws Exception
    {
        if(windowIconImage == null) {
            windowIconImage = AwtImageHelper.getImage(AwtImageHelper.java_64x64_02);
        }

        return windowIconImage;
    }

    /**
     * Replaces the shared icon for every later getWindowIconImage call; passing null makes the
     * next call load the default image again.
     */
    public static void setWindowIconImage(Image image)
    {
        windowIconImage = image;
    }
}
