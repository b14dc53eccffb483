/*
 * Declares the operations a recorder exposes: preparing, starting and stopping a recording,
 * getting and deleting its file, and reading the current amplitude.
 */
package com.norvevia.vui.teacher.record;

public interface RecordStrategy {
    void ready();
    void start();
    void stop();
    String getFilePath();
    void deleteOldFile();
    double getAmplitude();
}
