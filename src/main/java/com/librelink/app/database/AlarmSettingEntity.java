/*
 * Holds only a mutable public int id, with no other state.
 */
package com.librelink.app.database;

/**
 * A stored alarm setting; its id orders the settings.
 */
public class AlarmSettingEntity {
    public int id;
}
