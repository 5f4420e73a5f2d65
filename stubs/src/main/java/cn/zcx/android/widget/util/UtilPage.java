// Stand-in for the zcx widget library's UtilPage: the page counter of a paged list. The page
// being loaded counts as loaded only after skipSuccess(), so a failed or empty load asks the
// same next page again.
package cn.zcx.android.widget.util;

public class UtilPage {
    // 正在加载的页
    private int currentPage = 1;
    // 最后加载成功的页
    private int loadedPage = 0;

    /** 要加载第一页: 返回 1 */
    public int getFirstPage() {
        currentPage = 1;
        return currentPage;
    }

    /** 要加载下一页: 最后加载成功的页 + 1 */
    public int getNextPage() {
        currentPage = loadedPage + 1;
        return currentPage;
    }

    /** 正在加载的页 */
    public int getCurrentPage() {
        return currentPage;
    }

    /** 正在加载的页已加载成功 */
    public void skipSuccess() {
        loadedPage = currentPage;
    }
}
