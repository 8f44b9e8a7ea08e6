/*
 * Comment page for one media item: comments sit in a two-column staggered grid, loaded 20 per
 * page, with a popup input for posting a new comment or a reply. Intent extras at indexes 0 to 3
 * give mediaId, babyId, babyName and babyHeadUrl. Tapping a comment or reply sets commentId, and
 * pressing send in the popup posts a reply when commentId is non-empty and a new comment
 * otherwise. Presenter replies arrive in onNetWorkData; codes 4120 and 4121 clear commentId and
 * the input and reload from page 1, and each 4119 query reply broadcasts Event(7).
 */
package com.zy.glb.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.adapter.VideoEvaluateAdapter;
import com.zy.glb.bean.CommentDataBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.QueryCommentBean;
import com.zy.glb.bean.ReplyDetailResults;
import com.zy.glb.bean.body.BodyCommentReply;
import com.zy.glb.bean.body.BodyVideoComment;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.ToastUtils;
import com.zy.glb.widget.InputPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 评论页面
 */
public class VideoCommentActivity extends ActivityBaseAction implements ViewTreeObserver.OnGlobalLayoutListener,
        TextView.OnEditorActionListener, NetWorkView, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    @BindView(R.id.recycler_grid)
    RecyclerView recyclerGrid;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.default_image)
    ImageView defaultImage;
    private int dataPage = 1;
    /**
     * Rows from all loaded pages; a refresh replaces it with a new list.
     */
    private List<CommentDataBean> dataCommentArray = new ArrayList<>();
    private VideoEvaluateAdapter adapter;
    /**
     * An empty or null commentId means the next send is a new top-level comment.
     */
    private String mediaId, babyId, commentId, babyName, babyHeadUrl;
    private InputPopWindow inputPopWindow;

    @Override
    public void initView() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new VideoEvaluateAdapter(null, this);
        adapter.setOnItemChildClickListener(this);
        recyclerGrid.setAdapter(adapter);
        // Extras are read by index; index 0 is the media id, 1 to 3 the baby's id, name and head
        // image URL.
        mediaId = getIntentObject(String.class);
        babyId = getIntentObject(String.class, 1);
        babyName = getIntentObject(String.class, 2);
        babyHeadUrl = getIntentObject(String.class, 3);
        inputPopWindow = new InputPopWindow(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_comment;
    }

    @Override
    protected int getActionBarType() {
        return 0;
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        // babyId is optional and left out when null, while mediaId is always put.
        if (babyId != null) {
            map.put("babyId", babyId);
        }
        map.put("mediaId", mediaId);
        map.put("page", String.valueOf(dataPage));
        map.put("size", "20");
        getPresenter().getQueryComment(map);
    }

    @Override
    public void onNetWorkData(int code, Object data) {
        switch (code) {
            case 4119:
                // Event(7) is sent before the null check, so every 4119 reply broadcasts it, even
                // a null one.
                QueryCommentBean queryArray = (QueryCommentBean) data;
                EventBusUtil.sendEvent(new Event(7));
                if (queryArray != null) {
                    dataCommentArray.addAll(queryArray.getData());
                    // The placeholder image shows only when no rows have been loaded across all
                    // pages so far.
                    defaultImage.setVisibility(dataCommentArray.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.setNewData(dataCommentArray);
                }
                break;
            case 4120:
            // Both codes are handled the same: the reply target is cleared and the list reloads
            // through the field refreshLayout.
            case 4121:
                commentId = "";
                inputPopWindow.onEditEmpty();
                onRefresh(refreshLayout);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        dataCommentArray = new ArrayList<>();
        // Page goes back to 1 after the list is replaced, so the reply fills a fresh list.
        dataPage = 1;
        initData();
        refreshLayout.closeHeaderOrFooter();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        dataPage++;
        initData();
        refreshLayout.closeHeaderOrFooter();
    }

    @OnClick({R.id.close_btn, R.id.comment_input, 2131296803})
    public void click(View view) {
        // Opening the input from comment_input does not reset commentId, so a reply target picked
        // earlier stays in force until a send succeeds.
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.comment_input:
                setInputMethodManager(view);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // A tap on a comment's text sets that comment as the reply target before the input
            // opens.
            case R.id.evaluate_content:
                CommentDataBean dataBean = (CommentDataBean) adapter.getData().get(position);
                commentId = dataBean.getCommentId();
                setInputMethodManager(view);
                break;
            // Both reply views share one branch: the row's commentId becomes the target, so the
            // next send replies in the same thread.
            case R.id.reply_content:
            case R.id.reply_name:
                ReplyDetailResults results = (ReplyDetailResults) adapter.getData().get(position);
                commentId = results.getCommentId();
                setInputMethodManager(view);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = v.getText().toString();
        // The empty check comes before the action check, so any editor action with empty text
        // shows the toast and is not consumed.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "评论内容不能为空~");
            return false;
        }
        // Only the send action is consumed (true); other actions return false for the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // Replies carry babyName as the reply name; new comments also carry mediaId and the
            // head image URL.
            if (!TextUtils.isEmpty(commentId)) {
                BodyCommentReply bodyCommentReply = new BodyCommentReply();
                bodyCommentReply.setBabyId(babyId);
                bodyCommentReply.setReplyName(babyName);
                bodyCommentReply.setCommentId(commentId);
                bodyCommentReply.setContent(text);
                getPresenter().getCommentReply(bodyCommentReply);
            } else {
                BodyVideoComment bodyVideoComment = new BodyVideoComment();
                bodyVideoComment.setBabyId(babyId);
                bodyVideoComment.setCommentContent(text);
                bodyVideoComment.setMediaId(mediaId);
                bodyVideoComment.setName(babyName);
                bodyVideoComment.setHeadUrl(babyHeadUrl);
                getPresenter().getVideoComment(bodyVideoComment);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onGlobalLayout() {
        int navigationBarHeight;
        Rect rect = new Rect();
        //获取View在当前界面的显示坐标（左，上，右，下）
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取当前设备的屏幕高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //输入法的高度
        int heightDifference = screenHeight - rect.bottom;
        // For example, a root view 1920 pixels tall gives 640 here.
        navigationBarHeight = screenHeight / 3;//统计方法三等分分割
    }

    /**
     * Each call builds the popup again with this activity as both arguments, shows it at the
     * bottom of the root view, toggles the soft keyboard, and then gives focus to the clicked
     * view.
     */
    private void setInputMethodManager(View clickView) {
        inputPopWindow.createEditInputPop(this, this).showPopToBtm(getRootView(), 1f);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        clickView.requestFocus();
    }
}
