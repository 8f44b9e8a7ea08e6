/*
 * Shows past-highlight images in a ViewPager that wraps around, and opens VideoListPagerActivity
 * when one is tapped. The image list is padded by repetition, getCount reports a large count, and
 * each page position is reduced modulo the list size.
 */
package com.zy.glb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zy.glb.R;
import com.zy.glb.activity.VideoListPagerActivity;
import com.zy.glb.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期精彩适配器
 */
public class PastSingleColumnAdapter extends PagerAdapter implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds the passed images, possibly repeated.
     */
    private List<Drawable> imageArray = new ArrayList<>();

    public PastSingleColumnAdapter(Context context, List<Drawable> mData) {
        this.mContext = context;
        initImageArray(mData);
    }

    // 重复填充，使图片数不少于4张以便循环滑动
    private void initImageArray(List<Drawable> mData) {
        // Example: two images are added twice, giving four; three images are added twice, giving
        // six; one image stays one, so it does not loop.
        imageArray.addAll(mData);
        if (imageArray.size() > 1 && imageArray.size() < 4) {
            initImageArray(mData);
        }
    }

    @Override
    public int getCount() {
        // With more than one image the pager reports 32767 pages, so swiping seems endless. With
        // zero or one it reports the real size, so instantiateItem is never asked to reduce a
        // position modulo zero.
        return imageArray.size() > 1 ? 32767 : imageArray.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.adapter_viewpager_sing, null);
        ImageView imageView = view.findViewById(R.id.sing_image);
        // Example: with four images, position 9 shows image 9 % 4 = 1.
        int pos = position % imageArray.size();
        imageView.setImageDrawable(imageArray.get(pos));
        imageView.setOnClickListener(this);
        imageView.setTag(pos);
        view.setTag(pos);

        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag already holds the reduced index; the start call passes it plus one, so image 0
        // sends 1.
        int tag = (int) view.getTag() % imageArray.size();
        AppUtils.startActivity(mContext, VideoListPagerActivity.class, tag + 1);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
