/*
 * Holder for the version list; getFiles is null unless the list was filled.
 */
package com.drabetix.shclapp.entity;

import com.drabetix.shclapp.util.AppVersionInfo;

import java.util.List;

/** 版本查询接口返回的 data */
public class ReturnVersionInfos {
    private List<AppVersionInfo> files;

    public List<AppVersionInfo> getFiles() {
        return files;
    }
}
