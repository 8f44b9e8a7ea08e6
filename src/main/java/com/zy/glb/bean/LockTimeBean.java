/*
 * Serializable list item holding two int values and a selected flag, all set by the constructor
 * and changeable through setters.
 */
package com.zy.glb.bean;

import java.io.Serializable;

public class LockTimeBean implements Serializable {

    private int lockTimeData;
    private int lockTimeImg;
    /**
     * Despite its name, this is a boolean flag rather than a position index; isSelectPosition
     * reads it.
     */
    private boolean selectPosition;

    public  LockTimeBean(int lockTimeData, int lockTimeImg, boolean selectPosition) {
        this.lockTimeData = lockTimeData;
        this.lockTimeImg = lockTimeImg;
        this.selectPosition = selectPosition;
    }

    public void setLockTimeData(int lockTimeData) {
        this.lockTimeData = lockTimeData;
    }

    public int getLockTimeData() {
        return lockTimeData;
    }

    public int getLockTimeImg() {
        return lockTimeImg;
    }

    public void setLockTimeImg(int lockTimeImg) {
        this.lockTimeImg = lockTimeImg;
    }

    public boolean isSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(boolean selectPosition) {
        this.selectPosition = selectPosition;
    }
}
