/*
 * Read-only record of one server version holding the code, name, change text and file path, all as
 * strings, the version code included.
 */
package com.drabetix.shclapp.util;

/** 服务器上的一个版本 */
public class AppVersionInfo {
    private String versioncode;
    private String versionname;
    private String content;
    private String filepath;

    public String getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getContent() {
        return content;
    }

    public String getFilepath() {
        return filepath;
    }
}
