/* Stand-in for the OkGo HTTP library (not served here): bytes done and bytes in all of a download. */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
