package com.zy.glb.contract;

import android.graphics.Bitmap;

/**
 * 画板截图回调
 */
public interface ContractBitmap {
    /**
     * @param bitmap the captured drawing board
     */
    void onContractBitmap(Bitmap bitmap);
}
