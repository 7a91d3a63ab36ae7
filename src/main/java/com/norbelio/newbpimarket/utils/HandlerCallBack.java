/*
 * A single-method callback through which handlers pass a result object back to the caller.
 */
package com.norbelio.newbpimarket.utils;

public interface HandlerCallBack {
	abstract void callback(Object o);
}
