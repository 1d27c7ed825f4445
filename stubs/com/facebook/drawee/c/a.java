// Stand-in for Fresco, ProGuard-renamed DraweeController: the same type under its renamed name.
package com.facebook.drawee.c;

import com.facebook.drawee.interfaces.DraweeController;

public interface a extends DraweeController {
}
