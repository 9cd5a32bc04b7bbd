package vellavio.android.com.live.bean;

/**
 * 订单支付状态的查询结果。
 */
public class CheckPayStatusBean {
}
