// Stand-in for Fresco, ProGuard-renamed Supplier.
package com.facebook.common.internal;

public interface i<T> {

	/** get */
	T b();
}
