// Stand-in for Fresco, ProGuard-renamed BaseControllerListener: the same listener under its renamed name.
package com.facebook.drawee.a;

import com.facebook.drawee.controller.BaseControllerListener;

public class c<INFO> extends BaseControllerListener<INFO> {
}
