/*
 * Lets the user create a baby profile: an avatar chosen in a ViewPager, a sex toggle, a nickname,
 * and a birthday picked on three LoopView wheels. initView fills the wheels and chains them, so a
 * year change refreshes the month list and a month change refreshes the day list. The presenter's
 * avatar list arrives in onNetWorkData and fills the pager. Paging sets babyHeadUrl. The next step
 * button copies every choice into bodySave and sends it with saveBaby. Back always returns to
 * HomeActivity.
 */
package com.zy.glb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.ModellingPageAdapter;
import com.zy.glb.bean.body.BodySaveBaby;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.ScalePageTransformer;
import com.zy.glb.widget.picker.LoopListener;
import com.zy.glb.widget.picker.LoopView;

import java.util.Calendar;
import java.util.List;

/**
 * 创建宝宝信息
 */
public class BabyRegisterActivity extends ActivityBaseAction implements ViewPager.OnPageChangeListener, View.OnFocusChangeListener, NetWorkView {

    @BindView(R.id.top_bar_layout)
    ConstraintLayout topBarLayout;
    @BindView(R.id.nan_relative)
    RelativeLayout nanRelative;
    @BindView(R.id.nv_relative)
    RelativeLayout nvRelative;
    @BindView(R.id.container_pager)
    ViewPager viewPager;
    @BindView(R.id.loop_year)
    LoopView loopYear;
    @BindView(R.id.loop_month)
    LoopView loopMonth;
    @BindView(R.id.loop_day)
    LoopView loopDay;
    @BindView(R.id.baby_nickname)
    EditText babyNickName;
    @BindView(R.id.baby_tips_image)
    ImageView bobyTipsImage;
    private ModellingPageAdapter adapter;
    private String babyHeadUrl;
    /**
     * MAX_YEAR is static and initView overwrites it with the current year, so every instance
     * shares that value after the first setup.
     */
    private static int MAX_YEAR = 2100;
    private static int MIN_YEAR = 1940;
    /**
     * The month and day values are wheel indices, not calendar numbers. selectDay copies
     * selectMonth when the field is set, so both start at 0, meaning month 1 and day 1.
     */
    private Integer selectYear = 2016, selectMonth = 0, selectDay = selectMonth;
    private BodySaveBaby bodySave = new BodySaveBaby();

