/*
 * Sorts RoomToolbarBean items by their numeric light value in descending order, treating an empty
 * value as 0. For lights "5" and "2", compare returns 2 − 5 = −3, so the item with 5 comes first.
 * A non-numeric value throws NumberFormatException.
 */
package com.zy.glb.utils;

import android.text.TextUtils;

import com.zy.glb.bean.RoomToolbarBean;

import java.util.Comparator;

public class ToolbarSortUtil implements Comparator<RoomToolbarBean> {
    @Override
    public int compare(RoomToolbarBean dto1, RoomToolbarBean dto2) {
        int secondLight = TextUtils.isEmpty(dto2.getLight()) ? 0 : Integer.parseInt(dto2.getLight());
        int firstLight = TextUtils.isEmpty(dto1.getLight()) ? 0 : Integer.parseInt(dto1.getLight());
        return secondLight - firstLight;
    }
}
