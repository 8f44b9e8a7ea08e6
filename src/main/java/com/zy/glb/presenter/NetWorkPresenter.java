/*
 * Turns each screen request into a call on the shared ApiService and sends the outcome back
 * through the single NetWorkView callback, told apart by an integer tag. Every public method
 * builds an Observable from the service that getAppComponent() supplies and passes it, with its
 * fixed tag, to setSubscribe. That method runs the request on an IO thread and delivers the result
 * on the Android main thread. Results reach the view only while isViewAttached() is true. Most
 * tags get just the payload of a "200" response, five tags get the whole BaseResult, and failures
 * hide the loading indicator and go to the view's onError.
 */
package com.zy.glb.presenter;

import com.zy.glb.App;
import com.zy.glb.base.BasePresenter;
import com.zy.glb.base.BaseResult;
import com.zy.glb.bean.body.BodyBabyUpdate;
import com.zy.glb.bean.body.BodyCommentReply;
import com.zy.glb.bean.body.BodyMediaCollect;
import com.zy.glb.bean.body.BodySaveBaby;
import com.zy.glb.bean.body.BodySaveFeedBack;
import com.zy.glb.bean.body.BodyUserDetail;
import com.zy.glb.bean.body.BodyVideoComment;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class NetWorkPresenter extends BasePresenter<NetWorkView> {
    /**
     * Passes the App up to BasePresenter; getAppComponent(), isViewAttached() and getView() used
     * below are inherited from there.
     */
    public NetWorkPresenter(App app) {
        super(app);
    }

    /**
     * 根据手机号获取登录验证码
     *
     * @param phone
     */
    public void loginVerificationCode(String phone) {
        // Tag 4096 starts the numbering; each public method in this class uses its own fixed tag,
        // and the view's onNetWorkData must switch on these same numbers.
        setSubscribe(getAppComponent().getAPIService().getLoginVerificationCode(phone), 4096);
    }

    /**
     * 手机号码登录
     *
     * @param map
     */
    public void memberPhoneLogin(Map<String, String> map) {
        // Tag 4097 is one of the five that skip the "200" check, so the view receives the whole
        // BaseResult and must read the code and message itself.
        setSubscribe(getAppComponent().getAPIService().getMemberPhoneLogin(map), 4097);
    }

    /**
     * 保存宝宝信息
     *
     * @param bean
     */
    public void saveBaby(BodySaveBaby bean) {
        setSubscribe(getAppComponent().getAPIService().getSaveBaby(bean), 4098);
    }

    /**
     * 获取用户详情
     */
    public void userDetail() {
        setSubscribe(getAppComponent().getAPIService().getUserDetail(), 4099);
    }

    /**
     * 更新用户信息
     *
     * @param bean
     */
    public void userUpdate(BodyUserDetail bean) {
        setSubscribe(getAppComponent().getAPIService().getUserUpdate(bean), 4100);
    }

    /**
     * 根据用户名和手机号判断存不存在
     *
     * @param map
     */
    public void checkPhoneNum(Map<String, String> map) {
        // Raw-result tag 4101: the presenter does not toast a non-200 answer here but hands it to
        // the view as a BaseResult.
        setSubscribe(getAppComponent().getAPIService().getCheckPhoneNum(map), 4101);
    }

    /**
     * 更新宝宝信息
     *
     * @param bean
     */
    public void babyUpdate(BodyBabyUpdate bean) {
        // Shares the getBabyUpdate endpoint with getBabyBoardUpdate; only the tag (4102 here, 4147
        // there) lets the view tell the two callers' responses apart.
        setSubscribe(getAppComponent().getAPIService().getBabyUpdate(bean), 4102);
    }

    /**
     * 布丁家园更新宝宝信息
     *
     * @param bean
     */
    public void getBabyBoardUpdate(BodyBabyUpdate bean) {
        setSubscribe(getAppComponent().getAPIService().getBabyUpdate(bean), 4147);
    }

    /**
     * 根据宝宝编号删除宝宝资料
     *
     * @param id
     */
    public void deleteBabyInfo(String id) {
        setSubscribe(getAppComponent().getAPIService().getDeleteBabyInfo(id), 4103);
    }

    /**
     * 支付费用
     */
    public void getPayCost() {
        setSubscribe(getAppComponent().getAPIService().getPayCost(), 4104);
    }

    /**
     * 微信绑定登陆
     *
     * @param map
     */
    public void wxBindLogin(Map<String, String> map) {
        // Raw-result tag 4105, so the view sees the server's code even on failure.
        setSubscribe(getAppComponent().getAPIService().getWxBindLogin(map), 4105);
    }

    /**
     * 会员解锁
     *
     * @param map
     */
    public void getVipAlipay(Map<String, String> map) {
        // Tags jump from 4105 to 4112 here; the values need not be consecutive, only distinct from
        // every other tag in this class.
        setSubscribe(getAppComponent().getAPIService().getVipAlipay(map), 4112);
    }

    /**
     * 微信登陆
     *
     * @param code
     */
    public void getWxLogin(String code) {
        // Raw-result tag 4113, like memberPhoneLogin, so the view judges this login's outcome from
        // the full result.
        setSubscribe(getAppComponent().getAPIService().getWxLogin(code), 4113);
    }

    /**
     * 宝宝房播放列表
     */
    public void getBabyPlayList() {
        setSubscribe(getAppComponent().getAPIService().getBabyPlayList(), 4114);
    }

    /**
     * 根据ID获取宝宝详情
     *
     * @param id
     */
    public void getBabyDetail(String id) {
        setSubscribe(getAppComponent().getAPIService().getBabyDetail(id), 4115);
    }

    /**
     * 检查首个作品状态
     */
    public void getCheckFirstMedia() {
        setSubscribe(getAppComponent().getAPIService().getCheckFirstMedia(), 4116);
    }

    /**
     * 新的合作过作品分页
     *
     * @param map
     */
    public void getNewCoauthorPastPage(Map<String, String> map) {
        setSubscribe(getAppComponent().getAPIService().getNewCoauthorPastPage(map), 4117);
    }

    /**
     * 合作过作品分页
     * @param map
     */
    public void getCoauthorPastPage(Map<String, String> map) {
        setSubscribe(getAppComponent().getAPIService().getCoauthorPastPage(map), 4118);
    }

    /**
     * 根据用户查询查询评论接口
     *
     * @param map
     */
    public void getQueryComment(Map<String, String> map) {
        setSubscribe(getAppComponent().getAPIService().getQueryComment(map), 4119);
    }

    /**
     * APP新增媒体评论
     *
     * @param bean
     */
    public void getVideoComment(BodyVideoComment bean) {
        setSubscribe(getAppComponent().getAPIService().getVideoComment(bean), 4120);
    }

    /**
     * 新增评论回复
     *
     * @param bean
     */
    public void getCommentReply(BodyCommentReply bean) {
        setSubscribe(getAppComponent().getAPIService().getCommentReply(bean), 4121);
    }

    /**
     * 获取作品封面分类标识
     */
    public void getCheckColumnCoverUrl() {
        setSubscribe(getAppComponent().getAPIService().getCheckColumnCoverUrl(), 4128);
    }

    /**
     * 栏目过去录制作品分页
     *
     * @param map
     */
    public void getColumnPast(Map<String, String> map) {
        setSubscribe(getAppComponent().getAPIService().getColumnPast(map), 4129);
    }

    /**
     * 根据类型栏目第一个作品
     *
     * @param type
     */
    public void getColumnFirstPast(String type) {
        setSubscribe(getAppComponent().getAPIService().getColumnFirstPast(type), 4152);
    }

    /**
     * 作品播放详情
     *
     * @param map
     */
    public void getMediaVideoDetail(Map<String, String> map) {
        setSubscribe(getAppComponent().getAPIService().getMediaVideoDetail(map), 4130);
    }

    /**
     * 子类作品详情与中间作品详情请求一样
     *
     * @param map
     */
    public void getSonVideoDetail(Map<String, String> map) {
        // Sends the same request as getMediaVideoDetail; tag 4150 instead of 4130 routes the reply
        // to a separate branch in the view.
        setSubscribe(getAppComponent().getAPIService().getMediaVideoDetail(map), 4150);
    }

    /**
     * 作品详情分享获取
     *
     * @param id
     */
    public void getSharedMediaVideoDetail(String id) {
        setSubscribe(getAppComponent().getAPIService().getSharedMediaVideoDetail(id), 4146);
    }

    /**
     * 媒体点赞收藏
     *
     * @param bean
     */
    public void getAddMediaCollect(BodyMediaCollect bean) {
        setSubscribe(getAppComponent().getAPIService().getAddMediaCollect(bean), 4131);
    }

    /**
     * 取消收藏功能
     *
     * @param bean
     */
    public void getDeleteMediaCollect(BodyMediaCollect bean) {
        // Sends the BodyMediaCollect as the body of a DELETE request; see the @HTTP declaration in
        // ApiService.
        setSubscribe(getAppComponent().getAPIService().getDeleteMediaCollect(bean), 4132);
    }

    /**
     * 我收藏的点赞
     *
     * @param map
     */
    public void getMyVideoCollect(Map<String, String> map) {
        setSubscribe(getAppComponent().getAPIService().getMyVideoCollect(map), 4133);
    }

    /**
     * 宝宝房分享计算
     *
     * @param babyId
     */
    public void getBabyRoomCollectUrl(String babyId) {
        setSubscribe(getAppComponent().getAPIService().getBabyRoomCollectUrl(babyId), 4134);
    }

    /**
     * 查看可互动作品
     *
     * @param map
     */
    public void getInteractVideo(Map<String, String> map) {
        setSubscribe(getAppComponent().getAPIService().getInteractVideo(map), 4135);
    }

    /**
     * 获取宝宝轮播头像
     */
    public void getBabyHeadurl() {
        setSubscribe(getAppComponent().getAPIService().getBabyHeadurl(), 4136);
    }

    /**
     * 微信个人中心绑定
     *
     * @param code
     */
    public void getWxBindThird(String code) {
        setSubscribe(getAppComponent().getAPIService().getWxBindThird(code), 4137);
    }

    /**
     * 微信解绑
     */
    public void getWxUnbundleThird() {
        setSubscribe(getAppComponent().getAPIService().getWxUnbundleThird(), 4144);
    }

    /**
     * 添加媒体分享统计
     *
     * @param mediaId
     */
    public void getCheckMediaShareUrl(String mediaId) {
        setSubscribe(getAppComponent().getAPIService().getCheckMediaShareUrl(mediaId), 4145);
    }

    /**
     * 布丁家园根据宝宝编号查看详情
     *
     * @param babyId
     */
    public void getBabyBoardDetail(String babyId) {
        // Raw-result tag 4148: the payload is a String, and the view receives it wrapped in the
        // full BaseResult.
        setSubscribe(getAppComponent().getAPIService().getBabyBoardDetail(babyId), 4148);
    }

    /**
     * 相关媒体信息列表
     *
     * @param id
     */
    public void getCheckMediaRelevance(String id) {
        setSubscribe(getAppComponent().getAPIService().getCheckMediaRelevanceUrl(id), 4149);
    }

    /**
     * 获取更新版本信息
     *
     * @param version
     */
    public void getApkCheck(String version) {
        setSubscribe(getAppComponent().getAPIService().getApkCheck(version), 4151);
    }

    /**
     * 保存回执单
     *
     * @param bean
     */
    public void getSaveFeedBack(BodySaveFeedBack bean) {
        setSubscribe(getAppComponent().getAPIService().getSaveFeedBack(bean), 4153);
    }

    /**
     * The generic T only ties the Observable's payload type together; the view receives the
     * payload as Object and must cast it by tag. For example, tag 4099 with code "200" delivers
     * the UserDetailBean from getUserDetail.
     */
    private <T> void setSubscribe(Observable<BaseResult<T>> call, int tag) {
        // subscribeOn puts the request on the IO scheduler so the main thread does not block.
        // observeOn moves onNext, onError and onComplete onto the main thread, which the view,
        // LoadingUtil and ToastUtils calls below rely on.
        call.subscribeOn(Schedulers.io())//在异步线程进行请求网络
                .observeOn(AndroidSchedulers.mainThread())//在主线程显示返回信息
                .subscribe(new Observer<BaseResult<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only logs; the Disposable is not stored anywhere.
                        LogUtils.v("开始");
                    }

                    @Override
                    public void onNext(BaseResult<T> result) {
                        LogUtils.v("请求成功");
                        // If the screen has detached, the result is dropped silently: no view
                        // callback, no toast and no hideLoading.
                        if (isViewAttached()) {
                            // These five tags (memberPhoneLogin, getWxLogin, checkPhoneNum,
                            // wxBindLogin, getBabyBoardDetail) get the whole BaseResult; every
                            // other tag goes through the code check.
                            if (tag != 4097 && tag != 4113 && tag != 4101 && tag != 4105 && tag != 4148) {//当处理成功才往下执行
                                switch (result.getCode()) {
                                    // The code is compared as the string "200"; on a match only
                                    // getData() reaches the view, not the message.
                                    case "200":
                                        getView().onNetWorkData(tag, result.getData());
                                        break;
                                    // Any other code, e.g. "500", ends the request here. The
                                    // loading indicator is hidden and the server's message is
                                    // toasted, and the view gets no onNetWorkData call for that
                                    // tag.
                                    default:
                                        LoadingUtil.hideLoading();
                                        ToastUtils.showToast(getAppComponent().getContext(),result.getMessage());
                                        break;
                                }
                            } else {
                                //这些请求把完整结果交给界面自行判断
                                getView().onNetWorkData(tag, result);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("错误:" + e.getMessage());
                        // The loading indicator is hidden before the attach check, so it is
                        // cleared even when the screen has already gone.
                        LoadingUtil.hideLoading();
                        if (isViewAttached()) {
                            // onError comes from BaseView; it receives the raw Throwable with no
                            // tag, so from this call alone the view cannot tell which request
                            // failed.
                            getView().onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only logs; all delivery happens in onNext.
                        LogUtils.v("请求结束");
                    }
                });
    }
}
