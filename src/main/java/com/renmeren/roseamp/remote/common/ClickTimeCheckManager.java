/*
 * Throttles clicks. checkTime returns false and restarts the window when more than the given
 * milliseconds have passed since the last accepted click, and returns true, meaning too soon,
 * otherwise.
 */
package com.renmeren.roseamp.remote.common;

public class ClickTimeCheckManager {

    private long mClickTime = 0;
    private long mFirstClickTime = 0;

    public ClickTimeCheckManager(long pClickTime){
        mClickTime = pClickTime;
    }

    public boolean checkTime() {
        if (System.currentTimeMillis() > mFirstClickTime + mClickTime) {
            mFirstClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

}
