// Stand-in for the Alipay SDK: its web payment screen (the app only compares its class name).
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
