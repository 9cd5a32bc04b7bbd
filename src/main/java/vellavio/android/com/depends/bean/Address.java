/*
 * Only the nested CitysBean carries data: one city's numeric cid and its name, read-only.
 */
package vellavio.android.com.depends.bean;

/**
 * 城市选择。
 */
public class Address {

    public static class CitysBean {
        private int cid;
        private String name;

        public int getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }
    }
}
