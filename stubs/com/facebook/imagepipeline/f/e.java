// Stand-in for Fresco, ProGuard-renamed ImageInfo.
package com.facebook.imagepipeline.f;

public interface e {
}
