/*
 * CLASS retention keeps the notice in class files but hides it from reflection at run time.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The copyright notice of a class.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Copyright
{
    String value();
}
