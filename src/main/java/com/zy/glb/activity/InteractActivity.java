/*
 * Shows a horizontal list of interactive videos and opens a player, the login screen or a VIP
 * purchase dialog when a row's cover or play button is tapped. initView creates the adapter and
 * dialog that the later network callbacks write into and shows a loading indicator. initData asks
 * the presenter for the list, and onNetWorkData receives results tagged by a type code: 4135 fills
 * the list and hides the loading indicator, and 4104 passes price data to the dialog. Event-bus
 * codes 0x07 and 0x08 reload the list or refresh the baby image and prices. The saved token string
 * decides whether the user counts as logged in.
 */
package com.zy.glb.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.InteractAdapter;
import com.zy.glb.bean.BabyResultBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.VoiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动页面
 */
public class InteractActivity extends ActivityBaseAction implements NetWorkView, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.top_right_two)
    VoiceView topRightImageTwo;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.boby_modelling_gif)
    ImageView modellingGif;
    @BindView(R.id.boby_modelling)
    ConstraintLayout bobyModellingView;

    private InteractAdapter adapter;
    /**
     * Replaced rather than appended on each load, and the adapter is given this same list.
     */
    private List<VideoDataBean> columnPastVideoList = new ArrayList<>();
    /**
     * Created in initView and filled with prices only when a 4104 response arrives.
     */
    private BuyVIPDialog buyVIPDialog;

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interact;
    }

    @Override
    public void initView() {
        topBack.setBackgroundResource(R.mipmap.back_theme);
        topRightImage.setBackgroundResource(R.mipmap.shezhi_icon);
        recyclerGrid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with no rows; they come from the 4135 response.
        recyclerGrid.setAdapter(adapter = new InteractAdapter(null));
        adapter.setOnItemChildClickListener(this);
        buyVIPDialog = new BuyVIPDialog((Context) this);
        //按状态栏高度增加起始边距
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bobyModellingView.getLayoutParams();
        // Adds the status bar height to the start margin already set, for example 16 plus 60 gives
        // 76; running this twice would add it twice.
        layoutParams.setMarginStart(App.getInstance().getStatusHeight() + layoutParams.getMarginStart());
        bobyModellingView.setLayoutParams(layoutParams);
        onBabyImageGif();
        // Only the 4135 branch of onNetWorkData hides this indicator.
        LoadingUtil.showLoading(this);
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        // Always asks for page 1 with up to 50 rows; no later page is requested here.
        map.put("page","1");
        map.put("size","50");
        getPresenter().getInteractVideo(map);
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            case 0X07:
                // Clears the old rows, then requests the list again through the same path as the
                // first load.
                columnPastVideoList = new ArrayList<>();
                initData();
                break;
            case 0X08:
                onBabyImageGif();
                break;
        }
    }

    private void onBabyImageGif() {
        // With no saved token, it returns before getPayCost, so the dialog gets no price data from
        // here.
        if (TextUtils.isEmpty(SpUtil.getString(this, "token\u5b58\u50a8")))
            return;
        UserDetailBean personaInfo = (UserDetailBean) SpUtil.getObject(this, "\u7528\u6237/\u5b9d\u8d1d\u4fe1\u606f");
        BabyResultBean babyInfo = personaInfo.getBabyResult();
        // The image is loaded only when the saved user info has a baby result; getPayCost still
        // runs when it does not.
        if (babyInfo != null)
            ImageLoader.loadImage(this, AppUtils.setBobyHeadurl(babyInfo.getHeadUrl(), "2"),
                    modellingGif);
        getPresenter().getPayCost();
    }

    @Override
    public void onNetWorkData(int type, Object object) {
        switch (type) {
            // 4104 carries a PayCostBean for the dialog and 4135 a VideoBean with the video rows;
            // other type codes are ignored.
            case 4104:
                PayCostBean apiVipData = (PayCostBean) object;
                buyVIPDialog.setApiVipData(apiVipData);
                break;
            case 4135:
                VideoBean videoBean = (VideoBean) object;
                columnPastVideoList = videoBean.getData();
                adapter.setNewData(columnPastVideoList);
                LoadingUtil.hideLoading();
                break;
        }
    }

    @OnClick({R.id.top_back, R.id.top_right_one})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_one:
                // The settings button opens UnlockingActivity only for a user with a saved token;
                // otherwise it opens the login screen.
                if (TextUtils.isEmpty(SpUtil.getString(this, "token\u5b58\u50a8"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(UnlockingActivity.class);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter, so the row is read from the list the adapter shows.
        VideoDataBean videoDataBean = (VideoDataBean) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.video_cover:
            case R.id.egg_video_paly:
                // A row whose isWatch is "2" never opens a player: a user with no saved token goes
                // to login, and any other user sees the VIP dialog.
                if ("2".equals(videoDataBean.getIsWatch())) {
                    //判断该视频是否为vip视频
                    boolean token = TextUtils.isEmpty(SpUtil.getString(this, "token\u5b58\u50a8"));
                    if (token) {
                        startActivity(LoginActivity.class);
                        return;
                    }
                    buyVIPDialog.show();
                    return;
                }
                VideoDataBean videoData = (VideoDataBean) adapter.getData().get(position);
                // A playType of "1" opens InteractTipsPlayActivity and any other value, null
                // included, opens InteractPlayActivity; the tapped row is passed along.
                startActivity("1".equals(videoData.getPlayType()) ? InteractTipsPlayActivity.class
                        : InteractPlayActivity.class, videoData);
                break;
        }
    }

}
