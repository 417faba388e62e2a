/*
 * Collects the outcome of an operation: one user object plus separate info, warning and error
 * lists. The lists stay null until a getter or add method creates them. The has methods read the
 * fields through BcCollectionUtil.getSize instead of the getters, so a check never creates a list.
 * addResult merges another result's non-empty lists into this one.
 */
package ext.base.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 実行結果を入れるクラスです。
 */
public class BcResult implements Serializable {

    private static final long serialVersionUID = 2455615539627034659L;

    private Object userObject;

    /**
     * userObject 以外の追加結果用です。
     */
    private List<Object> inforList;
    private List<Object> warnList;
    private List<Object> errorList;

    /**
     * コンストラクタです。
     */
    public BcResult() {
        clear();
    }

    /**
     * クリアします。
     */
    public void clear() {
        // The lists go back to null rather than to empty lists, so the has methods report false
        // and the getters create fresh lists.
        userObject = null;
        inforList = null;
        warnList = null;
        errorList = null;
    }

    /**
     * ユーザーオブジェクトを返します。
     *
     * @return ユーザーオブジェクト
     */
    public Object getUserObject() {
        return userObject;
    }

    /**
     * ユーザーオブジェクトをセットします。
     *
     * @param userObject
     */
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    /**
     * 情報を追加します。
     *
     * @param object
     * @return サイズ
     */
    public int addInfo(Object object) {
        // The getter creates the list on first use, so the first addInfo returns 1.
        getInfoList().add(object);
        return getInfoList().size();
    }

    /**
     * 警告を追加します。
     *
     * @param object
     * @return サイズ
     */
    public int addWarn(Object object) {
        getWarnList().add(object);
        return getWarnList().size();
    }

    /**
     * エラーを追加します。
     *
     * @param object
     * @return サイズ
     */
    public int addError(Object object) {
        getErrorList().add(object);
        return getErrorList().size();
    }

    /**
     * 情報リストを取得します。
     *
     * @return 情報リスト
     */
    public List<Object> getInfoList() {
        if (inforList == null)
            inforList = new ArrayList<Object>();
        return inforList;
    }

    /**
     * 警告リストを取得します。
     *
     * @return 警告リスト
     */
    public List<Object> getWarnList() {
        if (warnList == null)
            warnList = new ArrayList<Object>();
        return warnList;
    }

    /**
     * エラーリストを取得します。
     *
     * @return error リスト
     */
    public List<Object> getErrorList() {
        if (errorList == null)
            errorList = new ArrayList<Object>();
        return errorList;
    }

    /**
     * 存在確認をします。
     *
     * @return
     */
    public boolean hasInfo() {
        if (BcCollectionUtil.getSize(inforList) > 0)
            return true;
        return false;
    }

    /**
     * 存在確認をします。
     *
     * @return
     */
    public boolean hasWarn() {
        if (BcCollectionUtil.getSize(warnList) > 0)
            return true;
        return false;
    }

    /**
     * 存在確認をします。
     *
     * @return
     */
    public boolean hasError() {
        if (BcCollectionUtil.getSize(errorList) > 0)
            return true;
        return false;
    }

    /**
     * 結果をマージします。
     *
     * @param result
     */
    public void addResult(BcResult result) {
        // Each list is tested before it is read, so merging an empty result creates no lists on
        // either side. Merged entries are the same object references, not copies.
        if (result.hasInfo()) {
            getInfoList().addAll(result.getInfoList());
        }
        if (result.hasWarn()) {
            getWarnList().addAll(result.getWarnList());
        }
        if (result.hasError()) {
            getErrorList().addAll(result.getErrorList());
        }
    }
    @Override
    public String toString() {
        StringBuilder  sb = new StringBuilder() ;
        // Starts with Object.toString, which gives the class name and hash code.
        sb.append(super.toString());
        sb.append("\n userObject="+this.userObject);
        // A list that was never created prints as "null", which tells it apart from an empty one.
        sb.append("\n inforList="+this.inforList);
        sb.append("\n warnList="+this.warnList);
        sb.append("\n errorList="+this.errorList);
        return  sb.toString() ;
    }
}
