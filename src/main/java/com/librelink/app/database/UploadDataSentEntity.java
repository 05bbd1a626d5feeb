/*
 * Holds a single mutable public int, 0 until set.
 */
package com.librelink.app.database;

/**
 * What has been uploaded so far: the largest alarm setting id sent.
 */
public class UploadDataSentEntity {
    public int maxAlarmsSettingId;
}
