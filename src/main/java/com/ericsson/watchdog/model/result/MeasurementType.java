/*
 * Four measurement directions that a SpeedTestResult can record.
 */
package com.ericsson.watchdog.model.result;

public enum MeasurementType {
    download,
    upload,
    downloadThenUpload,
    bidirectional
}
