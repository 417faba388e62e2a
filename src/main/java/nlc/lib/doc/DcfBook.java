package nlc.lib.doc;

import ext.base.util.BcCollectionUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.doc.util.DcfPageWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nlc.lib.tree.LbTreeModel;

/**
 * LabelBook management class
 *
 */
public class DcfBook implements DcfPageWriter, DcfPageReader, Serializable {
    private static final long serialVersionUID = 1983337631369634495L;

    protected String title;
    protected String author;
    protected List<DcfPage> pageList;
    protected boolean bgPageEnabled;
    protected Map<String, DcfPage> bgPageMap;
    public DcfOutlineNode rootNode;
    public LbTreeModel outlineTree;
    /**
     * The constructor you will use
     */
    public DcfBook() throws Exception {
        // Every field is set only in clear, so the constructor must call it; otherwise pageList is
        // null and the first addPage fails.
        clear();
    }

    /** 
     * Clear contents of this book
     */
    public void clear() throws Exception {
        title = null;
        author = null;
        // clear installs new collections rather than emptying the old ones, so a lock held on the
        // previous pageList does not guard the new list.
        pageList = new ArrayList<>();
        bgPageMap = new HashMap<>();
        bgPageEnabled = true;
        rootNode = new DcfOutlineNode();
        outlineTree = new LbTreeModel(rootNode);
    }

    /** 
     * Get the title for this book
     */
    public String getTitle() throws Exception {
        return title;
    }

    /** 
     * Set the title for this book
     */
    public void setTitle(String title) throws Exception {
        this.title = title;
    }

    /** 
     * Get the author name for this book
     */
    public String getAuthor() throws Exception {
        return author;
    }

    /** 
     * Set the author name for this book
     */
    public void setAuthor(String author) throws Exception {
        this.author = author;
    }

    /** 
     * Add the page for this book
     */
    public int addPage(DcfPage dcfPage) throws Exception {
        // Returns the page count after adding, which is the 1-based position of the new page.
        if (dcfPage == null) throw new Exception("ブックにNULLは追加できません。");
        // 同期を取る
        synchronized (pageList) {
            pageList.add(dcfPage);
            return pageList.size();
        }
    }

    /** 
     * Set the page for this book
     */
    public void setPage(int pageIndex, DcfPage dcfPage) throws Exception {
        if (dcfPage == null) throw new Exception("ブックにNULLは追加できません。");
        // 同期を取る
        synchronized (pageList) {
            BcCollectionUtil.setElement(pageList, pageIndex, dcfPage);
        }
    }

    /** 
     * Remove the page for this book
     */
    public void removePage(int pageIndex) {
        // 同期を取る
        synchronized (pageList) {
            // An index outside 0..size-1 throws IndexOutOfBoundsException.
            pageList.remove(pageIndex);
        }
    }

    /** 
     * Add the page to this book at the end
     */
    public void append(DcfPageReader bookReader) throws Exception {
        // 同期を取る
        synchronized(pageList) {
            // Pages are added by reference, not copied, so both books share the same DcfPage
            // objects.
            for (int i = 0; i < bookReader.getPageCount(); i++) {
                DcfPage dcfPage = bookReader.getPage(i);
                // addPage locks pageList again; Java monitors are reentrant, so this does not
                // block.
                addPage(dcfPage);
            }
            // 追加元のブックに背景ページがあれば引き継ぐ
            if (bookReader instanceof DcfBook) {
                DcfBook dcfBook = (DcfBook)bookReader;
                Set<Map.Entry<String, DcfPage>> mapEntrySet = dcfBook.bgPageMap.entrySet();
                for (Map.Entry<String, DcfPage> mapEntry : mapEntrySet) {
                    // Background pages are carried over only from a DcfBook source; a name already
                    // present here is replaced by the source's page.
                    bgPageMap.put(mapEntry.getKey(), mapEntry.getValue());
                }
            }
        }
    }

    /** 
     * Gets the page at the specified location
     */
    public DcfPage getPage(int pageIndex) throws Exception {
        return pageList.get(pageIndex);
    }

    /** 
     * Gets the number of pages
     */
    public int getPageCount() {
        return pageList.size();
    }

    // Support for background pages
    /** 
     * Determine if the background page is valid
     */
    public boolean isBgPageEnabled() {
        return bgPageEnabled;
    }

    /** 
     * Set background page
     */
    public void setBgPageEnabled(boolean bgPageEnabled) throws Exception {
        this.bgPageEnabled = bgPageEnabled;
    }

    /** 
     * Add the background page
     */
    public int addBgPage(String pageName, DcfPage dcfPage) throws Exception {
        // 同期を取る
        synchronized (pageList) {
            // Background pages share the pageList lock. Re-adding an existing name replaces the
            // page and leaves the returned count unchanged; unlike addPage, a null page is
            // accepted.
            bgPageMap.put(pageName, dcfPage);
            return bgPageMap.size();
        }
    }

    /** 
     * Gets the background page
     */
    public DcfPage getBgPage(String pageName) throws Exception {
        return bgPageMap.get(pageName);
    }

    public void close() throws Exception {
    }

    /**
     * Depth-first search from the root. A node is tested before its children, so the first match
     * in pre-order wins; returns null when nothing matches.
     */
    public DcfOutlineNode getOutlineNode(String index) {
        return getOutlineNodeL2(rootNode, index);
    }

    protected DcfOutlineNode getOutlineNodeL2(DcfOutlineNode node, String index) {
        if (node.index != null && node.index.equals(index)) {
            return node;
        }
        DcfOutlineNode resNode = null;
        for (int i = 0; i < node.getChildCount(); i++) {
            // Every child is assumed to be a DcfOutlineNode; any other node type throws
            // ClassCastException.
            DcfOutlineNode child = (DcfOutlineNode)node.getChildAt(i);
            resNode = getOutlineNodeL2(child, index);
            if (resNode != null) break;
        }
        return resNode;
    }
}
