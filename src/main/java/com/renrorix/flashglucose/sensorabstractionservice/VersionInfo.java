package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * A class containing Sensor Abstraction Service version information.
 */
class VersionInfo
{
    public VersionInfo()
    {
    }

    public static String getVersionString()
    {
        String buildNumber = "761";
        // A build number that is not all digits is shown as "???"; here it yields "2.3.1500 (761)
        // [e15e2]".
        return "2.3.1500 (" + (!buildNumber.matches("[0-9]+") ? "???" : buildNumber) + ") [e15e2]";
    }
}
