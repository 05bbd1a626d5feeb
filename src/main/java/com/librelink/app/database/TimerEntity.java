/*
 * Immutable holder of one timer. All four fields are public and final, set once by the
 * constructor, which does not check any of them for null.
 */
package com.librelink.app.database;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import unnamed.TimerType;

/**
 * A timer: its kind, how long it runs, when it starts and the text it shows.
 */
public final class TimerEntity {
    public final TimerType type;
    public final Duration duration;
    public final DateTime startTime;
    public final String text;

    public TimerEntity(TimerType type, Duration duration, DateTime startTime, String text) {
        this.type = type;
        this.duration = duration;
        this.startTime = startTime;
        this.text = text;
    }
}
