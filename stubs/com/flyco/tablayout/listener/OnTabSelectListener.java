// Stand-in for the Flyco tab layout library (com.flyco.tablayout), which no package registry serves.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position); // another tab was tapped and is now selected
    void onTabReselect(int position); // the tab already selected was tapped again
}
