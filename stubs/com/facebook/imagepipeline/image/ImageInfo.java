// Stand-in for Fresco: what a controller listener is told of the final image.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
