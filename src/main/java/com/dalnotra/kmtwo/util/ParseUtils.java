package com.dalnotra.kmtwo.util;

public class ParseUtils {
    /**
     * Reads an online parameter as a number; an empty, missing or malformed value gives 0.
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
