/*
 * Shows and edits the user's profile: avatar, nickname, phone, WeChat binding, gender and
 * birthday. Data comes first from the launching intent and then from a userDetail request started
 * in initData. getBindingData copies whichever arrived last into the views. Gender, birthday,
 * avatar and phone changes go through CustomPopWindow popups, whose buttons call back into onClick
 * and onContractClick. Submitting either sends the edited fields straight to userUpdate, or first
 * uploads a newly picked avatar and calls userUpdate from the upload handler. Event-bus messages
 * refresh the phone or reload the details while the screen is open.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.body.BodyUserDetail;
import com.zy.glb.contract.ContractClickListener;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.ImageLoader;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.TimeUtils;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.CustomPopWindow;
import com.zy.glb.widget.NiceImageView;
import com.zy.glb.widget.selector.GlideCacheEngine;
import com.zy.glb.widget.selector.GlideEngine;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class UserInfoActivity extends ActivityBaseAction implements ContractClickListener, View.OnClickListener, Consumer<Boolean>, NetWorkView {

    @BindView(R.id.avatar_image)
    NiceImageView avatarImage;
    @BindView(R.id.nickname_edit)
    EditText nickName;
    @BindView(R.id.number_btn)
    TextView number;
    @BindView(R.id.wx_number)
    TextView wxNumber;
    @BindView(R.id.wx_tips)
    TextView wxTips;
    @BindView(R.id.gender_btn)
    TextView gender;
    @BindView(R.id.birthday_btn)
    TextView birthday;

    /**
     * Holds the most recently opened popup. onClick dismisses it, so its buttons only report here
     * after a popup has been opened.
     */
    private CustomPopWindow popWindow;
    /**
     * Holds which picker the pending permission request should open: "photo" opens the camera, and
     * any other value opens the gallery.
     */
    private String pickerSource;
    /**
     * Local path of the avatar picked in the selector; when null or empty, submit skips the
     * upload.
     */
    private String headUrlFile;

    private UserDetailBean userDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {

        // Intent data fills the screen at once; the userDetail result later replaces it with the
        // server copy.
        userDetail = getIntentObject(UserDetailBean.class);

        getBindingData();
    }

    @Override
    public void initData() {
        getPresenter().userDetail();
    }

    private void getBindingData() {
        if (userDetail != null) {
            ImageLoader.loadImage(this, userDetail.getHeadUrl(), avatarImage);
            nickName.setText(userDetail.getUsername());
            number.setText(AppUtils.getPhoneFullscreen(userDetail.getPhone()));
            String whetherBinWx = userDetail.getWhetherBinWx();
            // A whetherBinWx of "2" shows the unbound labels; any other value, null included,
            // shows them as bound.
            wxTips.setText("2".equals(whetherBinWx) ? "第三方账号" : "微信");
            wxNumber.setText("2".equals(whetherBinWx) ? "未绑定" : "已绑定");
            birthday.setText(TimeUtils.formattingTime(userDetail.getBirthday()));
            String sex = userDetail.getSex();
            // Sex "1" and "2" map to the two gender labels, and anything else shows the
            // undisclosed label, which submit sends back as "0".
            gender.setText("1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "保密");
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            case 2:
                // Event 2 is sent by UpdateNumberActivity with the new number, so only the phone
                // field is refreshed here.
                String phoneNum = (String) event.getData();
                number.setText(AppUtils.getPhoneFullscreen(phoneNum));
                break;
            case 6:
                // Event 6 triggers a full reload from the server.
                getPresenter().userDetail();
                break;
        }
    }

    @Override
    public void onNetWorkData(int tag, Object data) {
        switch (tag) {
            case 4099:
                // The server copy replaces the intent copy and is rendered again.
                userDetail = (UserDetailBean) data;
                getBindingData();
                break;
            case 4100:
                LoadingUtil.hideLoading();
                EventBusUtil.sendEvent(new Event<>(1));
                ToastUtils.showToast(this, "保存成功");
                finish();
                break;

        }
    }

    @OnClick({R.id.top_back, R.id.avatar_btn, R.id.avatar_image, R.id.gender_btn, R.id.birthday_btn, R.id.number_btn, R.id.wx_number, R.id.submit_btn})
    public void click(View view) {
        // Background dim level passed to every popup.
        Float alpha = 0.5f;
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.avatar_image:
            case R.id.avatar_btn:
                App.getInstance().onButtonMediaPlayer();
                popWindow = new CustomPopWindow(this);
                popWindow.createAvatarPop(this).showPopToBtm(getRootView(), alpha);
                break;
            case R.id.gender_btn:
                popWindow = new CustomPopWindow(this);
                List<String> datas = Arrays.asList(getResources().getStringArray(R.array.gender_user_data));
                popWindow.createGenderPop(datas, 2, this).showPopToBtm(getRootView(), alpha);
                break;
            case R.id.birthday_btn:
                popWindow = new CustomPopWindow(this);
                // Start date used when no birthday is shown yet.
                int year = 2017, month = 1, day = 1;
                String dateText = birthday.getText().toString();
                if (!TextUtils.isEmpty(dateText)) {
                    // The shown birthday is converted to year-month-day without padding and then
                    // split. For example, 1990-05-20 becomes 1990-5-20, which gives 1990, 5 and
                    // 20.
                    String formattedDate = AppUtils.getStringOrDataTime(dateText, "yyyy-M-d");
                    String[] split = formattedDate.split("-");
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                    day = Integer.parseInt(split[2]);
                }
                // Month and day are passed zero-based, so the example opens at 1990, 4, 19 and the
                // defaults at 2017, 0, 0.
                popWindow.createBirthdayPop(year, month - 1, day - 1, this).showPopToBtm(getRootView(), alpha);
                break;
            case R.id.number_btn:
                popWindow = new CustomPopWindow(this);
                popWindow.createNumberPop(this).showPopToBtm(getRootView(), alpha);
                break;
            case R.id.wx_number:
                // Null is passed on when details have not loaded yet.
                String whetherBinWx = null;
                if (userDetail != null) {
                    whetherBinWx = userDetail.getWhetherBinWx();
                }
                startActivity(UpdateBindingActivity.class, whetherBinWx);
                break;
            case R.id.submit_btn:
                App.getInstance().onButtonMediaPlayer();
                // Loading opens before either path. It is closed by the 4100 result or by the
                // upload failure message.
                LoadingUtil.showLoading(this, "资料更新中...");
                // With no new avatar, the text fields are sent now and the method returns.
                if (TextUtils.isEmpty(headUrlFile)){
                    BodyUserDetail bodyUserDetail = new BodyUserDetail();
                    bodyUserDetail.setBirthday(birthday.getText().toString());
                    String sex = gender.getText().toString();
                    // Labels map back to codes: the male label to 1, the female label to 2, and
                    // anything else to 0.
                    bodyUserDetail.setSex("男".equals(sex) ? "1" : "女".equals(sex) ? "2" : "0");
                    bodyUserDetail.setUsername(nickName.getText().toString());
                    getPresenter().userUpdate(bodyUserDetail);
                    return;
                }
                // Uploads under a fixed prefix followed by the current milliseconds; the outcome
                // comes back as a message to handler.
                ossFileService(handler).asyncPutImage("android_egg_" + System.currentTimeMillis(), headUrlFile);
                break;
        }
    }

    /**
     * Bound to the main looper so the upload outcome is handled on the UI thread, where the views
     * below can be read.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3://成功
                    String filename = (String) msg.obj;
                    LogUtils.v("图片上传成功：" + filename);
                    // Builds the same fields as the direct path, adding the uploaded name as
                    // headUrl.
                    BodyUserDetail bodyUserDetail = new BodyUserDetail();
                    bodyUserDetail.setBirthday(birthday.getText().toString());
                    String sex = gender.getText().toString();
                    bodyUserDetail.setSex("男".equals(sex) ? "1" : "女".equals(sex) ? "2" : "0");
                    bodyUserDetail.setUsername(nickName.getText().toString());
                    bodyUserDetail.setHeadUrl(filename);
                    getPresenter().userUpdate(bodyUserDetail);
                    break;
                case 4://失败
                    String error = (String) msg.obj;
                    // Failure ends the save here, closing the loading dialog opened by submit.
                    LoadingUtil.hideLoading();
                    ToastUtils.showToast(UserInfoActivity.this, "保存失败");
                    LogUtils.d("图片失败原因：" + error);
                    break;
                case 5://进度
                    int progress = msg.arg1;
                    LogUtils.v("上传进度：" + String.valueOf(progress));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The popup is closed before the chosen action runs.
        popWindow.dismiss();
        switch (view.getId()) {
            case R.id.photo:
                //相机
                App.getInstance().onButtonMediaPlayer();
                // Camera and album both pass through the permission request before a picker opens.
                getPictureSelector("photo");
                break;
            case R.id.album:
                //相册
                App.getInstance().onButtonMediaPlayer();
                getPictureSelector("album");
                break;
            case R.id.update_number:
                startActivity(UpdateNumberActivity.class);
                break;
        }
    }

    @Override
    public void onContractClick(View view, Object... items) {
        switch (view.getId()) {
            case R.id.tv_gender_ok:
                // The gender popup returns the chosen label as its first item.
                gender.setText(String.valueOf(items[0]));
                break;
            case R.id.tv_ok:
                // The birthday popup returns a list of three numbers that are joined with hyphens.
                // For example, 1990, 5 and 20 give 1990-5-20, the same form the birthday click
                // parses.
                List<Integer> currents = (List<Integer>) items[0];
                String birth = String.format("%s-%s-%s", currents.get(0), currents.get(1), currents.get(2));
                birthday.setText(birth);
                break;
        }
    }

    private void getPictureSelector(String type) {
        // Stored so accept, which runs when the permission result arrives, knows which picker to
        // open.
        pickerSource = type;
        // RxPermissions' request emits a single Boolean, true only when all three permissions are
        // granted; accept receives it.
        new RxPermissions(this).request("android.permission.CAMERA"
                , "android.permission.READ_EXTERNAL_STORAGE"
                , "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(this);
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            // "photo" opens the camera with circular cropping. Any other source opens the
            // single-choice gallery, which also offers a camera entry and returns straight after a
            // pick.
            if ("photo".equals(pickerSource)) {
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                        .selectionMode(PictureConfig.SINGLE)
                        .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                        .enableCrop(true)
                        .circleDimmedLayer(true)
                        .rotateEnabled(true)
                        .scaleEnabled(true)
                        .isEnableCrop(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isSingleDirectReturn(true)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .enableCrop(true)
                        .isEnableCrop(true)
                        .isCamera(true)
                        .circleDimmedLayer(true)
                        .rotateEnabled(true)
                        .scaleEnabled(true)
                        .glideOverride(160,160)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

        } else {
            // Any refused permission ends here and no picker opens.
            ToastUtils.showToast(this, "相册权限被拒绝，请重试！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results returned with RESULT_OK are used; a cancel keeps the previous
        // choice.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Reset so that an empty result leaves no path and submit skips the upload.
            headUrlFile = "";
            for (LocalMedia media : result) {
                // Fills in missing image dimensions by reading them from the file.
                if ((media.getWidth() == 0 || media.getHeight() == 0)
                        && PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageSize = MediaUtils.getImageSize(media.getPath());
                    media.setWidth(imageSize.getWidth());
                    media.setHeight(imageSize.getHeight());
                }

                // Prefers the cropped file, then the compressed one, then the original. With
                // several results the last one wins.
                if (media.isCut() && !media.isCompressed()) {
                    headUrlFile = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    headUrlFile = media.getCompressPath();
                } else {
                    headUrlFile = media.getPath();
                }
            }
            LogUtils.v("uri:" + headUrlFile);
            // Previews the chosen file right away; the upload only happens on submit.
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(headUrlFile));
        }
    }
}
