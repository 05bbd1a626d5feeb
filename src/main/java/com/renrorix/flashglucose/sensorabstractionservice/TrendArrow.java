/*
 * NOT_DETERMINED comes first, then five trends from fastest fall to fastest rise, so ordinals 1 to
 * 5 rise with the rate.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * The direction and speed in which the glucose value is changing.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public enum TrendArrow
{
    NOT_DETERMINED,
    FALLING_QUICKLY,
    FALLING,
    STABLE,
    RISING,
    RISING_QUICKLY
}
