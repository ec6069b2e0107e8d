package com.lanvato.apps.hogar.presentation.viewmodel;

/**
 * A past state of an item: whether it was active and when (epoch milliseconds).
 */
public class StateModel {
    protected boolean active;
    protected long date;

    public boolean isActive() {
        return active;
    }

    public long getDate() {
        return date;
    }
}
