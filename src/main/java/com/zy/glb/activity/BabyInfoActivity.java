/*
 * Creates or edits one baby profile. When the intent carries a UserDetailBean with a baby result,
 * the form fields are filled from it. The presenter then fetches the head-image URLs and shows
 * them as pages, and the chosen page sets babyHeadUrl. Pop-up windows fill the gender and birthday
 * fields through onContractClick. Submit sends a save request when babyId is empty and an update
 * request otherwise, and delete asks for confirmation first. Every presenter result comes back
 * through onNetWorkData as a numeric code; the save, update and delete results post Event(1) and
 * close the screen.
 */
package com.zy.glb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.ScalePageAdapter;
import com.zy.glb.bean.BabyResultBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.body.BodyBabyUpdate;
import com.zy.glb.bean.body.BodySaveBaby;
import com.zy.glb.contract.ContractClickListener;
import com.zy.glb.dialog.NormalDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.TimeUtils;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.CustomPopWindow;
import com.zy.glb.widget.ScalePageTransformer;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as the listener for its own pop-ups, pager, presenter results and confirm dialog, so all
 * callbacks share the fields below.
 */
public class BabyInfoActivity extends ActivityBaseAction implements ContractClickListener,
        ViewPager.OnPageChangeListener, NetWorkView, NormalDialog.onBtnClickListener {
    @BindView(R.id.container_pager)
    ViewPager viewPager;
    @BindView(R.id.gender_btn)
    TextView gender;
    @BindView(R.id.birthday_btn)
    TextView birthday;
    @BindView(R.id.nickname_edit)
    EditText nickName;
    @BindView(R.id.del_btn)
    TextView delBtn;

    private CustomPopWindow popWindow;
    private ScalePageAdapter adapter;
    /**
     * An empty babyId selects the save path on submit. babyHeadUrl is the image sent on submit and
     * is kept in step with the selected page by onPageSelected.
     */
    private String babyId, babyHeadUrl;
    private UserDetailBean userDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baby_info;
    }

    @Override
    public void initView() {
        // The 12 dp page margin is converted to pixels.
        viewPager.setPageMargin(AppUtils.dip2px(this, 12));
        viewPager.setPageTransformer(true, new ScalePageTransformer(true));
        viewPager.addOnPageChangeListener(this);
        userDetail = getIntentObject(UserDetailBean.class);
        if (userDetail != null && userDetail.getBabyResult() != null) {
            BabyResultBean babyResult = userDetail.getBabyResult();
            babyId = babyResult.getBabyId();
            nickName.setText(babyResult.getNickName());
            String sex = babyResult.getSex();
            // These labels must match the strings compared on submit. Any other sex value shows
            // "保密" and is sent back as "0".
            gender.setText("1".equals(sex) ? "男孩" : "2".equals(sex) ? "女孩" : "保密");
            birthday.setText(TimeUtils.formattingTime(babyResult.getBirthday()));
            babyHeadUrl = babyResult.getHeadUrl();
            // The delete button is shown only when the loaded baby already has a head URL.
            delBtn.setVisibility(TextUtils.isEmpty(babyResult.getHeadUrl()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The URL list comes back asynchronously as code 4136 in onNetWorkData.
        getPresenter().getBabyHeadurl();
    }

    @Override
    public void onNetWorkData(int code, Object data) {
        switch (code) {
            case 4136:
                List<String> urls = AppUtils.castList(data, String.class);
                // Keeps every page alive. A limit of 0 for an empty list is raised to 1 by
                // ViewPager.
                viewPager.setOffscreenPageLimit(urls.size());
                viewPager.setAdapter(adapter = new ScalePageAdapter(this, urls));
                // A new baby takes the head on screen, page 0, until another page is chosen.
                if (urls.size() != 0 && TextUtils.isEmpty(babyHeadUrl)) babyHeadUrl = urls.get(0);
                if (urls.size() == 0 ||
                        TextUtils.isEmpty(babyHeadUrl))
                    return;
                // split takes a regex, so "\\.webp?" matches ".web" and an optional "p". For
                // "x/a.webp?s=1", split[0] is "x/a".
                String[] split = babyHeadUrl.split("\\.webp?");
                // split drops trailing empty strings, so a URL such as ".webp" yields an empty
                // array and no page is selected.
                if (split.length == 0)
                    return;
                // Select the first page whose url holds the current head url as plain text
                Pattern pattern = Pattern.compile(Pattern.quote(split[0]), Pattern.CASE_INSENSITIVE);
                for (int i = 0; i < urls.size(); i++)
                    if (pattern.matcher(urls.get(i)).find()) {
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                break;
            case 4098:
            case 4102:
                // Save and update results close the loading dialog opened in click, post Event(1)
                // through EventBus and close the screen.
                LoadingUtil.hideLoading();
                EventBusUtil.sendEvent(new Event(1));
                ToastUtils.showToast(this, "保存成功");
                finish();
                break;
            case 4103:
                LoadingUtil.hideLoading();
                EventBusUtil.sendEvent(new Event(1));
                ToastUtils.showToast(this, "删除成功");
                finish();
                break;
        }
    }

    @OnClick({R.id.top_back, R.id.gender_btn, R.id.birthday_btn, R.id.submit_btn, R.id.del_btn})
    public void click(View view) {
        switch (view.getId()) {
            // The chosen gender label comes back through onContractClick with the tv_gender_ok id.
            case R.id.gender_btn:
                popWindow = new CustomPopWindow(this);
                popWindow.createGenderPop(
                        Arrays.asList(
                                getResources().getStringArray(R.array.gender_data)),
                        1, this).showPopToBtm(
                        getRootView(), 0.5f);
                break;
            case R.id.birthday_btn:
                popWindow = new CustomPopWindow(this);
                // The defaults apply when no birthday is shown. The pop-up takes zero-based month
                // and day, so "2019-3-15" opens at year 2019, month index 2, day index 14. The
                // reformatted text must split into three numeric parts, or parsing throws.
                int year = 2017, month = 1, day = 1;
                String birthdayText = birthday.getText().toString();
                if (!TextUtils.isEmpty(birthdayText)) {
                    birthdayText = AppUtils.getStringOrDataTime(birthdayText,
                            "yyyy-M-d");
                    String[] split = birthdayText.split("-");
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                    day = Integer.parseInt(split[2]);
                }
                popWindow.createBirthdayPop(year,
                        month - 1, day - 1, this).showPopToBtm(
                        getRootView(), 0.5f);
                break;
            case R.id.submit_btn:
                // The loading dialog is hidden only in the success branches of onNetWorkData.
                LoadingUtil.showLoading(this, "资料更新中...");
                if (TextUtils.isEmpty(babyId)) {
                    BodySaveBaby request = new BodySaveBaby();
                    // "男孩" maps to "1", "女孩" to "2" and anything else, undisclosed, to "0".
                    request.setSex("男孩".equals(gender.getText().toString()) ? "1" : "女孩".equals(gender.getText().toString()) ? "2" : "0");
                    request.setNickName(nickName.getText().toString());
                    // The birthday is sent as it is shown, in the "year-month-day" form written by
                    // onContractClick.
                    request.setBirthday(birthday.getText().toString());
                    request.setHeadUrl(babyHeadUrl);
                    getPresenter().saveBaby(request);
                } else {
                    BodyBabyUpdate request = new BodyBabyUpdate();
                    request.setBabyId(babyId);
                    request.setBirthday(birthday.getText().toString());
                    request.setNickName(nickName.getText().toString());
                    request.setSex("男孩".equals(gender.getText().toString()) ? "1" : "女孩".equals(gender.getText().toString()) ? "2" : "0");
                    request.setHeadUrl(babyHeadUrl);
                    getPresenter().babyUpdate(request);
                }
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.del_btn:
                // Confirming calls onConfirm, which deletes by babyId; cancelling does nothing.
                new NormalDialog(this)
                        .setTitle("删除宝贝")
                        .setMessage("是否确认删除宝贝信息？")
                        .setCancelText("取消")
                        .setConfirmText("确认")
                        .setOnClickListener(this)
                        .show();
                break;
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        LoadingUtil.showLoading(this, "信息删除中...");
        getPresenter().deleteBabyInfo(babyId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter exists here because pages appear only after the 4136 result creates it; the
        // selected page's URL becomes the head image to submit.
        babyHeadUrl = adapter.getAdapterDate().get(position);
        adapter.setNotifyDataSetChanged(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onContractClick(View view, Object... objects) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // objects[0] is taken as a list of year, month and day strings. They are joined
                // with "-", the same form the birthday click splits.
                List<String> datas = (List<String>) objects[0];
                birthday.setText(String.format("%s-%s-%s", datas.get(0),
                        datas.get(1), datas.get(2)));
                break;
            case R.id.tv_gender_ok:
                // The label is stored as shown, and submit maps it back to "1", "2" or "0".
                gender.setText(String.valueOf(objects[0]));
                break;
        }
    }
}
