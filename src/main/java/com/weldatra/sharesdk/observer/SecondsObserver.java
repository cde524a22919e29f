/*
 * Receives a seconds value, passed as a string, from a SecondsSubject.
 */
package com.weldatra.sharesdk.observer;

public interface SecondsObserver {
    void updateSeconds(String seconds);
}
