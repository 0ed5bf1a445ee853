/*
 * Holds the result of an update check as a Serializable bean: a changelog, a download string, a
 * file name and two version fields. Each field is read and written only through its plain getter
 * and setter, with no checks or derived values.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class AppCheckUpdate implements Serializable {
    private String changelog;
    private String download;
    private String filename;
    /**
     * Primitive int, so an instance that never had it set reports 0, while the String fields
     * report null.
     */
    private int version;
    private String versionCode;

    public String getChangelog() {
        return changelog;
    }

    public String getDownload() {
        return download;
    }

    public String getFilename() {
        return filename;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
