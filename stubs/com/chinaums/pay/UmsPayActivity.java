// Stand-in for the ChinaUMS payment SDK (a billing service): pay opens its screen for a result,
// and the screen closes at once as cancelled, with no data: nothing is paid.
package com.chinaums.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmsPayActivity extends Activity {
    public static void pay(Activity activity, String order)
    {
        activity.startActivityForResult(new Intent(activity, UmsPayActivity.class).putExtra("order", order), 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
