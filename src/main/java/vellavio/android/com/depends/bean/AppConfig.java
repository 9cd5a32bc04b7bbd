/*
 * The parsed site configuration, read-only through getters; the nested ConfigBean holds the
 * bottom-bar channels and the home settings. Any field missing from the parsed data stays null for
 * objects and lists, and false or 0 for primitives, so callers must handle a null adv, config or
 * bottomChannels.
 */
package vellavio.android.com.depends.bean;

import java.util.List;

/**
 * 站点配置：网页根地址、版本更新、启动广告和底部栏目。
 */
public class AppConfig {
    private boolean success;
    private String msg;
    private String webUrl;
    /**
     * A version string, compared with the app's versionName from PackageCodeNameUtils.
     */
    private String androidVer;
    private String androidUrl;
    private String androidDes;
    private int forceUpdate;
    private List<AdvBean> adv;
    private ConfigBean config;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getAndroidDes() {
        return androidDes;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public List<AdvBean> getAdv() {
        return adv;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {
        /**
         * When this list is absent, the home screen builds its tabs from the local columns
         * instead, as the home tests check.
         */
        private List<BottomChannelsBean> bottomChannels;
        private HomeBean home;

        public List<BottomChannelsBean> getBottomChannels() {
            return bottomChannels;
        }

        public HomeBean getHome() {
            return home;
        }

        /**
         * 底部栏目：key 为栏目 id 或链接，type 为栏目样式。
         */
        public static class BottomChannelsBean {
            private String icon1;
            private String icon2;
            /**
             * key and type are kept as strings, even when key holds a column id.
             */
            private String key;
            private String name;
            private String type;

            public String getIcon1() {
                return icon1;
            }

            public String getIcon2() {
                return icon2;
            }

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }

        public static class HomeBean {
            private int forceGrayAndroid;

            public int getForceGrayAndroid() {
                return forceGrayAndroid;
            }
        }
    }
}
