package com.renrorix.flashglucose.sensorabstractionservice;

import android.nfc.Tag;

import com.renrorix.flashglucose.sensorabstractionservice.rf.NfcRfModule;

import java.util.List;

/**
 * An interface for the Sensor Abstraction Service (SAS), which manages sensor, user and glucose data.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface SensorAbstractionService<T>
{

    /**
     * Cancels an in-progress operation.
     */
    public void cancel();

    /**
     * Clears the SAS database.
     */
    public void clearDatabase();

    /**
     * Sets the Gen2 RF module instance.
     *
     * @param rfModule The RF module instance.
     */
    public void setGen2RfModule(NfcRfModule rfModule);

    /**
     * Creates a new user.
     *
     * @param name The name of the new user.
     * @return The new user.
     */
    public User createUser(String name);

    /**
     * Returns a list of the users in the database.
     *
     * @return A list of the users in the database.
     */
    public List<User> getUsers();

    /**
     * Activates a sensor for a user.
     *
     * @param tag The scanned sensor tag.
     * @param user The user for which this sensor is activated.
     * @param allowJoiningPredicate A predicate indicating whether joining a previously started sensor is allowed.
     * @param allowStreamingPredicate A predicate indicating whether enabling streaming on a previously started
     * sensor is allowed.
     * @param callback A callback that receives the sensor serial number.
     * @param overrideSerialNumber The serial number to set.
     * @return The activated sensor.
     */
    public Sensor<T> activateSensor(Tag tag,
        User user,
        AllowJoiningPreviouslyStartedSensorPredicate allowJoiningPredicate,
        AllowEnablingStreamingPreviouslyStartedSensorPredicate allowStreamingPredicate,
        ActivationSerialNumberCallback callback,
        String overrideSerialNumber);

    /**
     * Scans a sensor tag.
     *
     * @param tag The scanned sensor tag.
     * @return The scanned sensor.
     */
    public Sensor<T> scanSensor(Tag tag);

    /**
     * Processes the latest streaming data from the sensor.
     *
     * @param sensor The sensor that produced the data.
     * @param buffer The streaming data.
     * @return The current glucose reading.
     */
    public CurrentGlucose<T> processStreamingData(Sensor<T> sensor, byte[] buffer);

    /**
     * Opens a secure streaming session.
     *
     * @param sensor The sensor.
     * @param secret The sensor secret.
     * @return Session identifier.
     */
    public int createSecureStreamingSession(Sensor<T> sensor, byte[] secret);

    /**
     * Closes a secure streaming session.
     *
     * @param sessionId Session identifier.
     */
    public void closeSecureStreamingSession(int sessionId);

    /**
     * Processes the latest streaming data from the sensor using a secure streaming session.
     *
     * @param sessionId Session ID returned from {@link #createSecureStreamingSession}
     * @param sensor The sensor that produced the data.
     * @param buffer The streaming data.
     * @return The current glucose reading.
     */
    public CurrentGlucose<T> processStreamingData(int sessionId, Sensor<T> sensor, byte[] buffer);

    /**
     * Produces a mock streaming reading.
     *
     * @param sensor sensor that is activated
     * @param glucoseValue value for the mock reading
     * @param rateOfChange value associated with the change
     * @param trendArrow value associated with the trend
     * @param alarm value associated with any alarms and their status
     * @param actionable boolean indicating if some action is necessary
     * @param minutesForHistoricRecord minutes value for the historic record
     * @param recordNumber record number of the reading
     * @return The current glucose reading.
     */
    public CurrentGlucose<T> mockStreamingData(Sensor<T> sensor, double glucoseValue, double rateOfChange, TrendArrow trendArrow, Alarm alarm, boolean actionable, double minutesForHistoricRecord, int recordNumber)
            throws SensorEarlyAttenuationException, SensorExpiredException, SensorInWarmupException, SensorNotActiveException, SensorRemovedException, SensorResponseCorruptException, SensorTemperatureTooHighException, SensorTemperatureTooLowException, SensorTemporaryProblemException, SensorTerminatedException;

    /**
     * Returns the list of sensors associated with a user.
     *
     * @param user The user for which sensors will be returned.
     * @return The list of sensors associated with a user.
     */
    public List<Sensor<T>> getSensors(User user);

    /**
     * Retrieves the status of a sensor.
     *
     * @param sensor The sensor for which the status will be retrieved.
     * @return The sensor status.
     */
    public String getSensorStatusCode(Sensor<T> sensor);

    /**
     * Selects an activated sensor.
     *
     * @param sensor The activated sensor to select.
     */
    public void selectSensor(Sensor<T> sensor);

    /**
     * Returns the currently selected sensor for the specified user.
     *
     * @param user The user to which the selected sensor is assigned.
     * @return The selected sensor.
     */
    public Sensor<T> getCurrentlySelectedSensor(User user);

    /**
     * Returns the number of times a sensor was selected.
     *
     * @param sensor The sensor for which to retrieve the selection count.
     * @return The number of times a sensor was selected.
     */
    public int getSelectionCount(Sensor<T> sensor);

    /**
     * Returns the most recent real-time glucose reading for the sensor.
     *
     * @param sensor The sensor for which to return the latest reading.
     * @return The most recent real-time glucose reading for the sensor.
     */
    public RealTimeGlucose<T> getLatestRealTimeGlucoseReading(Sensor<T> sensor);

    /**
     * Returns the most recent current glucose reading for the sensor.
     *
     * @param sensor The sensor for which to return the latest current reading.
     * @return The most recent current glucose reading for the sensor.
     */
    public CurrentGlucose<T> getLatestCurrentGlucoseReading(Sensor<T> sensor);

    /**
     * Returns a list of real-time glucose readings.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param from The minimum timestamp of records to return.
     * @param to The maximum timestamp of records to return.
     * @param timestampType Whether to interpret 'from' and 'to' timestamps as UTC or local time.
     * @param filter The filter to apply to the result set.
     * @return A list of real-time glucose readings.
     */
    public List<RealTimeGlucose<T>> getRealTimeGlucoseReadings(User user, T from, T to, TimestampType timestampType, ResultFilter filter);

    /**
     * Returns a list of current glucose readings.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param from The minimum timestamp of records to return.
     * @param to The maximum timestamp of records to return.
     * @param timestampType Whether to interpret 'from' and 'to' timestamps as UTC or local time.
     * @return A list of current glucose readings.
     */
    public List<CurrentGlucose<T>> getCurrentGlucoseReadings(User user, T from, T to, TimestampType timestampType);

    /**
     * Returns a list of glucose readings starting after the specified record number for a user.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param recordNumberExclusive The record number, exclusive, to start after.
     * @param filter The filter to apply to the result set.
     * @return A list of glucose readings starting after the specified record number for a user.
     */
    public List<RealTimeGlucose<T>> getRealTimeGlucoseReadingsAfter(User user, int recordNumberExclusive, ResultFilter filter);

    /**
     * Returns up to a certain number of glucose readings starting after the specified timestamp for a user.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param exclusive The first timestamp, exclusive, to start after.
     * @param exclusiveType Whether to interpret 'exclusive' as UTC or local time.
     * @param limit The maximum number of readings to return.
     * @param filter The filter to apply to the result set.
     * @return Up to a certain number of glucose readings starting after the specified timestamp for a user.
     */
    public List<RealTimeGlucose<T>> getRealTimeGlucoseReadingsAfter(User user, T exclusive, TimestampType exclusiveType, int limit, ResultFilter filter);

    /**
     * Returns up to a certain number of glucose readings starting before the specified timestamp for a user.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param exclusive The first timestamp, exclusive, to start before.
     * @param exclusiveType Whether to interpret 'exclusive' as UTC or local time.
     * @param limit The maximum number of readings to return.
     * @param filter The filter to apply to the result set.
     * @return Up to a certain number of glucose readings starting before the specified timestamp for a user.
     */
    public List<RealTimeGlucose<T>> getRealTimeGlucoseReadingsBefore(User user, T exclusive, TimestampType exclusiveType, int limit, ResultFilter filter);

    /**
     * Returns a list of historical glucose readings.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param from The minimum timestamp of records to return.
     * @param to The maximum timestamp of records to return.
     * @param timestampType Whether to interpret 'from' and 'to' timestamps as UTC or local time.
     * @param filter The filter to apply to the result set.
     * @return A list of historical glucose readings.
     */
    public List<HistoricGlucose<T>> getHistoricGlucoseReadings(User user, T from, T to, TimestampType timestampType, ResultFilter filter);

    /**
     * Returns a list of historical glucose readings starting after the specified record number for a user.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param recordNumberExclusive The record number, exclusive, to start after.
     * @param filter The filter to apply to the result set.
     * @return A list of historical glucose readings that come after the record number, filtered with the provided filter.
     */
    public List<HistoricGlucose<T>> getHistoricGlucoseReadingsAfter(User user, int recordNumberExclusive, ResultFilter filter);

    /**
     * Returns up to a certain number of historical glucose readings starting after the specified timestamp for a user.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param exclusive The first timestamp, exclusive, to start after.
     * @param exclusiveType Whether to interpret 'exclusive' as UTC or local time.
     * @param limit The maximum number of readings to return.
     * @param filter The filter to apply to the result set.
     * @return A list of historical glucose readings that come after the timestamp, filtered with the provided filter.
     */
    public List<HistoricGlucose<T>> getHistoricGlucoseReadingsAfter(User user, T exclusive, TimestampType exclusiveType, int limit, ResultFilter filter);

    /**
     * Returns up to a certain number of historical glucose readings starting before the specified timestamp for a user.
     *
     * @param user The user for which the glucose readings will be returned.
     * @param exclusive The first timestamp, exclusive, to start before.
     * @param exclusiveType Whether to interpret 'exclusive' as UTC or local time.
     * @param limit The maximum number of readings to return.
     * @param filter The filter to apply to the result set.
     * @return A list of historical glucose readings that come before the timestamp, filtered with the provided filter.
     */
    public List<HistoricGlucose<T>> getHistoricGlucoseReadingsBefore(User user, T exclusive, TimestampType exclusiveType, int limit, ResultFilter filter);

    /**
     * Returns the streaming unlock payload for a sensor.
     *
     * @param sensor The sensor the unlock payload is associated with.
     * @return The unlock payload.
     */
    public byte[] getStreamingUnlockPayload(Sensor<T> sensor);

    /**
     * Returns the streaming unlock payload for a sensor.
     *
     * @param sensor The sensor the unlock payload is associated with.
     * @param unencryptedUnlockPayload unencrypted unlock payload.
     * @return The unlock payload.
     */
    public byte[] getStreamingUnlockPayload(Sensor<T> sensor, byte[] unencryptedUnlockPayload);

    /**
     * Gets the string representation of the SAS version.
     *
     * @return String representation of the SAS version.
     */
    public String getVersion();

}
