/*
 * Keeps observers in an ArrayList and calls each in insertion order when notified.
 */
package com.weldatra.sharesdk.observer;

import java.util.ArrayList;
import java.util.List;

public class SecondsSubjectImpl implements SecondsSubject {
    private List<SecondsObserver> observers = new ArrayList<SecondsObserver>();

    @Override
    public void notifySeconds(String seconds) {
        // Observers must not add or remove themselves inside updateSeconds, because the ArrayList
        // iterator then throws ConcurrentModificationException.
        for (SecondsObserver observer : this.observers) {
            observer.updateSeconds(seconds);
        }
    }
    @Override
    public void addObserver(SecondsObserver observer) {
        this.observers.add(observer);
    }

    @Override
    public void removeObserver(SecondsObserver observer) {
        this.observers.remove(observer);
    }

    @Override
    public void clearObservers() {
        this.observers.clear();
    }

}
