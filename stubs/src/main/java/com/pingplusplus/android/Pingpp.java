// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp); no registry here serves that SDK.
// No payment is ever made: PaymentActivity answers every charge as unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0xf0;

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE_PAYMENT);
    }
}
