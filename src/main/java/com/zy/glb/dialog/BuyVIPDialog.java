/*
 * Offers three membership plans in a three-column grid and routes the purchase tap either to login
 * or to the unlocking screen. initView builds the month, quarter and year plans in that order, and
 * setApiVipData later fills in their prices by those indexes. Plan taps move the single selection
 * and update the renewal tip. show creates and configures a MediaPlayer, and dismiss releases it,
 * so the two are used as a pair.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.R;
import com.zy.glb.activity.LoginActivity;
import com.zy.glb.activity.UnlockingActivity;
import com.zy.glb.adapter.BuyVipDialogAdapter;
import com.zy.glb.bean.BuyVipBean;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.GridItemDecoration;
import com.zy.glb.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyVIPDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private Context context;
    private View convertView;
    private TextView renewTips;//选择会员续费方案处
    /**
     * Indexes 0, 1 and 2 are the monthly, quarterly and annual plans, and setApiVipData depends on
     * that order.
     */
    private List<BuyVipBean> buyVipBeans = new ArrayList<>();
    private BuyVipDialogAdapter adapter;
    private MediaPlayer mediaPlayer;

    public BuyVIPDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }


    /**
     * 以不获取焦点的方式显示对话框，并设置沉浸式的系统栏标志。
     */
    @Override
    public void show() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        //初始化音频对象并为其配置相关属性
        mediaPlayer = new MediaPlayer();
        // A new player is built on every show. dismiss releases it.
        AppUtils.setMediaPlayer(context, mediaPlayer, R.raw.unlocking);
    }

    /**
     * 构建会员购买控件
     */
    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.view_dialog_buy_vip, null);
        convertView.findViewById(R.id.close_btn).setOnClickListener(this);
        renewTips = convertView.findViewById(R.id.renew_tips);
        convertView.findViewById(R.id.renew_btn).setOnClickListener(this);
        RecyclerView recyclerView = convertView.findViewById(R.id.recycler_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(3, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12), false));
        // The monthly plan starts selected, matching the tip that setApiVipData shows first.
        buyVipBeans.add(new BuyVipBean(true, "月度会员", "到期后自动续费1个月，可随时取消", "1"));
        buyVipBeans.add(new BuyVipBean(false, "季度会员", "到期后自动续费3个月，可随时取消", "2"));
        buyVipBeans.add(new BuyVipBean(false, "年度会员", "到期后自动续费一年，可随时取消", "3"));
        adapter = new BuyVipDialogAdapter(buyVipBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * A null argument changes nothing. Otherwise each plan gets its original and discounted price
     * by fixed index, the grid is refreshed, and the tip is reset to the monthly plan's content
     * while the current selection is left as it is.
     */
    public void setApiVipData(PayCostBean apiVipData) {
        if (apiVipData != null) {
            buyVipBeans.get(0).setOriginal_price(apiVipData.getMonthFee());
            buyVipBeans.get(0).setPresent_price(apiVipData.getMonthDisscount());
            buyVipBeans.get(1).setOriginal_price(apiVipData.getQuarterFee());
            buyVipBeans.get(1).setPresent_price(apiVipData.getQuarterDisscount());
            buyVipBeans.get(2).setOriginal_price(apiVipData.getAnnualFee());
            buyVipBeans.get(2).setPresent_price(apiVipData.getAnnualDisscount());
            adapter.setNewData(buyVipBeans);
            renewTips.setText(buyVipBeans.get(0).getContent());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // This list is the one the adapter holds, so the flags changed here are what the grid
        // draws.
        List<BuyVipBean> data = adapter.getData();
        renewTips.setText(data.get(position).getContent());
        // All flags are cleared before the tapped plan is set, so exactly one plan stays selected.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
        }
        data.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(convertView);
        setCancelable(false);//点击返回键Dialog不能取消
        setCanceledOnTouchOutside(false);//点击空白处dialog不能取消
    }


    /**
     * 按钮事件响应
     */
    @Override
    public void onClick(View v) {
        // Any click other than close counts as a purchase tap. With no stored token, LoginActivity
        // opens and the dialog stays up. Otherwise UnlockingActivity opens in "购买会员模式" and the
        // dialog closes.
        if (v.getId() != R.id.close_btn) {
            if (TextUtils.isEmpty(SpUtil.getString(context, "token存储"))) {
                AppUtils.startActivity(context, LoginActivity.class);
            } else {//已登录时以购买会员模式跳转到开锁界面
                AppUtils.startActivity(context, UnlockingActivity.class, "购买会员模式");
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nulling the player after release stops a second dismiss from releasing it again.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
