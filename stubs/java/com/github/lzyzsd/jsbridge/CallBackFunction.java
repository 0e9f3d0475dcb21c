/* Stand-in for the JsBridge library (not served here): DemoActivity only declares a field of this type. */
package com.github.lzyzsd.jsbridge;

/**
 * There is no onCallBack(String) here, unlike JsBridge's interface.
 */
public interface CallBackFunction {
}
