/*
 * Carries an int outcome; dialog buttons and permission grants pass 0, cancel buttons 1.
 */
package com.bridelor;

public interface ResultCallback {
    void onResult(int result);
}
