// Stand-in for the Ping++ payment SDK's PaymentActivity; no registry here serves that SDK.
// Returns at once with the result "fail": nothing here can pay.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("pay_result", "fail")
                .putExtra("error_msg", "channel_returns_fail")
                .putExtra("extra_msg", "no payment channel"));
        finish();
    }
}
