package ext.base.yaml;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;

// yaml 유틸
public final class BcYamlUtil {

    // yaml 파일 확장자 String
    public static final String EXTENTION_yml     = "yml";
    
    // yaml 파일 확장자 String 에 '.' 이 붙은 .yml 확장자 String
    public static final String EXTENTION_dot_yml = BcStringUtil.DOT_STR + EXTENTION_yml;
    
    /**
     * 객체 생성 방지용 private 생성자
     */
    private BcYamlUtil() {
        super();
    }

    /**
     * is를 읽어 yaml 구조를 객체모델로 변환
     * @param is
     * @return
     * @throws Exception
     */
    public static Object load(InputStream is) throws Exception {
        // A new Yaml is built on every call, so no parser instance is shared between callers. The
        // result is a tree of Map, List and scalar values, or null for an empty document.
        Object object = new Yaml().load(is);
        return object;
    }

    /**
     * file을 읽어 yaml 구조를 객체모델로 변환
     * @param file
     * @return
     * @throws Exception
     */
    public static Object load(File file) throws Exception {
        // try-with-resources closes the stream once parsing ends, even on failure. The IOException
        // is rethrown unchanged.
        try (FileInputStream is = new FileInputStream(file)) {
            return load(is);
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * 확장자를 비교하여 yaml 파일인지 여부 추출
     * @param fileExtention
     * @return
     * @throws Exception
     */
    public static boolean isYamlFile(String fileExtention) throws Exception {
        
        // Matches both "yml" and "yaml", ignoring case. A null extension matches neither and
        // yields false.
        if (!EXTENTION_yml.equalsIgnoreCase(fileExtention)
        &&  !"yaml".equalsIgnoreCase(fileExtention)
        ) {
            // yaml 파일이 아닌것으로 처리
            return false;
        } else {
            return true;
        }
    } // public static boolean isYamlFile(String fileExtention) throws Exception {

    /**
     * 파일의 확장자를 판별하여 yaml 파일인지 여부를 추출
     * @param file
     * @return
     * @throws Exception
     */
    public static boolean isYamlFile(File file) throws Exception {
        return isYamlFile(BcFileUtil.getExtention(file));
    }
}
