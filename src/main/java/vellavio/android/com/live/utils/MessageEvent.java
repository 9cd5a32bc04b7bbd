/*
 * Groups the app's event message types as static nested classes, so each one can be created
 * without a MessageEvent instance. Most are empty markers identified only by their class, while a
 * few carry a payload set through a constructor or setters.
 */
package vellavio.android.com.live.utils;

import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.bean.ColumnsBean;

import java.util.List;

public class MessageEvent {

    //退出登录时的事件
    public static class ExitLogin {
        public ExitLogin() {
        }
    }

    //更新消息的事件
    public static class UpdateLoginMessage {
        public UpdateLoginMessage() {
        }
    }

    /**
     * Has no fields, so the class itself is the whole message.
     */
    public static class ReLoadMysubscribe {
        public ReLoadMysubscribe() {
        }
    }

    public static class NotifyWebViewJsLoginSuccess {
        private String type;

        public String getType() {
            return type;
        }

    }

    public static class paySuccess {
        private int userID;
        private String userIDSign;
        private String orderNo;
        public int getUserID(){
            return userID;
        }
        public String getUserIDSign(){ return userIDSign; }
        public String getOrderNo(){ return orderNo; }
    }



    /**
     * Like the other empty classes after it, this holds no data and is told apart only by its
     * type.
     */
    public static class NotifyWebViewJsRefreshNotify {

    }

    public static class UpdateNewsCommentList {
    }

    public static class CleanCacheEvent {
    }

    public static class ReLoadHomeFirstColumn {
    }

    public static class CheckUpdateVersion {
    }

    //点击推送打开稿件的事件（应用未启动时以粘性事件发给首页）
    public static class PushMessageOpenNews {
        private Article article;

        /**
         * Stores the given article reference unchanged, so a null passed here is returned as null
         * by getArticle.
         */
        public PushMessageOpenNews(Article article) {
            this.article = article;
        }

        public Article getArticle() {
            return article;
        }
    }

    //频道顺序改变后重建首页频道的事件
    public static class ReLoadHomeColumns {
        private List<ColumnsBean> mColumns;

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * through getColumns.
         */
        public ReLoadHomeColumns(List<ColumnsBean> columns) {
            mColumns = columns;
        }

        public List<ColumnsBean> getColumns() {
            return mColumns;
        }
    }

    public static class ReloadHomeActivity {
    }

    public static class NotifyWebViewWriteCookie {
    }

    public static class NotifyMySubColumnsArticles {
    }

    public static class NotifyMySubColumnStatus {
    }

    public static class NotifyCloseLoginActivity {
    }

    public static class NotifyLoginAndPay{
    }

    /**
     * Phone and password stay null until their setters are called, since there is no constructor
     * that fills them.
     */
    public static class NotifyLogin {

        /**
         * Package-private fields, so code in this package can read or write them directly, not
         * only through the accessors.
         */
        String phone, pwd;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }

}
