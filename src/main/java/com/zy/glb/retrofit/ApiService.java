/*
 * Declares the server endpoints as Retrofit methods, each returning an RxJava Observable of
 * BaseResult. The BaseResult's type argument is the payload that NetWorkPresenter hands on to the
 * view. Paths are relative, so they resolve against the base URL the Retrofit instance is built
 * with. Form posts use @FormUrlEncoded with @Field or @FieldMap, object bodies go through @Body
 * and the Retrofit converter, and URL parameters use @Query or @QueryMap. The interface is
 * obtained through AppComponent.getAPIService(), and NetWorkPresenter subscribes to each returned
 * Observable.
 */
package com.zy.glb.retrofit;

import com.zy.glb.base.BaseResult;
import com.zy.glb.bean.AlipayBean;
import com.zy.glb.bean.ApkCheckBean;
import com.zy.glb.bean.ColumnCoverBean;
import com.zy.glb.bean.MediaRelevanceBean;
import com.zy.glb.bean.MediaVideoDetail;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.QueryCommentBean;
import com.zy.glb.bean.RoomToolbarBean;
import com.zy.glb.bean.ShareDetailBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.bean.body.BodyBabyUpdate;
import com.zy.glb.bean.body.BodyCommentReply;
import com.zy.glb.bean.body.BodyMediaCollect;
import com.zy.glb.bean.body.BodySaveBaby;
import com.zy.glb.bean.body.BodySaveFeedBack;
import com.zy.glb.bean.body.BodyUserDetail;
import com.zy.glb.bean.body.BodyVideoComment;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    //================================================登陆模块=======================================
    //根据手机号获取登录验证码
    @POST("app/login/sendCode")
    @FormUrlEncoded
    Observable<BaseResult<String>> getLoginVerificationCode(@Field("phone") String phone);

    //手机号码登录
    @POST("app/login/regLogin")
    @FormUrlEncoded
    Observable<BaseResult<String>> getMemberPhoneLogin(@FieldMap Map<String, String> map);

    //微信登陆
    @POST("app/login/wxLogin")
    @FormUrlEncoded
    Observable<BaseResult<String>> getWxLogin(@Field("code") String code);

    //微信自绑定登陆
    @POST("app/login/wxBindLogin")
    @FormUrlEncoded
    Observable<BaseResult<String>> getWxBindLogin(@FieldMap Map<String, String> map);

    //微信个人中心绑定
    @POST("app/login/wxBindThird")
    @FormUrlEncoded
    Observable<BaseResult<String>> getWxBindThird(@Field("code") String code);

    //微信解绑
    @POST("app/login/wxUnbundleThird")
    Observable<BaseResult<String>> getWxUnbundleThird();

    //================================================首页模块========================================
    //检查首个作品状态
    @GET("app/media/checkFirstMedia")
    Observable<BaseResult<VideoDataBean>> getCheckFirstMedia();

    //根据类型栏目第一个作品
    @GET("app/media/checkColumnFirstPast")
    Observable<BaseResult<VideoDataBean>> getColumnFirstPast(@Query("type") String type);

    //================================================用户模块=======================================
    //更新用户信息
    @PUT("user/userUpdate")
    Observable<BaseResult<String>> getUserUpdate(@Body BodyUserDetail bean);

    //获取用户详情
    @GET("user/userDetail")
    Observable<BaseResult<UserDetailBean>> getUserDetail();

    //根据用户名和手机号判断存不存在
    @FormUrlEncoded
    @POST("user/checkPhoneNum")
    Observable<BaseResult<String>> getCheckPhoneNum(@FieldMap Map<String, String> map);

    //================================================宝宝模块=======================================
    //保存宝宝信息
    @POST("baby/saveBaby")
    Observable<BaseResult<String>> getSaveBaby(@Body BodySaveBaby bean);

    //更新宝宝信息
    @PUT("baby/babyUpdate")
    Observable<BaseResult<String>> getBabyUpdate(@Body BodyBabyUpdate bean);

    //根据宝宝编号删除宝宝资料
    @DELETE("baby/deleteBabyByBabyId")
    Observable<BaseResult<String>> getDeleteBabyInfo(@Query("babyId") String babyId);

    //根据ID获取宝宝详情
    @GET("baby/babyDetail")
    Observable<BaseResult<BodyBabyUpdate>> getBabyDetail(@Query("babyId") String id);

    //获取宝宝轮播头像
    @GET("oss/babyHeadurl")
    Observable<BaseResult<List<String>>> getBabyHeadurl();

    //宝宝房播放列表
    @GET("oss/babyPlayList")
    Observable<BaseResult<List<RoomToolbarBean>>> getBabyPlayList();

    //布丁家园根据宝宝编号查看详情
    @GET("baby/babyBoardDetail")
    Observable<BaseResult<String>> getBabyBoardDetail(@Query("babyId") String babyId);

    //================================================作品模块========================================
    //新的合作过作品分页
    @GET("app/media/newCoauthorPastPage/page")
    Observable<BaseResult<VideoBean>> getNewCoauthorPastPage(@QueryMap Map<String, String> map);

    //合作过作品分页
    @GET("app/media/coauthorPastPage/page")
    Observable<BaseResult<VideoBean>> getCoauthorPastPage(@QueryMap Map<String, String> map);

    //栏目过去录制作品分页
    @GET("app/media/columnPastPage/page")
    Observable<BaseResult<VideoBean>> getColumnPast(@QueryMap Map<String, String> map);

    //作品播放详情
    @GET("app/media/mediaDetail")
    Observable<BaseResult<MediaVideoDetail>> getMediaVideoDetail(@QueryMap Map<String, String> map);

    //作品详情分享获取
    @GET("app/media/mediaShareDetail")
    Observable<BaseResult<ShareDetailBean>> getSharedMediaVideoDetail(@Query("mediaId") String mediaId);

    //获取作品封面分类标识
    @GET("app/media/checkColumnCoverUrl")
    Observable<BaseResult<List<ColumnCoverBean>>> getCheckColumnCoverUrl();

    //获取当前作品相关列表信息（相关媒体）
    @GET("app/media/checkMediaRelevanceUrl")
    Observable<BaseResult<List<MediaRelevanceBean>>> getCheckMediaRelevanceUrl(@Query("mediaId") String mediaId);

    //查看可互动作品
    @GET("app/media/mediaPlayPage/page")
    Observable<BaseResult<VideoBean>> getInteractVideo(@QueryMap Map<String, String> map);

    //添加媒体分享统计
    @GET("app/media/checkMediaShareUrl")
    Observable<BaseResult<List<String>>> getCheckMediaShareUrl(@Query("mediaId") String mediaId);

    //宝宝房分享计算
    @GET("app/media/checkBabyRoomCollectUrl")
    Observable<BaseResult<String>> getBabyRoomCollectUrl(@Query("babyId") String babyId);

    //================================================评论模块============================
    //根据用户查询查询评论接口
    @GET("app/commentReply/myProject/page")
    Observable<BaseResult<QueryCommentBean>> getQueryComment(@QueryMap Map<String, String> map);

    //APP新增媒体评论
    @POST("app/commentReply/addMediaComment")
    Observable<BaseResult<String>> getVideoComment(@Body BodyVideoComment bean);

    //新增评论回复
    @POST("app/commentReply/addMediaCommentReply")
    Observable<BaseResult<String>> getCommentReply(@Body BodyCommentReply bean);

    //我收藏的点赞
    @GET("app/commentReply/MediaCollectPage/page")
    Observable<BaseResult<VideoBean>> getMyVideoCollect(@QueryMap Map<String, String> map);

    //媒体点赞收藏
    @POST("app/commentReply/addMediaCollect")
    Observable<BaseResult<String>> getAddMediaCollect(@Body BodyMediaCollect bean);

    //取消收藏功能
    @HTTP(method = "DELETE", path = "app/commentReply/deleteMediaCollect", hasBody = true)
    Observable<BaseResult<String>> getDeleteMediaCollect(@Body BodyMediaCollect bean);

    //================================================布丁支付模块============================
    //支付费用
    @GET("system/getPayCost")
    Observable<BaseResult<PayCostBean>> getPayCost();

    //会员解锁
    @POST("capital/vipAlipay")
    @FormUrlEncoded
    Observable<BaseResult<AlipayBean>> getVipAlipay(@FieldMap Map<String, String> map);

    //================================================其他模块=======================================================
    //获取更新版本信息
    @GET("oss/apkCheck")
    Observable<BaseResult<ApkCheckBean>> getApkCheck(@Query("version") String version);

    //保存回执单
    @POST("user/saveFeedBack")
    Observable<BaseResult<String>> getSaveFeedBack(@Body BodySaveFeedBack bean);
}
