/*
 * Runs the video section: nine paged fragments with a page indicator, a top bar with back,
 * settings and local-cache buttons, and a baby head image with a VIP purchase dialog. initView
 * builds the pages and sizes the indicator from them. When a token is stored, it loads the head
 * image from the user details saved under "用户/宝贝信息" and requests pay-cost data. Network replies
 * 4128 and 4104 fill the six warehouse pages' cover images and the VIP dialog. Events 7 and 8
 * reload the two video fragments or the head image.
 */
package com.zy.glb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.rd.PageIndicatorView;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.ViewPagerAdapter;
import com.zy.glb.bean.BabyResultBean;
import com.zy.glb.bean.ColumnCoverBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.dialog.LocalVideoDialog;
import com.zy.glb.fragment.NewVideoFragment;
import com.zy.glb.fragment.NewVideoGatherFragment;
import com.zy.glb.fragment.PastVideoFragment;
import com.zy.glb.fragment.WarehouseFragment;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.CustomViewPager;
import com.zy.glb.widget.VoiceView;

import java.util.ArrayList;
import java.util.List;

public class NewVideoActivity extends ActivityBaseAction  implements ViewPager.OnPageChangeListener, NetWorkView {

    @BindView(R.id.boby_modelling)
    ConstraintLayout bobyModellingView;
    @BindView(R.id.boby_modelling_gif)
    ImageView modellingGif;
    @BindView(R.id.view_pager)
    CustomViewPager customViewPager;
    @BindView(R.id.indicator_view)
    PageIndicatorView indicatorView;
    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.top_right_two)
    VoiceView topRightImageTwo;

    /**
     * Page order is set in initView: 0 is newVideoFragment, 1 newVideoGatherFragment, 2 to 7
     * warehouseFragmentOne to Six, and 8 pastFragment. The indicator count and the offscreen limit
     * both come from this list's size.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private NewVideoFragment newVideoFragment;
    private NewVideoGatherFragment newVideoGatherFragment;
    private WarehouseFragment warehouseFragmentOne;
    private WarehouseFragment warehouseFragmentTwo;
    private WarehouseFragment warehouseFragmentThree;
    private WarehouseFragment warehouseFragmentFour;
    private WarehouseFragment warehouseFragmentFive;
    private WarehouseFragment warehouseFragmentSix;
    private PastVideoFragment pastFragment;
    /**
     * Created once in initView and reused. 4104 replies update its pay-cost data, and onVIPDialog
     * shows it.
     */
    private BuyVIPDialog buyVIPDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_video;
    }

    @Override
    public void initView() {
        topBack.setBackgroundResource(R.mipmap.daohang_icon);
        topBack.setOpenRawResourceFd(R.raw.home_12);
        topRightImage.setBackgroundResource(R.mipmap.shezhi_icon);
        topRightImageTwo.setBackgroundResource(R.mipmap.cache_icon);

        newVideoFragment    = new NewVideoFragment();
        newVideoGatherFragment = new NewVideoGatherFragment();
        warehouseFragmentOne    = new WarehouseFragment();
        warehouseFragmentTwo    = new WarehouseFragment();
        warehouseFragmentThree    = new WarehouseFragment();
        warehouseFragmentFour    = new WarehouseFragment();
        warehouseFragmentFive    = new WarehouseFragment();
        warehouseFragmentSix    = new WarehouseFragment();
        pastFragment    = new PastVideoFragment();
        mFragments.add(newVideoFragment);
        mFragments.add(newVideoGatherFragment);
        mFragments.add(warehouseFragmentOne);
        mFragments.add(warehouseFragmentTwo);
        mFragments.add(warehouseFragmentThree);
        mFragments.add(warehouseFragmentFour);
        mFragments.add(warehouseFragmentFive);
        mFragments.add(warehouseFragmentSix);
        mFragments.add(pastFragment);

        customViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments));
        customViewPager.addOnPageChangeListener(this);
        // A limit equal to the page count, nine, keeps every page alive instead of only the
        // neighbours of the current one.
        customViewPager.setOffscreenPageLimit(mFragments.size());

        indicatorView.setCount(mFragments.size());

        // Built before the onBabyImageGif call below, because that call requests pay-cost data
        // whose 4104 reply is written into this dialog.
        buyVIPDialog = new BuyVIPDialog(this);

        // These margins are always widened by the status-bar height; here there is no full-screen
        // check as in the other screens.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bobyModellingView.getLayoutParams();
        params.setMarginStart(App.getInstance().getStatusHeight() + params.getMarginStart());
        bobyModellingView.setLayoutParams(params);

        ConstraintLayout.LayoutParams paramsTwo = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();
        paramsTwo.setMarginEnd(App.getInstance().getStatusHeight() + paramsTwo.getMarginEnd());
        indicatorView.setLayoutParams(paramsTwo);

        onBabyImageGif();
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            case 7:  // reload the video fragments
                newVideoFragment.initData();
                newVideoGatherFragment.initData();
                break;
            case 8:  // reload the baby head image
                onBabyImageGif();
                break;
        }
    }

    protected void onBabyImageGif() {
        // Guests with no stored token get no head image and no pay-cost request, so the dialog
        // never receives setApiVipData; onVIPDialog sends them to login instead.
        if (!TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
            UserDetailBean bean = (UserDetailBean) SpUtil.getObject(this, "用户/宝贝信息");
            BabyResultBean resultBean = bean.getBabyResult();
            if (resultBean != null) {
                // The image is loaded only when the stored user details carry a baby result.
                ImageLoader.loadImage(this, AppUtils.setBobyHeadurl(resultBean.getHeadUrl(), "2"), modellingGif);
            }

            getPresenter().getPayCost();
        }
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    public void initData() {
        getPresenter().getCheckColumnCoverUrl();
    }

    @Override
    public void onNetWorkData(int code, Object o) {
        switch (code) {
            case 4128: // column cover urls
                List<ColumnCoverBean> beanList = AppUtils.castList(o, ColumnCoverBean.class);
                // The list index picks the page: 0 to 5 go to warehouse pages One to Six. With
                // three entries only One to Three change, and entries past index 5 are ignored.
                for (int i = 0; i < beanList.size(); i++) {
                    ColumnCoverBean coverBean = beanList.get(i);
                    if (i == 0) {
                        warehouseFragmentOne.setDrawableUrl(coverBean.getUrl(), coverBean.getType());
                    } else if (i == 1) {
                        warehouseFragmentTwo.setDrawableUrl(coverBean.getUrl(), coverBean.getType());
                    } else if (i == 2) {
                        warehouseFragmentThree.setDrawableUrl(coverBean.getUrl(), coverBean.getType());
                    } else if (i == 3) {
                        warehouseFragmentFour.setDrawableUrl(coverBean.getUrl(), coverBean.getType());
                    } else if (i == 4) {
                        warehouseFragmentFive.setDrawableUrl(coverBean.getUrl(), coverBean.getType());
                    } else if (i == 5) {
                        warehouseFragmentSix.setDrawableUrl(coverBean.getUrl(), coverBean.getType());
                    }
                }
                break;
            case 4104: // pay cost data
                PayCostBean costBean = (PayCostBean)o;
                buyVIPDialog.setApiVipData(costBean);
                break;
        }
    }

    /**
     * Entry point for showing the VIP dialog. Without a stored token it opens LoginActivity and
     * returns without showing the dialog.
     */
    public void onVIPDialog() {
        if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
            startActivity(LoginActivity.class);
            return;
        }
        buyVIPDialog.show();
    }

    @OnClick({R.id.top_back, R.id.top_right_one, R.id.top_right_two})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_one:
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(UnlockingActivity.class);
                }
                break;
            case R.id.top_right_two:
                // A new LocalVideoDialog is created on each tap.
                LocalVideoDialog localVideoDialog = new LocalVideoDialog(this);
                localVideoDialog.show();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the pager, and passes R.raw.etymqh_29 to
        // App.onButtonMediaPlayer on every page change.
        indicatorView.setSelection(position);
        App.getInstance().onButtonMediaPlayer(R.raw.etymqh_29);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
