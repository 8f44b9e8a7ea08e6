/*
 * Shows the stored baby's decorated room, lets the user restyle it, and saves each choice. Control
 * runs from initView through onBabyImageGif to a baby-detail request. That reply (code 4115) fills
 * bodyRoomInfo, draws the room and then requests the item list. The item reply (4114) sorts items
 * into per-category lists, marks the current suit and pairs matching items into replaceDataList.
 * Replace buttons load a category into DecorateAdapter inside the popup. Item clicks rewrite
 * bodyRoomInfo and send it through babyUpdate, and the save reply (4102) redraws the room from
 * that same local object.
 */
package com.zy.glb.activity;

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
import com.zy.glb.adapter.DecorateAdapter;
import com.zy.glb.adapter.RoomSuitAdapter;
import com.zy.glb.bean.BabyResultBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.RoomToolbarBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.body.BodyBabyUpdate;
import com.zy.glb.contract.PopupWindowDismiss;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.CustomPopWindow;
import com.zy.glb.widget.SpaceItemDecoration;
import com.zy.glb.widget.VoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 奇妙气泡 >> 宝贝气泡及房间了装修页面
 */
public class FavoritesActivity extends ActivityBaseAction implements PopupWindowDismiss, NetWorkView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.top_back)
    VoiceView topBack;
    @BindView(R.id.top_right_one)
    VoiceView topRightImage;
    @BindView(R.id.frame_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.egg_bg)
    ImageView eggBackground;
    @BindView(R.id.video_cover)
    ImageView videoCover;
    @BindView(R.id.ipad_base)
    ImageView ipadBase;

    @BindView(R.id.room_img)
    ImageView wholeImage;
    @BindView(R.id.wall_frame)
    ImageView wallpaperImage;
    @BindView(R.id.painting_imge)
    ImageView paintingImge;
    @BindView(R.id.ipad_imge)
    ImageView ipadImge;
    @BindView(R.id.lamp_imge)
    ImageView lampImge;
    @BindView(R.id.frames_imge)
    ImageView framesImge;
    @BindView(R.id.carpet_imge)
    ImageView carpetImge;
    @BindView(R.id.book_imge)
    ImageView bookImge;
    @BindView(R.id.bucket_imge)
    ImageView bucketImge;
    @BindView(R.id.building_blocks_imge)
    ImageView buildingBlocksImge;
    @BindView(R.id.boby_modelling_gif)
    ImageView modellingGif;

    @BindView(R.id.room_all)
    ConstraintLayout roomAll;

    private CustomPopWindow popWindow;
    private DecorateAdapter adapter;
    private RoomSuitAdapter roomSuitAdapter;

    /**
     * Merged entries built in the 4114 branch: one for each same-colour, same-type pair of a light
     * "1" item and a light "2" item. Their play URLs are joined with "##".
     */
    private List<RoomToolbarBean> replaceDataList;
    private List<RoomToolbarBean> roomSuitList;
    private List<RoomToolbarBean> wallpaperList;
    private List<RoomToolbarBean> frameList;
    private List<RoomToolbarBean> bookList;
    private List<RoomToolbarBean> lampList;
    private List<RoomToolbarBean> ipadList;
    private List<RoomToolbarBean> bucketList;
    private List<RoomToolbarBean> carpetList;
    private List<RoomToolbarBean> buildingBlocksList;

    /**
     * Current room settings, shared by every step. Code 4115 replaces this object, clicks change
     * it in place, and babyUpdate sends it.
     */
    private BodyBabyUpdate bodyRoomInfo = new BodyBabyUpdate();
    /**
     * Light state passed with each stored value to AppUtils.setValueSplit when drawing. The lamp
     * button flips it, and code 4115 overwrites it with the server's value.
     */
    private String lightStart = "1";
    private String babyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorites;
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true makes the base class deliver events to receiveEvent, which lets event
        // code 8 reload the room.
        return true;
    }

    @Override
    public void initView() {
        topBack.setBackgroundResource(R.mipmap.back_theme);
        topRightImage.setBackgroundResource(R.mipmap.shezhi_icon);
        ImageLoader.loadWebPImage(this, R.mipmap.ipad_cover, videoCover);
        ImageLoader.loadWebPImage(this, R.mipmap.ipad_cover_01, ipadBase);

        // 刘海屏适配
        if (AppUtils.isAllScreenDevice(this)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roomAll.getLayoutParams();
            layoutParams.setMarginStart(App.getInstance().getStatusHeight() + layoutParams.getMarginStart());
            roomAll.setLayoutParams(layoutParams);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dip2px(this, 14)));
        // Both adapters start with null data. The suit list is filled by the 4114 reply, and the
        // decorate adapter is filled by a replace button before its popup opens.
        recyclerView.setAdapter(roomSuitAdapter = new RoomSuitAdapter(null));
        roomSuitAdapter.setOnItemClickListener(this);

        popWindow = new CustomPopWindow(this);
        popWindow.setPopupWindowDismiss(this);
        adapter = new DecorateAdapter(null);
        adapter.setOnItemClickListener(this);

        // Runs the first load here, once the views exist.
        onBabyImageGif();
    }

    @Override
    protected void receiveEvent(Event event) {
        // Event code 8 rebuilds everything from scratch, because onBabyImageGif recreates all
        // category lists before asking again.
        if (event.getCode() == 8) onBabyImageGif();
    }

    /**
     * 设置宝贝数据
     */
    private void onBabyImageGif() {
        // Without a stored token nothing loads, and the lists stay null until a later load.
        if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) return;
        LoadingUtil.showLoading(this);
        // Lists are recreated on each load, so a reload cannot append duplicates to the previous
        // results.
        initArrayList();

        // A non-null user object is required here. Without baby data, nothing further is loaded,
        // no request is made and the loading is hidden again.
        UserDetailBean userBean = (UserDetailBean) SpUtil.getObject(this, "用户/宝贝信息");
        if (userBean.getBabyResult() != null) {
            BabyResultBean babyBean = userBean.getBabyResult();
            babyId = babyBean.getBabyId();
            // Math.random() * 2 + 1 lies in [1, 3), so the int cast gives "1" or "2". The stored
            // head URL is passed with it to AppUtils.setBobyHeadurl.
            String headIndex = String.valueOf((int) (Math.random() * 2 + 1));
            String urlStr = babyBean.getHeadUrl();
            String headurl = AppUtils.setBobyHeadurl(urlStr, headIndex);
            ImageLoader.loadImage(this, headurl, modellingGif);

            if (!TextUtils.isEmpty(babyId)) {
                getPresenter().getBabyDetail(babyId);
                // Returning here leaves the loading indicator up. The 4114 branch hides it after
                // the chained requests finish.
                return;
            }
        }
        LoadingUtil.hideLoading();
    }

    private void initArrayList() {
        roomSuitList = new ArrayList<>();
        wallpaperList = new ArrayList<>();
        frameList = new ArrayList<>();
        bookList = new ArrayList<>();
        lampList = new ArrayList<>();
        ipadList = new ArrayList<>();
        bucketList = new ArrayList<>();
        carpetList = new ArrayList<>();
        buildingBlocksList = new ArrayList<>();
        replaceDataList = new ArrayList<>();

    }

    @Override
    public void onNetWorkData(int code, Object object) {
        switch (code) {
            // Baby detail reply. The playlist is requested only after bodyRoomInfo is stored,
            // because the 4114 branch reads its colour to mark the selected suit.
            case 4115:

                bodyRoomInfo = (BodyBabyUpdate) object;
                lightStart = bodyRoomInfo.getLight();
                onBabyInfoLoad(bodyRoomInfo);
                getPresenter().getBabyPlayList();
                break;
            case 4114:
                LoadingUtil.hideLoading();
                List<RoomToolbarBean> listData = (List<RoomToolbarBean>) object;
                List<RoomToolbarBean> lightStartCip = new ArrayList<>();
                List<RoomToolbarBean> lightEndCip = new ArrayList<>();
                // Sorts by light value. "1" and "2" go to the pairing lists, "4" goes to the suit
                // list, and "3" goes to a category chosen by type. Items with any other light, or
                // with an unlisted type, are dropped.
                for (int i = 0; i < listData.size(); i++) {
                    RoomToolbarBean data = listData.get(i);
                    if ("1".equals(data.getLight())) {
                        lightStartCip.add(data);
                    } else if ("2".equals(data.getLight())) {
                        lightEndCip.add(data);
                    } else if ("4".equals(data.getLight())) {
                        // Exactly those suits whose colour equals the saved room colour start out
                        // selected.
                        data.setSelect(bodyRoomInfo.getColour().equals(data.getColour()));
                        roomSuitList.add(data);
                    } else if ("3".equals(data.getLight())) {
                        if ("2".equals(data.getType())) {
                            bucketList.add(data);
                        } else if ("3".equals(data.getType())) {
                            buildingBlocksList.add(data);
                        } else if ("5".equals(data.getType())) {
                            lampList.add(data);
                        } else if ("6".equals(data.getType())) {
                            ipadList.add(data);
                        } else if ("7".equals(data.getType())) {
                            carpetList.add(data);
                        } else if ("8".equals(data.getType())) {
                            frameList.add(data);
                        } else if ("9".equals(data.getType())) {
                            wallpaperList.add(data);
                        } else if ("10".equals(data.getType())) {
                            bookList.add(data);
                        }
                    }
                }

                roomSuitAdapter.setNewData(roomSuitList);

                // Compares every light "1" item with every light "2" item. For example, colour
                // "2", type "9" with URLs A and B yields one entry with colour "2", type "9" and
                // play URL "A##B". Several matches for one item yield several entries.
                for (int i = 0; i < lightStartCip.size(); i++) {
                    RoomToolbarBean data = lightStartCip.get(i);
                    String oneColour = data.getColour();
                    String oneType = data.getType();
                    String onePlayUrl = data.getPlayUrl();
                    for (int j = 0; j < lightEndCip.size(); j++) {
                        RoomToolbarBean dataTwo = lightEndCip.get(j);
                        String twoColour = dataTwo.getColour();
                        String twoType = dataTwo.getType();
                        String twoPlayUrl = dataTwo.getPlayUrl();
                        if (oneColour.equals(twoColour)) {
                            if (oneType.equals(twoType)) {
                                RoomToolbarBean mData = new RoomToolbarBean();
                                mData.setColour(twoColour);
                                mData.setType(twoType);
                                mData.setPlayUrl(String.format("%s##%s", onePlayUrl, twoPlayUrl));
                                replaceDataList.add(mData);
                            }
                        }
                    }
                }

                break;
            case 4102:
                // The save reply does not carry data here. The room is redrawn from the local
                // bodyRoomInfo that was just sent.
                LogUtils.d("装修保存成功~");
                onBabyInfoLoad(bodyRoomInfo);
                break;
        }
    }

    private void onBabyInfoLoad(BodyBabyUpdate bodyRoomInfo) {
        // Each slot's stored value is resolved against lightStart, so a light toggle followed by a
        // redraw can pick different images from the same stored strings.
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getWallpaper(), lightStart), wallpaperImage);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getDraw(), lightStart), paintingImge);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getPad(), lightStart), ipadImge);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getTableLamp(), lightStart), lampImge);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getPhotoFrame(), lightStart), framesImge);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getCarpet(), lightStart), carpetImge);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getBook(), lightStart), bookImge);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getWaterBucket(), lightStart), bucketImge);
        ImageLoader.loadUrlCache(this, AppUtils.setValueSplit(bodyRoomInfo.getBuildBlock(), lightStart), buildingBlocksImge);
    }

    /**
     * 基本点击事件绑定
     */
    @OnClick({R.id.top_back, R.id.top_right_one, R.id.egg_bg, R.id.lamp_btn, R.id.collection_layout})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.top_right_one:
                // Settings, collection and lamp all send a user without a token to LoginActivity
                // instead.
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(UnlockingActivity.class);
                break;
            case R.id.collection_layout:
                App.getInstance().onButtonMediaPlayer(R.raw.etfjipad_20);
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(VideoCollectionActivity.class, babyId);
                break;
            case R.id.lamp_btn:
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // "2" becomes "1", and any other value, including "1" or null, becomes "2". The
                // new state is saved through babyUpdate and drawn when the 4102 reply arrives.
                lightStart = "2".equals(lightStart) ? "1" : "2";
                bodyRoomInfo.setLight(lightStart);
                getPresenter().babyUpdate(bodyRoomInfo);
                break;
            case R.id.egg_bg:
                // Tapping the egg background closes the decorate popup, which then calls
                // onPopupDismiss.
                popWindow.dismiss();
                break;
        }
    }

    @OnClick({2131296781, 2131296773, 2131296779, 2131296776, 2131296778, 2131296780, 2131296774, 2131296775,
            2131296771, 2131296777})
    public void onReplaceClick(View view) {
        // The click sound plays before the token check, so users who are not logged in hear it
        // too.
        App.getInstance().onButtonMediaPlayer(R.raw.etfjst_21);
        if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
            startActivity(LoginActivity.class);
            return;
        }

        switch (view.getId()) {
            case R.id.replace_wallpaper:
                // Each replace button swaps the adapter to a category list from the last 4114
                // reply. The three frame buttons share frameList.
                adapter.setNewData(wallpaperList);
                break;
            case R.id.replace_lamp:
                adapter.setNewData(lampList);
                break;
            case R.id.replace_frame:
            case R.id.replace_frame_two:
            case R.id.replace_frame_there:
                adapter.setNewData(frameList);
                break;
            case R.id.replace_carpet:
                adapter.setNewData(carpetList);
                break;
            case R.id.replace_book:
                adapter.setNewData(bookList);
                break;
            case R.id.replace_bucket:
                adapter.setNewData(bucketList);
                break;
            case R.id.replace_building_blocks:
                adapter.setNewData(buildingBlocksList);
                break;
            case R.id.replace_ipad:
                adapter.setNewData(ipadList);
                break;
        }

        // The adapter data is already replaced, so an open popup shows the new category. Only a
        // closed popup is built again and shown at the bottom.
        if (!popWindow.isShowing()) {
            popWindow.createDecoratePop(this, eggBackground, adapter);
            popWindow.showPopToBtm(getRootView(), 1f);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        App.getInstance().onButtonMediaPlayer(R.raw.etfj_diy_22);
        RoomToolbarBean data = (RoomToolbarBean) adapter.getData().get(position);

        List<RoomToolbarBean> dataList = roomSuitAdapter.getData();
        // Every suit is cleared first, so after a decoration click no suit stays marked.
        for (int i = 0; i < dataList.size(); i++) dataList.get(i).setSelect(false);
        // position only indexes the suit list when the suit list was clicked
        if (adapter == roomSuitAdapter) dataList.get(position).setSelect(true);
        roomSuitAdapter.notifyDataSetChanged();

        String colour = data.getColour();
        // A suit click stores its colour. A single-item click stores "0".
        bodyRoomInfo.setColour(adapter == roomSuitAdapter ? colour : "0");

        // Applies the merged URLs whose colour matches the clicked item. A suit click (light "4")
        // applies every matching type, while an item click applies only its own type. For example,
        // a colour "2" suit sets wallpaper, lamp and the other slots to their colour "2" pairs,
        // each according to its type.
        for (int i = 0; i < replaceDataList.size(); i++) {
            RoomToolbarBean mData = replaceDataList.get(i);
            if (colour.equals(mData.getColour())) {
                if (data.getType().equals(mData.getType()) || "4".equals(data.getLight())) {
                    if ("9".equals(mData.getType())) {
                        bodyRoomInfo.setWallpaper(mData.getPlayUrl());
                    } else if ("4".equals(mData.getType())) {
                        bodyRoomInfo.setDraw(mData.getPlayUrl());
                    } else if ("6".equals(mData.getType())) {
                        bodyRoomInfo.setPad(mData.getPlayUrl());
                    } else if ("5".equals(mData.getType())) {
                        bodyRoomInfo.setTableLamp(mData.getPlayUrl());
                    } else if ("8".equals(mData.getType())) {
                        bodyRoomInfo.setPhotoFrame(mData.getPlayUrl());
                    } else if ("7".equals(mData.getType())) {
                        bodyRoomInfo.setCarpet(mData.getPlayUrl());
                    } else if ("10".equals(mData.getType())) {
                        bodyRoomInfo.setBook(mData.getPlayUrl());
                    } else if ("2".equals(mData.getType())) {
                        bodyRoomInfo.setWaterBucket(mData.getPlayUrl());
                    } else if ("3".equals(mData.getType())) {
                        bodyRoomInfo.setBuildBlock(mData.getPlayUrl());
                    }
                }
            }
        }

        // Sends the changed settings. The room is redrawn when the 4102 reply comes back.
        getPresenter().babyUpdate(bodyRoomInfo);
    }

    @Override
    public void onPopupDismiss() {
        // Resets the egg background's bottom margin to zero when the popup closes.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) eggBackground.getLayoutParams();
        layoutParams.bottomMargin = AppUtils.dip2px(this, 0);
        eggBackground.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected int onMediaPlayer() {
        return 1;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }
}
