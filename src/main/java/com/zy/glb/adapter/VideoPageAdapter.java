/*
 * Shows a list of video items as ViewPager pages, each with a cover, a play or lock icon, an
 * optional mask and a download button. setNotifyDataSetChanged swaps in the list and refreshes the
 * VIP flag. Because getItemPosition marks every page as gone, each refresh rebuilds all pages.
 * Clicks on the cover, icon and download button go to the listener given to the constructor, and
 * each of those views is tagged with its page position.
 */
package com.zy.glb.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zy.glb.R;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

@Deprecated
public class VideoPageAdapter extends PagerAdapter implements View.OnClickListener {

    private List<VideoDataBean> columnPastVideoList = new ArrayList<>();

    /**
     * Only recomputed when a stored token exists; with no token, the value from the last refresh
     * is kept.
     */
    private boolean userIsVip = false;
    private Context mContext;
    private View.OnClickListener onClickListener;
    private CountDownTimer countDownTimer;

    public VideoPageAdapter(Context mContext, View.OnClickListener onClickListener,CountDownTimer countDownTimer) {
        this.mContext = mContext;
        this.onClickListener = onClickListener;
        this.countDownTimer = countDownTimer;
    }

    public void setNotifyDataSetChanged(List<VideoDataBean> data) {
        this.columnPastVideoList = data;
        String token = SpUtil.getString(mContext, "token存储");
        if (!TextUtils.isEmpty(token)){
            UserDetailBean userDetailBean = (UserDetailBean)SpUtil.getObject(mContext, "用户/宝贝信息");
            // Only an isVip of exactly "1" counts; any other value leaves the user treated as
            // non-VIP.
            userIsVip = "1".equals(userDetailBean.getIsVip());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columnPastVideoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so new VIP and download states appear.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.adapter_interact_video, null);
        ImageView video_cover = view.findViewById(R.id.video_cover);
        ImageView egg_video_paly = view.findViewById(R.id.egg_video_paly);
        ImageView videoMask = view.findViewById(R.id.video_mask);
        SketchImageView download = view.findViewById(R.id.download);
        video_cover.setOnClickListener(onClickListener);
        egg_video_paly.setOnClickListener(onClickListener);
        download.setOnClickListener(onClickListener);
        VideoDataBean dataBean = columnPastVideoList.get(position);
        ImageLoader.loadImage(mContext,dataBean.getImageUrl(),video_cover);
        // An isWatch of "2" locks the page for non-VIP users: the mask shows and the lock icon
        // replaces the play icon, while VIP users always get the play icon.
        videoMask.setVisibility("2".equals(dataBean.getIsWatch())&&!userIsVip ? View.VISIBLE:View.GONE);
        egg_video_paly.setBackgroundResource("2".equals(dataBean.getIsWatch())&&!userIsVip ?
                R.mipmap.qxlock_icon_01 : R.mipmap.video_play_01);
        // The download button is shown only when isWatch is "1", regardless of VIP status.
        download.setVisibility("1".equals(dataBean.getIsWatch())?View.VISIBLE:View.GONE);
        download.getOptions().setDecodeGifImage(true);
        // A downState of "1" or "2" each chooses its own image pair, and any other value falls
        // back to a third pair; within a pair, a colourType of "1" picks the first image.
        if ("1".equals(dataBean.getDownState())){
            download.displayResourceImage("1".equals(dataBean.getColourType())?R.mipmap.download:R.mipmap.download_while_gif);
        }else if ("2".equals(dataBean.getDownState())){
            download.displayResourceImage("1".equals(dataBean.getColourType())?R.mipmap.download_yes_hui:R.mipmap.download_yes);
            // Each page built with downState "2" starts the timer passed to the constructor, and
            // since every refresh rebuilds the pages, the timer can be started repeatedly.
            countDownTimer.start();
        }else {
            download.setImageResource("1".equals(dataBean.getColourType())?R.mipmap.download_hui:R.mipmap.download_while);
        }
        view.setTag(position);
        egg_video_paly.setTag(position);
        video_cover.setTag(position);
        download.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()){
            case R.id.video_cover:
                break;
            case R.id.egg_video_paly:
                break;
            case R.id.download:
                break;
        }
    }
}
