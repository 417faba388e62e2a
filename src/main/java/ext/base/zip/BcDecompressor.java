package ext.base.zip;

import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

// 압축해제 처리기
public final class BcDecompressor {

    // 로그에 entry 번호/개수를 표시하기 위한 숫자 포맷
    protected DecimalFormat decimalFormat = new DecimalFormat();
    
    /**
     * 압축을 해제하는 실행메서드
     * @param zipFile : 압축해제할 zip_file
     * @param zipEntryList : 해당 zip_file에서 추출한 zipEntryList
     * @param destDir : 압축을 해제할 대상 디렉토리명만
     * @throws Exception
     */
    public void doDecompress(ZipFile zipFile, List<ZipEntry> zipEntryList, File destDir) throws Exception {
        
        // 압축해제시 파일을 읽어서 다른파일로 쓰기위해 사용
        BcStreamTransmitter streamTransmitter = new InnerStreamTransmitter();
        
        // zipEntry의 개수 반복
        ZipEntry zipEntry = null;
        // Entries are extracted in list order. Directory entries produce no file but still get
        // their parent created.
        for (int i = 0; i < zipEntryList.size(); i++) {
            zipEntry = zipEntryList.get(i);
            
            // The entry number is 1-based, so the log runs from "1/n" to "n/n".
            this.decompressStart(zipEntry, i + 1, zipEntryList.size());
            
            // 해당 zipEntry 의 파일 압축해제 시작
            File destFile = new File(destDir, zipEntry.getName());
            // 대상 디렉토리 밖으로 풀리는 entry 는 허용하지 않음
            if (!destFile.getCanonicalFile().equals(destDir.getCanonicalFile()) && !BcFileUtil.isInsideDir(destDir, destFile)) {
                // Canonical paths resolve ".." and symbolic links before the comparison, so a name
                // such as "../x" ends up here. An entry that resolves to destDir itself passes.
                throw new Exception("Entry is outside of the target dir: " + zipEntry.getName());
            }
            // destFile 의 parent 가 없을필요까지는 없겠지만 혹시모를 예외상황에 대비해서 만들어줌
            BcFileUtil.makeParent(destFile);
            
            // zipEntry 가 디렉터리가 아니면 압축해제 한다
            if (!zipEntry.isDirectory()) {
                // One transmitter is reused for every entry, and its transfer events reach
                // progressInfo(long).
                BcZipUtil.extract(zipFile, zipEntry, destFile, streamTransmitter);
            }
        } // for (int i = 0; i < zipEntryList.size(); i++) {
    }

    /**
     * 압축을 해제하는 실행메서드
     * @param zipFile : 압축해제할 zip_file
     * @param destDir : 압축을 해제할 대상 디렉토리명만
     * @throws Exception
     */
    public void doDecompress(ZipFile zipFile, File destDir) throws Exception {
        // 대상파일에서 zipEntry 목록 추출
        List<ZipEntry> zipEntryList = BcZipUtil.createEntryList(zipFile);
        
        // Entries are processed in the order the zip file lists them.
        this.doDecompress(zipFile, zipEntryList, destDir);
    }

    /**
     * (개별) 파일 압축해제 시작 이벤트
     * <br> 개별파일 압축해제 정보 관련표시 및 그외 기능 여부 이벤트핸들러
     * @param zipEntry
     * @param entryNo
     * @param entryCount
     */
    protected void decompressStart(ZipEntry zipEntry, int entryNo, int entryCount) throws Exception {
        // 버퍼선언
        StringBuffer sb = new StringBuffer();
        
        // zipEntry Name
        sb.append(zipEntry.getName());
        // The numbers below use a default DecimalFormat, which groups digits by locale, so 1234
        // may print as "1,234".
        sb.append(" ");

        // 압축해제 번호 포멧
        sb.append(decimalFormat.format(entryNo));
        // 번호/Entry개수 사이 슬래시
        sb.append("/");
        // EntryCount포멧 처리
        sb.append(decimalFormat.format(entryCount));
        
        // 로그 디스플레이
        BcLogUtil.debug(sb);
    } // protected void decompressStart(ZipEntry zipEntry, int entryNo, int entryCount) throws Exception {

    /**
     * (개별) 파일 압축해제 진행상황 보여주기
     * @param value
     */
    protected void progressInfo(long value) throws Exception {
    }

    /**
     * 전체 압축해제 진행상황 보여주기 (기본 구현은 아무것도 하지 않음)
     * @throws Exception 
     */
    public void progressInfo(long entryCount, long compleeCount) throws Exception {
    }
    
    /**
     * 압축을 풀면서 전송 진행상황 확인용
     */
    class InnerStreamTransmitter extends BcStreamTransmitter {

        public InnerStreamTransmitter() {
        }

        /**
         * fired transfered event
         * @param value
         */
        @Override
        protected void fireTransferd(long value) throws Exception {
            // Each transfer event goes to the enclosing decompressor, so a subclass gets per-entry
            // progress by overriding progressInfo(long).
            BcDecompressor.this.progressInfo(value);
        }
    }
}
