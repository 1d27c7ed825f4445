// Stand-in for the lorrotro web-pay SDK: its pay page screen (the app only compares its class name).
package com.lorrotro.webpay.manager;

import android.app.Activity;

public class LorrotroPayActivity extends Activity {
}
