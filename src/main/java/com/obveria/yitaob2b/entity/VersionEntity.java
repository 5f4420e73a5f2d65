/*
 * Holds the server's version as an int, which is 0 until setVersion runs.
 */
package com.obveria.yitaob2b.entity;

/**
 * 服务器当前版本 (check_version)
 */
public class VersionEntity {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
