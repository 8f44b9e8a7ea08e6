/*
 * An immutable pair: an eye distance and the distance derived from it. Only eyeDistance has a
 * getter.
 */
package com.zy.glb.utils.camera;

/**
 * 一次人脸测量：双眼距离和由它估算的距离
 */
public class Point {
    private final float eyeDistance;
    private final float deviceDistance;

    public Point(float eyeDistance, float deviceDistance) {
        this.eyeDistance = eyeDistance;
        this.deviceDistance = deviceDistance;
    }

    public float getEyeDistance() {
        return eyeDistance;
    }
}
