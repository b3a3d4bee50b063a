/* Stand-in for FlycoTabLayout (no registry serves it): only the members this app calls. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