    @Override
    protected int getActionBarType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_register;
    }

    @Override
    public void initView() {
        // The activity is registered with App so that App.removeAllActivity, called from
        // BindingActivity, can close it later.
        App.getInstance().addActivity(this);
        //沉浸式状体栏 黑色字体
        setDarkMode();//底层暗色
        adapterStatus(topBarLayout);
        babyNickName.setOnFocusChangeListener(this);
        viewPager.setPageMargin(AppUtils.dip2px(this, 10));
        viewPager.setPageTransformer(true, new ScalePageTransformer(true));
        viewPager.addOnPageChangeListener(this);
        //设置年
        Calendar calendar = Calendar.getInstance();
        final List<String> listYear, listMonth, listDay;

        MAX_YEAR = calendar.get(Calendar.YEAR);
        // The second argument is an entry count: the current year minus 1940, plus 1. This makes
        // the wheel run from MIN_YEAR up to the current year.
        listYear = AppUtils.numberList(MIN_YEAR, MAX_YEAR - MIN_YEAR + 1);
        loopYear.setArrayList(listYear);
        // With the initial selectYear of 2016 this passes 2016 - 1940 = 76.
        loopYear.setCurrentItem(null != selectYear ? selectYear - MIN_YEAR : MAX_YEAR - MIN_YEAR);
        loopYear.setNotLoop();
        //设置月份
        listMonth = AppUtils.numberList(1, 12);
        loopMonth.setArrayList(listMonth);
        loopMonth.setCurrentItem(null != selectMonth ? selectMonth : calendar.get(Calendar.MONTH));
        loopMonth.setNotLoop();
        //设置天数
        listDay = AppUtils.numberList(1, 31);
        loopDay.setArrayList(listDay);
        loopDay.setCurrentItem(null != selectDay ? selectDay : calendar.get(Calendar.DAY_OF_MONTH) - 1);
        //添加监听事件
        LoopListener listenerDay = item -> {
            Calendar picked = Calendar.getInstance();
            // The selected month text is 1-based, so 1 is subtracted for Calendar. The day is set
            // to 1 so the roll below starts from the first day of the month.
            picked.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
            // Rolling DATE down from day 1 wraps to the month's last day without changing the
            // month or year. For February 2016 this gives 29, for April it gives 30.
            picked.roll(Calendar.DATE, false);
            //计算年月  能到达的最大天
            int maxDays = picked.get(Calendar.DAY_OF_MONTH);
            //判断是否为最顶端 年 月
            if (picked.get(Calendar.YEAR) == MAX_YEAR && (picked.get(Calendar.MONTH) + 1) == (calendar.get(Calendar.MONTH) + 1))
                maxDays = calendar.get(Calendar.DAY_OF_MONTH);

            int current = loopDay.getCurrentItem();
            List<String> list = AppUtils.numberList(1, maxDays);
            loopDay.setArrayList(list);
            // current is an item index. At or above maxDays it is moved to maxDays - 1, so index 30
            // with maxDays 28 becomes 27.
            if (current >= maxDays)
                current = maxDays - 1;

            loopDay.setCurrentItem(current);
        };
        // After a year change, this listener limits the month wheel in the current year to months
        // up to the present one. It then rebuilds the day wheel.
        LoopListener loopListenerMonth = item -> {
            Calendar picked = Calendar.getInstance();
            picked.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
            // Rolling MONTH changes only the month field and never the year, so the year test
            // below sees the picked year.
            picked.roll(Calendar.MONTH, false);
            //计算当前月份
            int month = loopMonth.getCurrentItem();
            //判断是否为最顶端 年
            if (picked.get(Calendar.YEAR) == MAX_YEAR) {
                List<String> list = AppUtils.numberList(1, (calendar.get(Calendar.MONTH) + 1));
                loopMonth.setArrayList(list);

            } else {
                List<String> list = AppUtils.numberList(1, 12);
                loopMonth.setArrayList(list);
            }
            loopMonth.setCurrentItem(month);
            // The argument is ignored by listenerDay; the call just recomputes the days for the
            // new year and month.
            listenerDay.onItemSelect(month);
        };

        // The chain runs year, then month, then day. The day wheel has no listener because nothing
        // depends on it.
        loopYear.setListener(loopListenerMonth);
        loopMonth.setListener(listenerDay);
        loopDay.setListener(null);
        // Runs the day calculation once at start, so the initial list fits the initial year and
        // month instead of a fixed 31.
        listenerDay.onItemSelect(0);
        //默认设置为男孩
        bodySave.setSex("1");
    }

    @Override
    public void initData() {
        // The avatar URLs come back through onNetWorkData with code 4136.
        getPresenter().getBabyHeadurl();
    }

    @Override
    public void onNetWorkData(final int code, Object data) {
        if (code == 4098) {
            // This hides the loading indicator shown by the next step button and opens
            // BuyVIPActivity.
            LoadingUtil.hideLoading();
            startActivity(BuyVIPActivity.class);

        } else if (code == 4136) {
            List<String> heads = AppUtils.castList(data, String.class);
            // The first avatar is used only if none was chosen yet. With an empty list babyHeadUrl
            // stays null, and null is what saveBaby receives.
            if (0 != heads.size())
                if (TextUtils.isEmpty(babyHeadUrl)) babyHeadUrl = heads.get(0);


            // An offscreen limit equal to the list size keeps every avatar page created, so side
            // pages show while scrolling.
            viewPager.setOffscreenPageLimit(heads.size());//矫正下图片的滑动范围
            viewPager.setAdapter(adapter = new ModellingPageAdapter(this, heads));

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tip image shows only once the nickname field loses focus while still empty.
        bobyTipsImage.setVisibility(!hasFocus && TextUtils.isEmpty(babyNickName.getText()) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.top_back, R.id.nan_relative, R.id.nextstep, R.id.nv_relative})
    public void click(View v) {
        switch (v.getId()) {
            //返回
            case R.id.top_back:
                onBackPressed();
                break;
            //点击男孩
            case R.id.nan_relative:
                // Highlighting one option and clearing the other keeps just one sex shown as
                // selected, matching bodySave.
                nanRelative.setBackgroundResource(R.drawable.bg_ffffff_40);
                nvRelative.setBackgroundResource(R.color.transparent);
                bodySave.setSex("1");
                App.getInstance().onButtonMediaPlayer(R.raw.app_ty_31);
                break;
            //点击女孩
            case R.id.nv_relative:
                nvRelative.setBackgroundResource(R.drawable.bg_ffffff_40);
                nanRelative.setBackgroundResource(R.color.transparent);
                bodySave.setSex("2");
                App.getInstance().onButtonMediaPlayer(R.raw.app_ty_31);
                break;
            //下一页
            case R.id.nextstep:
                //判断昵称是否为空
                if (TextUtils.isEmpty(babyNickName.getText())) {
                    ToastUtils.showToast(this, "宝贝昵称不能为空");

                } else {
                    LoadingUtil.showLoading(this, "数据上传中...");
                    bodySave.setNickName(babyNickName.getText().toString());
                    // The birthday is built from the wheel texts. Values 2016, 3 and 5 give
                    // "2016-3-5".
                    bodySave.setBirthday(String.format("%s-%s-%s", loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue()));
                    bodySave.setHeadUrl(babyHeadUrl);

                    getPresenter().saveBaby(bodySave);

                }
                break;

            default:
                break;
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {//拿到当前选择的图片
        // adapter is created only when the 4136 response arrives, so this depends on that response
        // coming before any page change.
        babyHeadUrl = adapter.getAdapterDate().get(position);
        adapter.setNotifyDataSetChanged(position);//点亮当前背景

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // The top back button also calls this method, so both ways out open HomeActivity and
        // finish this screen.
        startActivity(HomeActivity.class);
        finish();
        super.onBackPressed();

    }
}
