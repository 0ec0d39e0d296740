// Stand-in for the GDT ad SDK (com.qq.e), which no package registry serves.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();
        int getDuration();
        int getCurrentPosition();
    }
}
