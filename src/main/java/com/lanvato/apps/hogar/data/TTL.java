/*
 * Wraps a value with its creation time and a lifetime in milliseconds, so callers can check
 * whether a cached value has expired and whether it holds usable content.
 */
package com.lanvato.apps.hogar.data;

import java.util.List;

public class TTL<T> {

    /**
     * 3 * 60 * 1000 = 180000 ms, which is three minutes.
     */
    public static final long DEFAULT_TTL = 3 * 60 * 1000L;
    public static final long TTL_1MINUTE = 1 * 60 * 1000L;
    public static final long TTL_1HOUR = 60 * 60 * 1000L;
    public static final long TTL_1DAY = 24 * 60 * 60 * 1000L;

    private long time;
    /**
     * Taken from the wall clock in the constructor, so expiry counts from when the value was
     * wrapped.
     */
    private long born;
    private T data;

    public TTL(T data, long time) {
        this.born = System.currentTimeMillis();
        this.time = time;
        this.data = data;
    }

    public TTL(T object) {
        this(object, DEFAULT_TTL);
    }

    public boolean isAlive() {
        // The comparison is strict. For example, with born 1000 and time 180000 the entry is alive
        // through 180999, and a time of 0 is expired at once.
        return System.currentTimeMillis() < born + time;
    }

    public T getData() {
        return data;
    }

    /**
     * Null, an empty string, an empty list and a Long of zero or less count as invalid, and any
     * other non-null value counts as valid.
     */
    public boolean isValid() {
        if (data == null) {
            return false;
        }
        if (data instanceof String) {
            return !"".equals(data);
        } else if (data instanceof List) {
            return !((List) data).isEmpty();
        } else if (data instanceof Long) {
            return ((Long)data) > 0;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "TTL{" +
                "born=" + born +
                ", time=" + time +
                ", data=" + (data instanceof List ? "size: " + ((List) data).size() : data) +
                '}';
    }
}
