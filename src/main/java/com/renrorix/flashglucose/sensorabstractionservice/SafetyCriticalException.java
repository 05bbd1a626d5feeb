/*
 * Serves as the abstract unchecked base for safety-critical errors. Subclasses pass a message, and
 * optionally a cause, straight to RuntimeException.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * A runtime exception that indicates a safety-critical error condition.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public abstract class SafetyCriticalException extends RuntimeException
{

    private static final long serialVersionUID = 1L;

    public SafetyCriticalException(String message)
    {
        super(message);
    }

    public SafetyCriticalException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
}
