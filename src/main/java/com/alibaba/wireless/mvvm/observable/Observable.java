package com.alibaba.wireless.mvvm.observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps observers and link observers; notifyObservers tells both once the value has been marked
 * changed, notifyLinkObservers only the link observers.
 */
public class Observable {
    private final List<Observer> observers = new ArrayList<Observer>();
    private final List<LinkObserver> linkObservers = new ArrayList<LinkObserver>();
    private boolean changed = false;

    public synchronized void addObserver(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(Observer observer) {
        observers.remove(observer);
    }

    public synchronized void deleteObservers() {
        observers.clear();
    }

    public synchronized void addLinkObserver(LinkObserver observer) {
        if (observer != null && !linkObservers.contains(observer)) {
            linkObservers.add(observer);
        }
    }

    protected synchronized void setChanged() {
        changed = true;
    }

    public synchronized boolean hasChanged() {
        return changed;
    }

    public void notifyObservers() {
        notifyObservers(null);
    }

    public void notifyObservers(Object arg) {
        List<Observer> all;
        synchronized (this) {
            if (!changed) {
                return;
            }
            changed = false;
            all = new ArrayList<Observer>(observers);
            all.addAll(linkObservers);
        }
        for (Observer observer : all) {
            observer.update(this, arg);
        }
    }

    public void notifyLinkObservers(Object arg) {
        List<LinkObserver> links;
        synchronized (this) {
            if (!changed) {
                return;
            }
            changed = false;
            links = new ArrayList<LinkObserver>(linkObservers);
        }
        for (LinkObserver observer : links) {
            observer.update(this, arg);
        }
    }

    public synchronized int countObservers() {
        return observers.size() + linkObservers.size();
    }
}
