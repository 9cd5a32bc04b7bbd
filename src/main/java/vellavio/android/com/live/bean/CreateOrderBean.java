/*
 * The read-only answer to creating an order; the nested charge keeps id, channel, amount and
 * credential to be handed on whole.
 */
package vellavio.android.com.live.bean;

/**
 * 新建的订单及交给支付 SDK 的 charge。
 */
public class CreateOrderBean {
    private String msg;
    private String orderNo;
    private ChargeBean charge;

    public String getMsg() {
        return msg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public ChargeBean getCharge() {
        return charge;
    }

    public static class ChargeBean {
        private String id;
        private String channel;
        private int amount;
        /**
         * Typed Object, so its parsed shape is left open.
         */
        private Object credential;
    }
}
