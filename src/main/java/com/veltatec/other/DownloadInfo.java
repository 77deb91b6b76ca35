/*
 * Serializable holder for one download's package, URL, file location, status code and progress
 * value.
 */
package com.veltatec.other;

import java.io.Serializable;

/**
 * 下载信息
 */
public class DownloadInfo implements Serializable {
    public String packageName;
    public int status;
    public String url;
    public String filePath;
    public String fileName;
    public int progress;
}
