/*
 * Builds bottom popups for an Activity and shows them over its window. A create call inflates a
 * layout into convertView and then initPop installs it with the current external_events value, so
 * a create must run before showPopToBtm; each create replaces the previous content. The gender and
 * birthday pickers pass the chosen LoopView values to a ContractClickListener and then dismiss.
 * Spacer heights come from getNavigationBarHeight, which needs three separate navigation bar
 * checks to agree.
 */
package com.zy.glb.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zy.glb.R;
import com.zy.glb.adapter.DecorateAdapter;
import com.zy.glb.contract.ContractClickListener;
import com.zy.glb.contract.PopupWindowDismiss;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ScreenUtils;
import com.zy.glb.widget.picker.LoopListener;
import com.zy.glb.widget.picker.LoopView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Each create method inflates one bottom popup, sizes its navigation bar spacer and returns this
 * for showPopToBtm. Dismissal restores the window alpha and focus and notifies
 * popupWindowDismiss.
 */
public class CustomPopWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    // 生日选择器的起始年份
    private static final int BIRTH_YEAR = 1940;

    /**
     * Host activity. The constructor takes its window, which showPopToBtm, darkenBackground and
     * onDismiss all change.
     */
    private Activity context;
    private Window window; // 当前的窗口
    private LayoutInflater inflater;
    /**
     * Root of the most recently inflated layout. initPop hands it to setContentView, so it must be
     * assigned first.
     */
    private View convertView = null;
    private int pop_width = WindowManager.LayoutParams.MATCH_PARENT;
    private int pop_height = WindowManager.LayoutParams.WRAP_CONTENT;
    private PopupWindowDismiss popupWindowDismiss;

    /**
     * Feeds both setFocusable and setOutsideTouchable in initPop. Only createDecoratePop sets it
     * to false and nothing sets it back, so later popups from the same instance keep false.
     */
    private boolean external_events = true; // true 会屏蔽事件


    public CustomPopWindow(Activity context) {

        this.context = context;
        this.window = context.getWindow();
        inflater = LayoutInflater.from(context);
    }

    public void setPopupWindowDismiss(PopupWindowDismiss popupWindowDismiss) {
        this.popupWindowDismiss = popupWindowDismiss;
    }

    /**
     * Call only after convertView is set. The transparent background lets outside touches dismiss
     * the popup, and with clipping disabled the popup may extend past the screen edges.
     */
    private void initPop() {
        setContentView(convertView);
        setWidth(pop_width);
        setHeight(pop_height);
        update();
        setFocusable(external_events);
        setOutsideTouchable(external_events);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);
    }

    public CustomPopWindow createAvatarPop(View.OnClickListener listener) {
        convertView = inflater.inflate(R.layout.pop_avatar, null);
        View view = convertView.findViewById(R.id.navigation_bar);
        // The cast requires the navigation_bar spacer's parent to be a LinearLayout. The spacer's
        // height becomes the navigation bar height, or 0 when there is none.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = getNavigationBarHeight(context);
        view.setLayoutParams(layoutParams);
        initPop();
        setAnimationStyle(R.style.pop_window_anim_style);
        // These clicks go only to the caller's listener; the popup does not dismiss itself on
        // them.
        convertView.findViewById(R.id.photo).setOnClickListener(listener);
        convertView.findViewById(R.id.album).setOnClickListener(listener);
        return this;
    }

    public CustomPopWindow createSharePop(View.OnClickListener listener) {
        convertView = inflater.inflate(R.layout.pop_share, null);
        View view = convertView.findViewById(R.id.navigation_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = getNavigationBarHeight(context);
        view.setLayoutParams(layoutParams);
        initPop();
        setAnimationStyle(R.style.pop_window_anim_style);
        // All three share buttons report to the one listener and do not dismiss the popup.
        convertView.findViewById(R.id.qq_share).setOnClickListener(listener);
        convertView.findViewById(R.id.wx_share).setOnClickListener(listener);
        convertView.findViewById(R.id.sina_share).setOnClickListener(listener);
        return this;
    }

    public CustomPopWindow createGenderPop(final List<String> strings, int position, ContractClickListener listener) {
        convertView = inflater.inflate(R.layout.layout_picker_gender, null);
        View view = convertView.findViewById(R.id.navigation_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = getNavigationBarHeight(context);
        view.setLayoutParams(layoutParams);
        initPop();
        setAnimationStyle(R.style.pop_window_anim_style);
        // Clicking the title goes to onClick, which only dismisses.
        convertView.findViewById(R.id.tx_title).setOnClickListener(this);
        LoopView loopView = convertView.findViewById(R.id.loop_data);
        loopView.setArrayList(strings);
        loopView.setNotLoop();
        loopView.setLineSytle(true);

        // position is applied only when the list has entries, and must then be a valid index into
        // strings.
        if (strings.size() > 0) {
            loopView.setCurrentItem(position);
        }
        // Reports the wheel's current value and index, then dismisses, which triggers onDismiss.
        View.OnClickListener okClicklister = v -> {
            listener.onContractClick(v, loopView.getCurrentItemValue(), loopView.getCurrentItem());
            dismiss();
        };

        convertView.findViewById(R.id.tv_gender_ok).setOnClickListener(okClicklister);

        return this;
    }

    /**
     * @param year     年
     * @param month    月
     * @param day      日
     * @param listener 回调
     */
    public CustomPopWindow createBirthdayPop(Integer year, Integer month, Integer day, ContractClickListener listener) {
        convertView = inflater.inflate(R.layout.layout_picker_birthday, null);
        View view = convertView.findViewById(R.id.navigation_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = getNavigationBarHeight(context);
        view.setLayoutParams(layoutParams);
        initPop();
        setAnimationStyle(R.style.pop_window_anim_style);
        convertView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        //年
        Calendar calendar = Calendar.getInstance();
        LoopView loopYear = convertView.findViewById(R.id.loop_year);
        int calendarYear = calendar.get(Calendar.YEAR);
        loopYear.setArrayList(AppUtils.numberList(BIRTH_YEAR, calendarYear - BIRTH_YEAR + 1));
        // Index is year - BIRTH_YEAR, so BIRTH_YEAR itself is index 0 and BIRTH_YEAR + 50 is index
        // 50. A null year selects the current year.
        loopYear.setCurrentItem(year != null ? year - BIRTH_YEAR : calendarYear - BIRTH_YEAR);
        loopYear.setNotLoop();
        //月
        LoopView loopMonth = convertView.findViewById(R.id.loop_month);
        loopMonth.setArrayList(AppUtils.numberList(1, 12));
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
        // A non-null month is used as the index as passed, so 0 selects the first entry, 1. The
        // default subtracts 1 from the current 1-based month to get its index.
        loopMonth.setCurrentItem(month != null ? month : calendarMonth - 1);
        loopMonth.setNotLoop();
        //日
        LoopView loopDay = convertView.findViewById(R.id.loop_day);
        // The day list starts with 31 entries, is cut to the shown month's days below and is
        // rebuilt when the year or month wheel changes.
        loopDay.setArrayList(AppUtils.numberList(1, 31));
        // Same rule as the month: a non-null day is the index itself, and the default is today's
        // day minus 1.
        loopDay.setCurrentItem(day != null ? day : calendar.get(Calendar.DAY_OF_MONTH) - 1);
        LoopListener loopListenerDay = item -> {
            //获取选中年份月份的最大天数
            Calendar calendarCur = Calendar.getInstance();
            // Calendar months are 0-based, so the wheel's 1-based month value is reduced by 1, and
            // the date is set to the 1st.
            calendarCur.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
            // Rolling day 1 back by one wraps within the month without leaving it, landing on its
            // last day: 31 for January, 29 for February of a leap year.
            calendarCur.roll(Calendar.DAY_OF_MONTH, false);
            int maxDay = calendarCur.get(Calendar.DATE);
            //当前年月与初始设置时间年月一致时
            if (calendarCur.get(Calendar.YEAR) == calendarYear && calendarCur.get(Calendar.MONTH) + 1 == calendarMonth) {
                maxDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
            // Read before the list is replaced so the selected index can be restored. The lambda's
            // own item argument is not used.
            int currentItem = loopDay.getCurrentItem();
            loopDay.setArrayList(AppUtils.numberList(1, maxDay));
            // An index at or beyond maxDay is clamped to the last index, maxDay - 1.
            loopDay.setCurrentItem(currentItem >= maxDay ? maxDay - 1 : currentItem);
        };
        loopYear.setListener(item -> {
            Calendar calendarCur = Calendar.getInstance();
            calendarCur.set(Integer.parseInt(loopYear.getCurrentItemValue()), Integer.parseInt(loopMonth.getCurrentItemValue()) - 1, 1);
            // roll changes only the month, so the YEAR read below is still the selected year.
            calendarCur.roll(Calendar.MONTH, false);
            int currentItem = loopMonth.getCurrentItem();
            // In the current year the month list stops at the current month; other years get all
            // 12.
            if (calendarCur.get(Calendar.YEAR) == calendarYear) {
                int curMonth = calendar.get(Calendar.MONTH) + 1;
                loopMonth.setArrayList(AppUtils.numberList(1, curMonth));
            } else {
                loopMonth.setArrayList(AppUtils.numberList(1, 12));
            }
            // After restoring the month index, the day list is rebuilt for the new year and month.
            loopMonth.setCurrentItem(currentItem);
            loopListenerDay.onItemSelect(currentItem);
        });
        loopMonth.setListener(loopListenerDay);
        // Day changes need no follow-up, so the day wheel has no listener.
        loopDay.setListener(null);
        // Runs the day listener once at setup, and its argument 0 is ignored. The month list is
        // not trimmed here, so in the current year it keeps 12 entries until the year wheel fires.
        loopListenerDay.onItemSelect(0);
        View.OnClickListener okClicklister = v -> {
            // Passes the year, month and day wheel values as strings, in that order, then
            // dismisses.
            listener.onContractClick(v, Arrays.asList(loopYear.getCurrentItemValue(), loopMonth.getCurrentItemValue(), loopDay.getCurrentItemValue()));
            dismiss();
        };
        convertView.findViewById(R.id.tv_ok).setOnClickListener(okClicklister);
        return this;
    }

    public CustomPopWindow createNumberPop(View.OnClickListener listener) {
        convertView = inflater.inflate(R.layout.pop_number, null);
        View view = convertView.findViewById(R.id.navigation_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = getNavigationBarHeight(context);
        view.setLayoutParams(layoutParams);
        initPop();
        setAnimationStyle(R.style.pop_window_anim_style);
        // Only this one button is wired, to the caller's listener.
        convertView.findViewById(R.id.update_number).setOnClickListener(listener);
        return this;
    }

    public CustomPopWindow createDecoratePop(Context context, ImageView view, DecorateAdapter mAdapter) {
        convertView = inflater.inflate(R.layout.pop_decorate, null);
        // Set before initPop, so this popup is neither focusable nor outside-touchable; outside
        // touches reach the activity and do not dismiss it.
        external_events = false;
        initPop();
        setAnimationStyle(R.style.pop_window_anim_style);

        RecyclerView mRecyclerContainer = convertView.findViewById(R.id.recycler_grid);
        mRecyclerContainer.setNestedScrollingEnabled(true);
        mRecyclerContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerContainer.setAdapter(mAdapter);

        // Measuring with UNSPECIFIED specs gives the list's natural height before any layout pass.
        mRecyclerContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int h = mRecyclerContainer.getMeasuredHeight();

        // view must sit in a ConstraintLayout. It becomes screen-tall with a bottom margin of h,
        // the list's measured height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight(context);
        layoutParams.bottomMargin = h;
        view.setLayoutParams(layoutParams);
        return this;

    }


    /**
     * Runs on every dismissal, whether from a button, an outside touch or dismiss(). Clearing
     * FLAG_NOT_FOCUSABLE undoes the flag that showPopToBtm set.
     */
    @Override
    public void onDismiss() {
        if (popupWindowDismiss != null) {
            popupWindowDismiss.onPopupDismiss();
        }
        darkenBackground(1.0f);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 背景变暗效果
     *
     * @param bgAlpha
     */
    public void darkenBackground(Float bgAlpha) {
        // bgAlpha must not be null, because the comparison unboxes it. 1.0 removes the dimming;
        // any other value dims the window behind.
        WindowManager.LayoutParams lp = window.getAttributes();
        // lp.alpha sets the opacity of the activity window itself, and takes effect when
        // setAttributes writes lp back.
        lp.alpha = bgAlpha;
        if (bgAlpha == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /**
     * 显示Popludialog
     */
    public void showPopToBtm(View view, Float bgAlpha) {
        // Set on every call, even when the popup is already showing.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Showing and dimming happen only while the popup is hidden, so a repeated call does not
        // show it twice.
        if (!this.isShowing()) {
            CustomPopWindow.isSoftShowingOrClose(context);
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            darkenBackground(bgAlpha);
        }
        // For the decorate popup, system bars hide in sticky immersive mode and the activity
        // window becomes focusable again, since this popup takes no focus.
        if (!external_events) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 软键盘显示时将其关闭
     *
     * @param activity
     */
    public static void isSoftShowingOrClose(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        // 可见区域低于屏幕高度的 2/3 时视为输入法已弹出
        boolean isShow = screenHeight * 2 / 3 > rect.bottom;

        // Example: a decor height of 1800 gives a threshold of 1200, so a visible bottom of 1000
        // counts as shown and 1500 does not.
        if (isShow) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // When the keyboard counts as shown, the activity must have a focused view, whose
            // window token is passed here.
            imm.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the bar height only when all three checks pass: the real display height differs from
     * the usable height, the device is configured for a bar, and the bar takes screen space.
     */
    public int getNavigationBarHeight(Activity activity) {
        // 存在并显示虚拟导航栏时返回其高度，否则返回 0
        if (onNavigationBar()) {
            if (checkDeviceHasNavigationBar(activity)) {
                if (checkHasNavigationBar()) {
                    Resources resources = activity.getResources();
                    // Reads the platform's navigation_bar_height dimension, in pixels.
                    int resourceId = resources.getIdentifier("navigation_bar_height",
                            "dimen", "android");
                    return resources.getDimensionPixelSize(resourceId);
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    private boolean checkHasNavigationBar() {
        boolean hasNavigationBar = false;
        Display display = window.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);
        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        // In landscape, the real display width is compared with the content view's width. In
        // portrait, the visible frame's bottom is compared with the real height; 2214 against 2340
        // means a bar is present.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView
                    .findViewById(android.R.id.content);
            if (realSize.x != contentView.getWidth()) {
                hasNavigationBar = true;
            }
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom != realSize.y) {
                hasNavigationBar = true;
            }
        }
        return hasNavigationBar;
    }

    @SuppressLint({"NewApi", "PrivateApi"})
    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The platform's config_showNavigationBar value is the default. getIdentifier returns 0
        // when it is absent, which leaves false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys property, read by reflection, overrides that value: "1" means
            // no bar and "0" means a bar. Any other value or any exception keeps the resource
            // result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    private boolean onNavigationBar() {
        // From API 17, a real display height that differs from the usable height means something
        // occupies screen space. Older versions assume on-screen keys when there is neither a
        // permanent menu key nor a back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = context.getWindowManager();
            Display d = windowManager.getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            return (realDisplaySize.y != displaySize.y);
        } else {
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return (!menu && !back);
        }
    }
}
