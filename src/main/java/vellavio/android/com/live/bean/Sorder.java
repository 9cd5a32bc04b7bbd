/*
 * One flag, false unless the parsed data sets it.
 */
package vellavio.android.com.live.bean;

/**
 * 付费商品是否已支付。
 */
public class Sorder {
    private boolean isPayed;

    public boolean isIsPayed() {
        return isPayed;
    }
}
