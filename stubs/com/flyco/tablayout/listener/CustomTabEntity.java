// Stand-in for the Flyco tab layout library (com.flyco.tablayout), which no package registry serves.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
    int getTabSelectedIcon();
    int getTabUnselectedIcon();
}
