package com.symezo.subjectone.common;

/**
 * Counters that alternate the ad SDKs while the online strategy mixes them: rotationCount for the
 * home screen's native ad, count for the video screen's tab ad.
 */
public class AdRotationCounter {
    public static int rotationCount = 0;
    public static int count = 0;
}
