/*
 * Shows the membership screen: three plan cards in a three-column grid, the current membership
 * status, and a subscribe button that requests an Alipay order for the chosen plan. initView
 * builds the cards and shows status from the UserDetailBean passed in the Intent. initData asks
 * the presenter for fresh user details and plan prices, which come back through onNetWorkData
 * keyed by a numeric type. Tapping a card sets payType and payMoney, which the renew click sends
 * to getVipAlipay. The order reply starts payment through PayHelper, and the IPayListener
 * callbacks report the outcome, reloading user details on success.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.VipAdapter;
import com.zy.glb.bean.AlipayBean;
import com.zy.glb.bean.BuyVipBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.contract.IPayListener;
import com.zy.glb.dialog.AppShareDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.presenter.NetWorkPresenter;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.GridItemDecoration;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.PayHelper;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.FontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VIPActivity extends ActivityBaseAction implements BaseQuickAdapter.OnItemChildClickListener, IPayListener, NetWorkView {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.tips_copywriting)
    TextView tipsCopywriting;
    @BindView(R.id.renew_tips)
    TextView renewTips;
    @BindView(R.id.renew_btn)
    TextView renewBtn;
    @BindView(R.id.tips_timer)
    TextView tipsTimer;
    @BindView(R.id.vip_time)
    FontTextView vipTime;
    /**
     * Grid adapter over buyVipBeans; the same list instance is handed back to it after prices
     * arrive.
     */
    private VipAdapter adapter;
    private UserDetailBean userDetail;
    /**
     * Holds three plans in a fixed order: monthly, quarterly, yearly. onNetWorkData writes prices
     * by index 0 to 2, so reordering or removing an entry breaks that mapping.
     */
    private List<BuyVipBean> buyVipBeans = new ArrayList<>();
    /**
     * Sent as paytype and money when renew is tapped; these defaults are what go out if renew is
     * tapped before the price reply or any card selection.
     */
    private String payType = "3";
    private String payMoney = "0";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so that the share dialog opened from the invite
        // button receives its callback; onDestroy releases the SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void initView() {
        topTitle.setText("会员");
        // Text fragments for the agreement note; AppUtils.setSpan colours each fragment with the
        // entry of colors at the same position.
        List<String> stringList = Arrays.asList("确认购买后，将向您的", "支付宝", "账户收款。您可以在", "支付宝", "的账户设置中取消订阅。", "《用户协议》", "、", "《隐私政策》", "。");
        int[] colors = {R.color.color_b9b9b9, R.color.color_7e7e7e, R.color.color_b9b9b9, R.color.color_7e7e7e,
                R.color.color_b9b9b9, R.color.color_00c5ff, R.color.color_b9b9b9,
                R.color.color_00c5ff, R.color.color_b9b9b9, R.color.color_00c5ff,
                R.color.color_b9b9b9};
        AppUtils.setSpan(this, tipsCopywriting, stringList, colors);
        recyclerGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with dp_12 spacing, matching the three plan cards.
        GridItemDecoration decoration = new GridItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.dp_12), false);
        recyclerGrid.addItemDecoration(decoration);
        // The first card starts selected; case 4104 later sets payType to "1" and payMoney to this
        // card's discount price to match it.
        buyVipBeans.add(new BuyVipBean(true, "月度会员", "到期后自动续费1个月，可随时取消", "1"));
        buyVipBeans.add(new BuyVipBean(false, "季度会员", "到期后自动续费3个月，可随时取消", "2"));
        buyVipBeans.add(new BuyVipBean(false, "年度会员", "到期后自动续费一年，可随时取消", "3"));
        recyclerGrid.setAdapter(adapter = new VipAdapter(buyVipBeans));
        adapter.setOnItemChildClickListener(this);
        // Status is shown at once from the bean passed in the Intent, if there is one; case 4099
        // repeats the same four updates when fresh details arrive, so both places must change
        // together.
        userDetail = getIntentObject(UserDetailBean.class);
        if (userDetail != null) {
            tipsTimer.setText("1".endsWith(userDetail.getIsVip()) ? "我的会员到期日：" : "加入会员体验更多内容");
            vipTime.setText(AppUtils.getStringOrDataTime(userDetail.getVipTime(), "yyyy-MM-dd"));
            vipTime.setVisibility("1".endsWith(userDetail.getIsVip()) ? View.VISIBLE : View.GONE);
            renewBtn.setText("1".endsWith(userDetail.getIsVip()) ? "立即续费" : "立即订阅");
        }
    }

    @Override
    public void initData() {
        // Results arrive later through onNetWorkData: user details as type 4099 and prices as type
        // 4104.
        getPresenter().userDetail();
        getPresenter().getPayCost();
    }


    @Override
    public void onNetWorkData(int type, Object data) {
        switch (type) {
            // Alipay order info
            case 4112:
                // Builds the Alipay payment from the order body and registers this activity for
                // the outcome, then hides the loading indicator that the renew click showed.
                AlipayBean bean = (AlipayBean) data;
                PayHelper.getInstance(this).setAliPay(this, bean.getBody()).setIPayListener(this);
                LoadingUtil.hideLoading();
                break;
            // VIP prices
            case 4104:
                PayCostBean payCostBean = (PayCostBean) data;
                // Resets the pending payment to the monthly plan, then fills each card's original
                // and discounted price by fixed index.
                if (payCostBean != null) {
                    payType = "1";
                    payMoney = payCostBean.getMonthDisscount();
                    buyVipBeans.get(0).setOriginal_price(payCostBean.getMonthFee());
                    buyVipBeans.get(0).setPresent_price(payCostBean.getMonthDisscount());
                    buyVipBeans.get(1).setOriginal_price(payCostBean.getQuarterFee());
                    buyVipBeans.get(1).setPresent_price(payCostBean.getQuarterDisscount());
                    buyVipBeans.get(2).setOriginal_price(payCostBean.getAnnualFee());
                    buyVipBeans.get(2).setPresent_price(payCostBean.getAnnualDisscount());
                    // The same list is passed back, so setNewData only refreshes the grid; the tip
                    // shows the first plan's description.
                    adapter.setNewData(buyVipBeans);
                    renewTips.setText(buyVipBeans.get(0).getContent());
                }
                break;
            // User details
            case 4099:
                // Replaces the Intent copy so the status reflects the server; this also runs after
                // a successful payment, which reloads details.
                userDetail = (UserDetailBean) data;
                tipsTimer.setText("1".endsWith(userDetail.getIsVip()) ? "我的会员到期日：" : "加入会员体验更多内容");
                vipTime.setText(AppUtils.getStringOrDataTime(userDetail.getVipTime(), "yyyy-MM-dd"));
                vipTime.setVisibility("1".endsWith(userDetail.getIsVip()) ? View.VISIBLE : View.GONE);
                renewBtn.setText("1".endsWith(userDetail.getIsVip()) ? "立即续费" : "立即订阅");
                break;
        }
    }

    @OnClick({R.id.top_back, R.id.renew_btn, R.id.vip_invite_btn, R.id.activity_rules})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.renew_btn:
                // The loading indicator stays visible until the Alipay order reply hides it in
                // case 4112.
                LoadingUtil.showLoading(this, "正在确认订单，请稍等...");
                Map<String, String> map = new ArrayMap<>();
                map.put("money", payMoney);
                map.put("paytype", payType);
                ((NetWorkPresenter) getPresenter()).getVipAlipay(map);
                break;
            case R.id.vip_invite_btn:
                new AppShareDialog(this, false).show();
                break;
            case R.id.activity_rules:
                startActivity(WebProActivity.class, "活动规则", "https://app.example/dist/#/activityRule");
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        App.getInstance().onButtonMediaPlayer();
        List<BuyVipBean> data = adapter.getData();
        renewTips.setText(data.get(position).getContent());
        payType = data.get(position).getPay_type();
        payMoney = data.get(position).getPresent_price();
        // Every card is cleared first so only the tapped one stays selected; notifyDataSetChanged
        // then redraws all three.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
        }
        data.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
        Log.d("alipay", "支付成功");
        // Posts events with codes 1 and 7 for other listeners, then reloads user details so status
        // and expiry date update through case 4099.
        EventBusUtil.sendEvent(new Event<>(1));
        EventBusUtil.sendEvent(new Event<>(7));
        getPresenter().userDetail();
        ToastUtils.showToast(this, "支付成功");
    }

    @Override
    public void onFail() {
        // Failure and cancel only notify the user; the chosen plan is kept, so renew can be tapped
        // again.
        ToastUtils.showToast(this, "支付失败");
        Log.d("alipay", "支付失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(this, "支付取消");
        Log.d("alipay", "支付取消");
    }
}
