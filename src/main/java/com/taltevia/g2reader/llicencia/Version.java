/*
 * Splits the trimmed text on dots once, then compares the parts as numbers, position by position,
 * and returns the first difference.
 */
package com.taltevia.g2reader.llicencia;

/**
 * Versió formada per números separats per punts, comparada número a número (1.0.10 > 1.0.9).
 */
public class Version implements Comparable<Version> {
    private final String[] parts;

    public Version(String version) {
        this.parts = version.trim().split("\\.");
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int diff = Integer.compare(part(i), other.part(i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private int part(int i) {
        // Absent parts count as 0, so 1.0 equals 1.0.0; a part that is not a number throws
        // NumberFormatException during compareTo.
        return i < parts.length ? Integer.parseInt(parts[i]) : 0;
    }
}
