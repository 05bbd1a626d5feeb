/*
 * Two values choosing which clock a timestamp is read in: UTC has ordinal 0 and LOCAL has ordinal
 * 1.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Whether a timestamp is interpreted as UTC or local time.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public enum TimestampType
{
    UTC,
    LOCAL
}
