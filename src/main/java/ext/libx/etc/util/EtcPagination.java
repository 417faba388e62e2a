/*
 * Turns a result count and a requested page number into the actual page and the inclusive index
 * range of that page in the result list, then cuts a list to that range. setDataCount computes
 * pageCount from countPerPage and re-runs setPageNumReq with the stored request. Because of that,
 * the two setters may be called in either order. countPerPage must be set before setDataCount for
 * the page count to use it.
 */
package ext.libx.etc.util;

import java.util.List;

/**
 * 検索条件ボード画面表示などで利用するデータを生成します。
 * 通常、検索結果の数からページングを作ります。
 * 
 * 
 */
public class EtcPagination {

    private int dataCount;

    private int pageCount;

    public int countPerPage = 10;

    private int pageNum;

    private int pageNumReq;

    private int startId;
    private int endId;

    /**
     * List（ここでの検索結果）のデータ数
     * 
     * @return
     * @throws Exception
     */
    public int getDataCount() throws Exception {
        return dataCount;
    }

    /**
     * setPageNumReq(pageNumReq) もいっしょに再計算します。
     * 
     * @param dataCount
     * @throws Exception
     */
    public void setDataCount(int dataCount) throws Exception {
        this.dataCount = dataCount;

        // Rounds up: 25 items at 10 per page give 3 pages, and 0 items give 0 pages.
        this.pageCount = (int) Math.ceil((double) dataCount / countPerPage);

        setPageNumReq(this.pageNumReq);
    }

    /**
     * 作成されたページ数
     * 
     * @return
     * @throws Exception
     */
    public int getPageCount() throws Exception {
        return pageCount;
    }

    /**
     * 実際のページ番号
     * 
     * @return
     * @throws Exception
     */
    public int getPageNum() throws Exception {
        return pageNum;
    }

    /**
     * 要求するページ番号
     * 
     * @return
     * @throws Exception
     */
    public int getPageNumReq() throws Exception {
        return pageNumReq;
    }

    public void setPageNumReq(int pageNumReq) {
        this.pageNumReq = pageNumReq;

        // Clamps the request to the range 1 to pageCount: with 3 pages a request of 0 gives page 1
        // and a request of 5 gives page 3; with 0 pages the min makes pageNum 0, which takes the
        // empty branch.
        this.pageNum = Math.min(this.pageCount, Math.max(pageNumReq, 1));

        if (this.pageNum > 0) {
            this.startId = (this.pageNum - 1) * this.countPerPage;
            this.endId = this.startId + this.countPerPage - 1;
            // Cuts the last page at the final item: page 3 of 25 items gives startId 20 and endId
            // min(29, 24) = 24.
            this.endId = Math.min(this.endId, this.dataCount - 1);
        } else {
            // リスト自身が空の場合
            this.startId = -1;
            this.endId = -1;
        }

    }

    /**
     * 現在のページが含むデータの List上での開始 ID
     * 
     * @return
     * @throws Exception
     */
    public int getStartId() throws Exception {
        return startId;
    }

    /**
     * 現在のページが含むデータの List上での終了 ID
     * 
     * @return
     * @throws Exception
     */
    public int getEndId() throws Exception {
        return endId;
    }

    /**
     * 指定されたリストに対して、変換された sub list を返す。
     * 
     * @param list
     * @return
     * @throws Exception
     */
    protected <T> List<T> subList(List<T> list) throws Exception {
        List<T> subList;
        // A negative startId (no data) returns the given list itself; otherwise endId + 1 is
        // passed because subList excludes its upper bound.
        if (this.startId >= 0) {
            subList = list.subList(this.startId, this.endId + 1);
        } else {
            subList = list;
        }
        return subList;
    }

    /**
     * 指定されたリストと同じクラスの新しいリストに、現在のページのデータを格納して返す。
     * 
     * @param list
     * @return
     * @throws Exception
     */
    public <T> List<T> newList(List<T> list) throws Exception {
        List<T> subList = subList(list);

        // Reflection requires the list's class to have an accessible no-argument constructor; the
        // page items are then copied in, so the result is not a view on the original list.
        List newList = list.getClass().newInstance();

        newList.addAll(subList);

        return newList;
    }

}
