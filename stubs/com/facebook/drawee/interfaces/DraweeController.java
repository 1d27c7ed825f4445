// Stand-in for Fresco: the controller a SimpleDraweeView shows its image through.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
