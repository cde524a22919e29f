/*
 * Registers SecondsObserver instances and pushes a seconds string to every registered one.
 */
package com.weldatra.sharesdk.observer;

public interface SecondsSubject {
    public void notifySeconds(String seconds);
    public void addObserver(SecondsObserver observer);
    public void removeObserver(SecondsObserver observer);
    public void clearObservers();
}
