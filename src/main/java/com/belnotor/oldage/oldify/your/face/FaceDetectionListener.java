/*
 * Declares a single callback, faceDetected, that is handed a Boolean result.
 */
package com.belnotor.oldage.oldify.your.face;

public interface FaceDetectionListener {
    void faceDetected(Boolean b);
}
