/*
 * Callback through which a screen receives network results, told apart by integer tag.
 */
package com.zy.glb.model;

import com.zy.glb.base.BaseView;

public interface NetWorkView extends BaseView {
    void onNetWorkData(int tag, Object o);
}
