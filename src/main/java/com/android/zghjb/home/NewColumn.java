package com.android.zghjb.home;

/**
 * One bottom navigation column: from the config's bottom channels or the local column array.
 */
public class NewColumn {
    public int columnID;
    public String columnName;
    public String linkUrl;
    /** Remote icon of the unselected state. */
    public String icon1;
    /** Remote icon of the selected state. */
    public String icon2;
    /** news, home, web, greenbar, live or user. */
    public String columnStyle;
    public String imgUrl;
    public int localIcon1;
    public int localIcon2;
}
