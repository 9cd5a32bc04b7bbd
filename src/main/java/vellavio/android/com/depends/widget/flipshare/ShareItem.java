package vellavio.android.com.depends.widget.flipshare;

/**
 * One entry of a FlipShareView menu: its text and the text and background colours.
 */
public class ShareItem {
    final String title;
    final int titleColor;
    final int bgColor;

    public ShareItem(String title, int titleColor, int bgColor) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
    }
}
