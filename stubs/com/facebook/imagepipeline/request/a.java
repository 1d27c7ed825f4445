// Stand-in for Fresco, ProGuard-renamed BasePostprocessor: the same type under its renamed name.
package com.facebook.imagepipeline.request;

public abstract class a extends BasePostprocessor {
}
