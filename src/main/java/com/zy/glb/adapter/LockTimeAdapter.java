/*
 * Binds each lock-duration row. It shifts the row's background and inner circle by margins chosen
 * for that position, sets a broken-egg image chosen by position, shows the shared bitmap in the
 * circle and registers a child click on the lock image. The row's position, not the item, picks
 * both the margins and the image from imags, so the list is laid out for six rows in a fixed
 * order.
 */
package com.zy.glb.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zy.glb.R;
import com.zy.glb.bean.LockTimeBean;
import com.zy.glb.utils.AppUtils;

import java.util.List;

/**
 * 锁定时长adapter
 */
public class LockTimeAdapter extends BaseQuickAdapter<LockTimeBean, BaseViewHolder> {

    //时长的图片
    int[] imags = new int[]{R.mipmap.egg_broken_10, R.mipmap.egg_broken_20,
            R.mipmap.egg_broken_30, R.mipmap.egg_broken_40, R.mipmap.egg_broken_50, R.mipmap.egg_broken_60};

    /**
     * Single bitmap shown in the circle of every row; it is set once in the constructor and does
     * not vary by item.
     */
    private Bitmap bitmap;

    public LockTimeAdapter(Bitmap bitmap, List<LockTimeBean> mData) {
        super(R.layout.adapter_lock_time, mData);
        this.bitmap = bitmap;
    }

    @Override
    protected void convert(BaseViewHolder helper, LockTimeBean item) {

        RelativeLayout mWithinCircleView = helper.getView(R.id.within_circle_view);

        ConstraintLayout constraintLayout = helper.getView(R.id.lock_time_bg);

        // Both layout params objects are edited in place and written back after the position
        // branches; the casts require both views to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();

        ConstraintLayout.LayoutParams wittinCircleViewParams = (ConstraintLayout.LayoutParams) mWithinCircleView
                .getLayoutParams();

        // Each branch sets offsets for one position, 0 through 5, and positions beyond 5 leave the
        // params as they were. Negative values, such as -dip2px(16) for the left margin at
        // position 2, shift the background left or up past its normal place.
        if (helper.getLayoutPosition() == 0) {
            //10分钟的背景
            constraintParams.topMargin = AppUtils.dip2px(mContext, 4);
            constraintParams.leftMargin = AppUtils.dip2px(mContext, 3);

            wittinCircleViewParams.leftMargin = AppUtils.dip2px(mContext, 29);
            wittinCircleViewParams.topMargin = AppUtils.dip2px(mContext, 22);
        } else if (helper.getLayoutPosition() == 1) {
            //20分钟的背景
            constraintParams.leftMargin = AppUtils.dip2px(mContext, 1);

            wittinCircleViewParams.leftMargin = AppUtils.dip2px(mContext, 21);
            wittinCircleViewParams.topMargin = AppUtils.dip2px(mContext, 26);
        } else if (helper.getLayoutPosition() == 2) {
            //30分钟的背景
            constraintParams.leftMargin = -AppUtils.dip2px(mContext, 16);
            constraintParams.topMargin = AppUtils.dip2px(mContext, 2);

            wittinCircleViewParams.leftMargin = AppUtils.dip2px(mContext, 18);
            wittinCircleViewParams.topMargin = AppUtils.dip2px(mContext, 28);
        } else if (helper.getLayoutPosition() == 3) {
            //40分钟的背景
            constraintParams.topMargin = -AppUtils.dip2px(mContext, 22);

            wittinCircleViewParams.leftMargin = AppUtils.dip2px(mContext, 25);
            wittinCircleViewParams.topMargin = AppUtils.dip2px(mContext, 30);
        } else if (helper.getLayoutPosition() == 4) {
            //50分钟的背景
            constraintParams.leftMargin = AppUtils.dip2px(mContext, 4);
            constraintParams.topMargin = -AppUtils.dip2px(mContext, 20);

            wittinCircleViewParams.leftMargin = AppUtils.dip2px(mContext, 25);
            wittinCircleViewParams.topMargin = AppUtils.dip2px(mContext, 30);
        } else if (helper.getLayoutPosition() == 5) {
            //60分钟的背景
            constraintParams.leftMargin = -AppUtils.dip2px(mContext, 16);
            constraintParams.topMargin = -AppUtils.dip2px(mContext, 22);

            wittinCircleViewParams.leftMargin = AppUtils.dip2px(mContext, 20);
            wittinCircleViewParams.topMargin = AppUtils.dip2px(mContext, 32);
        }

        // Reassigning the params makes each view request a new layout with the changed margins.
        constraintLayout.setLayoutParams(constraintParams);
        mWithinCircleView.setLayoutParams(wittinCircleViewParams);

        helper.setBackgroundRes(R.id.lock_img, item.getLockTimeImg());
        // imags has six entries, so a position of 6 or more would throw
        // ArrayIndexOutOfBoundsException here.
        helper.setBackgroundRes(R.id.lock_bg, imags[helper.getLayoutPosition()]);
        ImageView circleHead = helper.getView(R.id.circle_img);
        circleHead.setImageBitmap(bitmap);
        // setGone shows lock_bg when the item is selected and sets it to GONE otherwise.
        helper.setGone(R.id.lock_bg, item.isSelectPosition());
        // Taps on lock_img go to the adapter's child-click listener, which receives the row
        // position.
        helper.addOnClickListener(R.id.lock_img);

    }

}
