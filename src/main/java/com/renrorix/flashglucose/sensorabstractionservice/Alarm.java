/*
 * Six alarm states with NOT_DETERMINED first. ordinal() follows this order, so reordering changes
 * any stored or compared ordinals.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * The alarm condition of a glucose reading.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public enum Alarm
{
    NOT_DETERMINED,
    LOW_GLUCOSE,
    PROJECTED_LOW_GLUCOSE,
    GLUCOSE_OK,
    PROJECTED_HIGH_GLUCOSE,
    HIGH_GLUCOSE
}
