// Stand-in for the Tencent map SDK: the activity base a map screen extends.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
