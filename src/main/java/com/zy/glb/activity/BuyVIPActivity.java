/*
 * Shows three membership plans (monthly, quarterly, yearly) in a three-column grid, loads their
 * prices from the network and starts an Alipay payment for the chosen plan. initView builds the
 * plans with monthly selected, and initData asks for prices. The reply arrives in onNetWorkData
 * under code 4104 and fills each plan's original and present price. A tap on a plan moves the
 * selection and updates payType and payMoney. The renew button sends those two values to request
 * an order, whose reply (4112) goes to PayHelper, and PayHelper reports back through onSuccess,
 * onFail or onCancel.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareAPI;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.BuyVipAdapter;
import com.zy.glb.bean.AlipayBean;
import com.zy.glb.bean.BuyVipBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * description   :购买会员页面
 */
public class BuyVIPActivity extends ActivityBaseAction implements BaseQuickAdapter.OnItemChildClickListener, NetWorkView, IPayListener{

    @BindView(R.id.top_bar_layout)
    ConstraintLayout topBarLayout;
    @BindView(R.id.tips_copywriting)
    TextView tipsCopywriting;
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.renew_tips)
    TextView renewTips;

    private BuyVipAdapter adapter;
    private List<BuyVipBean> buyVipBeans = new ArrayList<>();
    /**
     * These stay at "3" and "0" until the 4104 reply replaces them, and the renew button sends
     * whatever they hold at that moment.
     */
    private String payType = "3";//默认购买年费会员
    private String payMoney = "0";//默认购买年费价格

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected int getActionBarType() {
        return 2;
    }

    @Override
    public void initView() {
        setDarkMode();
        adapterStatus(topBarLayout);

        List<String> mSpecialUse = Arrays.asList("《用户协议》", "《隐私政策》");
        // The two bracketed agreement titles are handed to AppUtils.setSpan together with six
        // white colour resources.
        AppUtils.setSpan(this, tipsCopywriting, mSpecialUse, new int[]{
                R.color.white, R.color.white, R.color.white, R.color.white, R.color.white, R.color.white});

        recyclerGrid.setLayoutManager(new GridLayoutManager(this,3));
        // The spacing is 12dp between cells, and the column count matches the three-column
        // GridLayoutManager above.
        GridItemDecoration mGridItemDecoration = new GridItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.dp_12), false);
        recyclerGrid.addItemDecoration(mGridItemDecoration);

        // The list order must stay monthly, quarterly, yearly, because onNetWorkData fills prices
        // by index 0, 1 and 2. Each item's last argument is the pay type that the renew button
        // sends.
        buyVipBeans.add(new BuyVipBean(true,"月度会员","到期后自动续费1个月，可随时取消","1"));
        buyVipBeans.add(new BuyVipBean(false,"季度会员","到期后自动续费3个月，可随时取消","2"));
        buyVipBeans.add(new BuyVipBean(false,"年度会员","到期后自动续费一年，可随时取消","3"));
        adapter = new BuyVipAdapter(buyVipBeans);
        recyclerGrid.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        getPresenter().getPayCost();//获取支付费用
    }

    @Override
    public void onNetWorkData(int requestCode, Object object) {
        switch (requestCode){
            case 4104: //获取支付费用
                PayCostBean payCostBean = (PayCostBean) object;
                // With a null reply nothing is updated, so the plans keep no prices and payType
                // and payMoney keep their defaults.
                if (payCostBean!=null){
                    // This matches the monthly item, which was created selected in initView, so
                    // the payment values agree with the highlighted plan.
                    payType = "1";//默认选择第一个，月度会员
                    payMoney = payCostBean.getMonthDisscount();//默认购买月度会员，月度会员优惠价
                    buyVipBeans.get(0).setOriginal_price(payCostBean.getMonthFee());//月度会员原价
                    buyVipBeans.get(0).setPresent_price(payCostBean.getMonthDisscount());//月度会员优惠价
                    buyVipBeans.get(1).setOriginal_price(payCostBean.getQuarterFee());//季度会员原价
                    buyVipBeans.get(1).setPresent_price(payCostBean.getQuarterDisscount());//季度会员优惠
                    buyVipBeans.get(2).setOriginal_price(payCostBean.getAnnualFee());//年度会员原价
                    buyVipBeans.get(2).setPresent_price(payCostBean.getAnnualDisscount());//年度会员优惠
                    // The same list is passed back so the grid redraws with the newly filled
                    // prices.
                    adapter.setNewData(buyVipBeans);
                    renewTips.setText(buyVipBeans.get(0).getContent());
                }
                break;
            case 4112: //支付宝下单
                AlipayBean alipayBean = (AlipayBean) object;
                // The order body from the server goes to PayHelper, which calls this activity's
                // onSuccess, onFail or onCancel once the payment ends.
                PayHelper.getInstance(this)
                        .setAliPay(this, alipayBean.getBody())//阿里支付
                        .setIPayListener(this);
                // This hides the loading indicator that the renew button showed before it sent the
                // order request.
                LoadingUtil.hideLoading();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        App.getInstance().onButtonMediaPlayer();//播放声音
        // Example: tapping position 2 sets payType to "3" and payMoney to the yearly discounted
        // price, and shows the yearly renewal text.
        List<BuyVipBean> data = adapter.getData();
        BuyVipBean buyVipBean = data.get(position);
        renewTips.setText(buyVipBean.getContent());
        payType = buyVipBean.getPay_type();
        payMoney = buyVipBean.getPresent_price();
        // Clearing every flag before setting the tapped one leaves exactly one plan selected in
        // the grid.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
        }
        data.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.renew_btn, R.id.top_back, R.id.vip_invite_btn, R.id.activity_rules})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.renew_btn: //支付续费
                //阿里支付
                LoadingUtil.showLoading(this, "支付请求中...");
                // The request carries the selected plan's present price as money and its pay type
                // code as paytype.
                Map<String, String> params = new ArrayMap<>();
                params.put("money",payMoney);
                params.put("paytype",payType) ;
                ((NetWorkPresenter) getPresenter()).getVipAlipay(params);
                break;
            case R.id.top_back: //返回
                // The activity stack is cleared before HomeActivity starts, so back does not
                // return to this screen.
                App.getInstance().removeAllActivity();
                startActivity(HomeActivity.class);
                finish();
                break;
            case R.id.vip_invite_btn: //邀请好友
                //分享
                new AppShareDialog(this,false).show();
                break;
            case R.id.activity_rules:
                startActivity(WebProActivity.class,"活动规则","https://vip-rules.example/dist/#/activityRule");
                break;
        }
    }

    @Override
    public void onSuccess() {
        Log.d("alipay","支付成功");
        ToastUtils.showToast(this,"支付成功");
        // Posts an event with code 10 on the event bus and then clears the activity stack.
        EventBusUtil.sendEvent(new Event<>(10));
        App.getInstance().removeAllActivity();
        // LockTimeActivity is opened only when NavigationActivity is not in the foreground.
        // Otherwise this activity just finishes.
        if (!AppUtils.isForeground(this, NavigationActivity.class)){
            startActivity(LockTimeActivity.class, "注册/直接购买模式");
        }
        finish();
    }

    @Override
    public void onFail() {
        ToastUtils.showToast(this,"支付失败");
        Log.d("alipay","支付失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(this,"支付取消");
        Log.d("alipay","支付取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so that UMShareAPI can finish share flows started from the share
        // dialog. onDestroy releases it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

}
