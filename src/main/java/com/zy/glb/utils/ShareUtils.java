/*
 * Shares content to a chosen social platform through the Umeng share SDK, reporting results to the
 * caller's UMShareListener, and asks the system media scanner to index saved images. Web link
 * sharing runs three steps in order: it checks that the WeChat, QQ or Weibo client is installed
 * (showing a toast and stopping if not), requests storage permissions, and builds and sends the
 * share only once they are granted. Video and remote image sharing go straight to the share call.
 * Image references pass through checkImgUrl, and an empty result falls back to a bundled mipmap
 * thumbnail.
 */
package com.zy.glb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.zy.glb.R;

import java.io.File;

public class ShareUtils {

    public static void shareWebLink(final Activity mActivity, final SHARE_MEDIA shareMedia, final UMShareListener umShareListener) {
        // Passes an empty media id, so the shared URL ends in "mediaId=" with no value.
        shareWebLink(mActivity, shareMedia, "", umShareListener);
    }

    public static void shareWebLink(final Activity mActivity, final SHARE_MEDIA shareMedia, String mediaId, final UMShareListener umShareListener) {
        // Appends mediaId to a fixed share page URL and passes a fixed title and description with
        // an empty image, so the thumbnail always falls back to R.mipmap.share_bg.
        shareWebLink(mActivity,shareMedia,"https://share.example/dist/#/share?mediaId="+mediaId,"孵化未来的创造者","3-8岁少儿创造思维启蒙","",umShareListener);
    }

    public static void shareWebLink(final Activity mActivity, final SHARE_MEDIA shareMedia,
                                    String url, String title, String desc, String image,
                                    final UMShareListener umShareListener) {
        // WeChat and WeChat Moments both need the WeChat client. A missing client shows a toast
        // and returns before any permission request, and the listener is never called.
        if((SHARE_MEDIA.WEIXIN == shareMedia || SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia)&&!AppUtils.isWeixinAvilible(mActivity)){
            ToastUtils.showToast(mActivity, "未安装微信");
            return;
        }
        if((SHARE_MEDIA.QQ == shareMedia || SHARE_MEDIA.QZONE == shareMedia)&&!AppUtils.isQQClientAvailable(mActivity)){
            ToastUtils.showToast(mActivity, "未安装QQ");
            return;
        }
        if(SHARE_MEDIA.SINA == shareMedia){
            if(!AppUtils.isSinaInstalled(mActivity)){
                ToastUtils.showToast(mActivity, "未安装微博");
                return;
            }
        }
        // The share is built inside the subscribe callback, so it runs only after the user answers
        // the permission dialog, and this method has already returned by then. For two permissions
        // RxPermissions emits true only when both are granted.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (granted) {
                String img = checkImgUrl(image);
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setDescription(desc);
                // An empty string after checkImgUrl selects the bundled share_bg thumbnail. Any
                // other value is loaded as a URL.
                if(img.isEmpty()){
                    web.setThumb(new UMImage(mActivity, R.mipmap.share_bg));
                }else{
                    web.setThumb(new UMImage(mActivity, img));
                }
                new ShareAction(mActivity).withMedia(web).setPlatform(shareMedia).setCallback(umShareListener).share();
            } else {
                ToastUtils.showToast(mActivity, "读写权限已被拒绝，去设置中打开权限");
            }
        });
    }

    /**
     * Unlike shareWebLink, this does no client-installed check and no permission request before
     * sharing. An empty image falls back to R.mipmap.logo rather than share_bg.
     */
    public static void shareVideo(final Activity mActivity, final SHARE_MEDIA share_media,
                                  String url, String title, String desc, String image,
                                  final UMShareListener umShareListener) {
        String img = checkImgUrl(image);
        UMVideo umVideo = new UMVideo(url);
        umVideo.setTitle(title);
        if(img.isEmpty()){
            umVideo.setThumb(new UMImage(mActivity, R.mipmap.logo));
        }else{
            umVideo.setThumb(new UMImage(mActivity, img));
        }
        umVideo.setDescription(desc);
        new ShareAction(mActivity).withMedia(umVideo).setPlatform(share_media).setCallback(umShareListener).share();
    }
    public static void shareImage(final Activity mActivity, final SHARE_MEDIA share_media,
                                  File imageFile, final UMShareListener umShareListener) {
        // The file itself is the shared image, and a second decode of the same path supplies the
        // thumbnail.
        UMImage image = new UMImage(mActivity, imageFile);
        Bitmap smallBitmap = getSmallBitmap(imageFile.getAbsolutePath());
        UMImage thumb = new UMImage(mActivity, smallBitmap);
        image.setThumb(thumb);
        new ShareAction(mActivity).withMedia(image).setPlatform(share_media).setCallback(umShareListener).share();

    }



    public static void shareNetWorkImage(final Activity mActivity, final SHARE_MEDIA share_media,
                                         String imagepath, final UMShareListener umShareListener) {
        // The same resolved URL is used both as the shared image and as its thumbnail. Only the
        // thumbnail falls back to R.mipmap.logo when the URL is empty.
        String img = checkImgUrl(imagepath);
        UMImage image = new UMImage(mActivity, img);
        if(img.isEmpty()){
            image.setThumb(new UMImage(mActivity, R.mipmap.logo));
        }else{
            image.setThumb(new UMImage(mActivity, img));
        }
        new ShareAction(mActivity).withMedia(image).setPlatform(share_media).setCallback(umShareListener).share();
    }
    /**
     * Empty input and any value starting with "http" (which also covers "https") are returned
     * unchanged. Any other value is treated as a relative path and prefixed with the image host,
     * for example "a/b.png" becomes "img.example/a/b.png".
     */
    private static String checkImgUrl(String img){
        if(!AppTextUtils.isEmpty(img)){
            if(!img.startsWith("http")){
                img = "img.example/"+img;
            }
        }
        return img;

    }

    /**
     * Only requests a media scan of the file's URI so it appears in the gallery; the file is not
     * copied or moved. A null file does nothing and shows no toast.
     */
    public static void saveImgToPhotoAlbum(File imgFile, Context context) {
        if (imgFile != null) {
            Uri uri = Uri.fromFile(imgFile);
            //发送广播通知更新相册
            Intent albumIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(albumIntent);
            ToastUtils.showToast(context, "保存成功");
        }
    }

    /**
     * Sends the same scan broadcast as saveImgToPhotoAlbum but shows no success toast.
     */
    public static void MemeberSaveImgToPhotoAlbum(File imgFile, Context context) {
        if (imgFile != null) {
            Uri uri = Uri.fromFile(imgFile);
            //发送广播通知更新相册
            Intent albumIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(albumIntent);
        }
    }

    private static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills only outWidth and outHeight and returns no bitmap. Its result is
        // unused, since inSampleSize stays at its default.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image takes
        // about 2 MB instead of 4 MB. The pixel dimensions are unchanged.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
