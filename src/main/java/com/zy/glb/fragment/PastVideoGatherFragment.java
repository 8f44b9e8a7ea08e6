/*
 * Shows a cover-flow carousel of past videos and keeps a VIP purchase dialog filled with pricing.
 * initData asks the presenter for pay-cost data and for page 1 of 20 entries. Replies arrive in
 * onNetWorkData, are told apart by action code, and either fill the adapter or hand pricing to the
 * dialog. Both the adapter and the dialog are created in initView, and onNetWorkData uses them
 * without null checks.
 */
package com.zy.glb.fragment;

import butterknife.BindView;

import com.zy.glb.R;
import com.zy.glb.action.FragmentBaseAction;
import com.zy.glb.adapter.FlowViewAdapter;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.presenter.NetWorkPresenter;
import com.zy.glb.widget.coverflow.RecyclerCoverFlow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Deprecated
public class PastVideoGatherFragment extends FragmentBaseAction implements NetWorkView {

    @BindView(R.id.coverflow)
    RecyclerCoverFlow coverFlow;
    private FlowViewAdapter adapter;
    private BuyVIPDialog buyVIPDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_past_video_gather;
    }

    @Override
    public void initData() {
        getPresenter().getPayCost();
        Map<String, String> map = new HashMap<>();
        // The request is for page 1 with 20 items; all map values are sent as strings.
        map.put("page", "1");
        map.put("size", "20");
        ((NetWorkPresenter)getPresenter()).getCoauthorPastPage(map);
    }

    @Override
    public void initView() {
        buyVIPDialog = new BuyVIPDialog(Objects.requireNonNull(getContext()));
        coverFlow.setLoop();
        coverFlow.set3DItem(true);
        // The adapter starts without data; items arrive later with the action 4118 reply.
        coverFlow.setAdapter(adapter = new FlowViewAdapter(null));
    }

    @Override
    public void onNetWorkData(int ACTION, Object apidata) {
        // The 4118 reply carries a VideoBean whose list replaces the adapter contents; a null
        // reply leaves the carousel unchanged.
        if (ACTION == 4118) {
            VideoBean data = (VideoBean) apidata;
            if (data != null) {
                List<VideoDataBean> item = data.getData();
                adapter.setNewData(item);
            }
        } else if (ACTION == 4104) {
            // The 4104 reply carries pricing for the dialog, which initView must already have
            // created.
            PayCostBean payCostBean = (PayCostBean) apidata;
            buyVIPDialog.setApiVipData(payCostBean);
        }
    }
}
