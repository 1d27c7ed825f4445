package com.lorrotro.mix;

import java.util.ArrayList;
import java.util.List;

/**
 * @remark The header fields of a request or response, in order. <br/>
 */
public final class Headers {
    private final List<String> namesAndValues;

    public Headers(List<String> namesAndValues) {
        this.namesAndValues = new ArrayList<>(namesAndValues);
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    public String name(int index) {
        return namesAndValues.get(index * 2);
    }

    public String value(int index) {
        return namesAndValues.get(index * 2 + 1);
    }

    /**
     * The last value of the named header, or null.
     */
    public String get(String name) {
        for (int i = size() - 1; i >= 0; i--) {
            if (name(i).equalsIgnoreCase(name)) {
                return value(i);
            }
        }
        return null;
    }

    List<String> toList() {
        return new ArrayList<>(namesAndValues);
    }
}
