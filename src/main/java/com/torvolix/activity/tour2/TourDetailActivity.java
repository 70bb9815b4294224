/*
 * Shows one day-tour's details and lets the user join, favourite, share, comment on and reply to
 * it. The tour id comes from the shared datas.tourId. getDatas requests the detail, and
 * onRegisterBack fills the views, the recommended lines, the image pager and a flattened comment
 * list, while also copying dates, prices and share text into datas for later screens. publishType
 * records which kind of request was sent last, so that onBackSuccess can interpret the plain
 * success or failure string it gets back. A Handler and a self-reposting Runnable advance the
 * image pager every five seconds.
 */
package com.torvolix.activity.tour2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.adapter2.ImagePagerAdapter;
import com.torvolix.adapter2.TourCommentAdapter;
import com.torvolix.constants;
import com.torvolix.datas;
import com.torvolix.model.Comment;
import com.torvolix.model.Reply;
import com.torvolix.model.TourRecomLine;
import com.torvolix.model.VCR;
import com.torvolix.model.tourDetail;
import com.torvolix.model.tourDetailInfo;
import com.torvolix.model.tourImage;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.textUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.ma.MyListView;
import com.torvolix.webView.webViewActivity;

import java.util.ArrayList;
import java.util.List;

public class TourDetailActivity extends baseActivity implements AdapterView.OnItemClickListener{

    private ImageView ivFold;
    private EditText etTour;
    private TextView tvRight,tvStore,tvShare,tvReply,tvCity,tvLineName,tvTourDate4,tvChar,tvPrice4;
    private LinearLayout llUnfold,llFold;
    private ViewPager vpTour;
    private ImagePagerAdapter adapter;
    private MyListView mlvLine,mlvCommment;
    private RelativeLayout rlTour,rlFeeInfo,rlCancelInfo;
    private tourDetailInfo tdInfo;
    private List<tourImage> tdImage;
    private List<TourRecomLine> lines;
    private List<Comment> comments;

    private TourCommentAdapter comAdapter;

    /**
     * pagerPosition is the page the auto-scroll moves to next. publishType is 1 for a reply to a
     * comment, 2 for favouriting and 3 for a new review.
     */
    private int pagerPosition,publishType;
    private String traListId;

    @Override
    protected int getContentViewID() {
        return R.layout.act_tour_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        ShareSDK.removeCookieOnAuthorize(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTopView("一日游详情");

        tvRight = (TextView) getView(R.id.tvTopRight);
        tvRight.setText("参加 ");
        Drawable drawable = getResources().getDrawable(R.drawable.tour_join);
        // Compound drawables need explicit bounds to be drawn, so the join icon is fixed at 50 by
        // 50 pixels.
        drawable.setBounds(0, 0, 50, 50);
        tvRight.setCompoundDrawables(null, null, drawable, null);

        vpTour = (ViewPager) getView(R.id.vpTour);
        RelativeLayout.LayoutParams gel = (RelativeLayout.LayoutParams)vpTour.getLayoutParams();
        gel.width = constants.screenWidth;
        // The pager fills the screen width, and its height is 0.7 of that width; for example, 1080
        // wide gives 756 high.
        gel.height = (int)(constants.screenWidth*0.7);
        vpTour.setLayoutParams(gel);

        tvStore = (TextView) getView(R.id.tvStore2);
        tvShare = (TextView) getView(R.id.tvShare);
        ivFold = (ImageView) getView(R.id.ivFold);
        llUnfold = (LinearLayout) getView(R.id.llUnfold);
        llFold = (LinearLayout) getView(R.id.llFold);
        mlvLine = (MyListView) getView(R.id.mlvLine);
        mlvCommment = (MyListView) getView(R.id.mlvCommment);
        comAdapter = new TourCommentAdapter(this);
        mlvCommment.setAdapter(comAdapter);

        tvReply = (TextView) getView(R.id.tvReply);
        etTour = (EditText) getView(R.id.etTour);
        tvCity = (TextView) getView(R.id.tvCity);
        tvLineName = (TextView) getView(R.id.tvLineName);
        tvTourDate4 = (TextView) getView(R.id.tvTourDate4);
        tvChar = (TextView) getView(R.id.tvChar);
        tvPrice4 = (TextView) getView(R.id.tvPrice4);
        rlTour = (RelativeLayout) getView(R.id.rlTour);
        rlFeeInfo = (RelativeLayout) getView(R.id.rlFeeInfo);
        rlCancelInfo = (RelativeLayout) getView(R.id.rlCancelInfo);

    }

    @Override
    protected void setListener() {
        llFold.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        vpTour.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // ViewPager passes the scroll state here, which is compared against the pager
                // index of the video and its neighbours. On a match, playback is paused.
                if(position+1 == adapter.getVideoPosition() || position-1 == adapter.getVideoPosition()){
                    adapter.pauseVideo();
                }
            }
        });
        mlvLine.setOnItemClickListener(this);
        rlTour.setOnClickListener(this);
        rlFeeInfo.setOnClickListener(this);
        rlCancelInfo.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list label shows each line's getUrl text, but the id handed to the next detail
        // screen comes from getTitle of the same entry. The new screen reads that id from
        // datas.tourId.
        datas.tourId = lines.get(position).getTitle();

        skip(TourDetailActivity.class, false);
    }

    @Override
    protected void getIntentInfo(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The tour id is copied from shared state here, so a later change to datas.tourId by
        // another detail screen does not affect this one.
        this.traListId = datas.tourId;
    }

    @Override
    protected void onPause(){
        super.onPause();
        if(adapter != null){
            adapter.pauseVideo();
        }
    }

    @Override
    protected void onDestroy(){
        // Both the pending Runnable and any queued message are removed, so no auto-scroll tick
        // reaches the pager after the activity is destroyed.
        removeRunnable();
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void getDatas(){
        tvCity.setText(datas.currentCity);
        executeRequest(urlBuilder.tourDetailAppNew(traListId));
    }

    @Override
    public void onRegisterBack(String result){
        super.onRegisterBack(result);
        // The response goes through realOrNoDataUtil with a local file name. A null result skips
        // all view updates.
        result = realOrNoDataUtil.touchData(this, result, "tour_detail.txt");
        if(result != null){
            Gson gson = new Gson();
            tourDetail td = gson.fromJson(result, tourDetail.class);

            //获取日期
            datas.goDates = td.getGo();
            datas.setAddes = td.getBack();
            // The join button becomes visible only when at least one departure date came back.
            if(datas.goDates.size() != 0){
                tvRight.setVisibility(View.VISIBLE);
            }
            //视频
            List<VCR> videos = td.getVcr();
            if(videos != null && videos.size() > 0){
                datas.video = videos.get(0);
            }else{
                datas.video = null;
            }
            //详情
            tdInfo = td.getInfo();
            tvLineName.setText(tdInfo.getLineName());
            datas.lineName = tdInfo.getLineName();
            datas.shareTitle = tvLineName.getText().toString();
            tvPrice4.setText(new StringBuilder().append(textUtil.getInteger(tdInfo.getAdultPrice())).append("元起").toString());
            tvChar.setText(tdInfo.getIntroduct());
            datas.shareintroduct = tdInfo.getIntroduct();

            // beginDate holds comma-separated weekday numbers from 1 (周一) to 7 (周日). Exactly seven
            // entries show "every day". Otherwise, "1,3,5" builds "周一、周三、周五、" and the trailing
            // separator is cut off. A non-numeric or out-of-range entry throws, the exception is
            // caught, and the label keeps its previous text.
            if(tdInfo.getBeginDate().length()>0){
                String tdInfodate=tdInfo.getBeginDate();
                String[] dates = tdInfodate.split(",");
                String[] week = new String[]{"周一","周二","周三","周四","周五","周六","周日"};
                String tourDate = "";
                int dateSize = dates.length;
                if(dateSize == 7){
                    tvTourDate4.setText("天天有团");
                }else {
                    try{
                        for(int i=0; i<dateSize; i++){
                            tourDate = new StringBuilder(tourDate).append(week[Integer.parseInt(dates[i])-1]).append("、").toString();	//组合开团日期
                        }
                        tvTourDate4.setText(tourDate.substring(0, tourDate.length()-1));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            datas.childPrice = tdInfo.getChildPrice();
            datas.manPrice = tdInfo.getAdultPrice();
            //推荐路线
            List<String> lineNames = new ArrayList<String>();
            lines = td.getLikeLine();
            // The loop bound comes from a second call to getLikeLine. lines must stay the same
            // list, because onItemClick indexes it by list position.
            for(int i=0, n=td.getLikeLine().size(); i<n; i++){
                lineNames.add(lines.get(i).getUrl());
            }
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.text_view, R.id.tvItem, lineNames);
            mlvLine.setAdapter(adapter2);
            //图片
            tdImage = td.getImg();
            if(tdImage != null && tdImage.size() > 0){
                // Removing first keeps at most one auto-scroll callback pending when the data is
                // reloaded. The 5-second delay means the first tick runs after adapter is assigned
                // a few lines below.
                removeRunnable();
                exeRunnable();
                String imageUrl = tdImage.get(0).getUrl();
                // The first image URL is kept as the picture for sharing.
                datas.shareUrl = imageUrl;
                adapter = new ImagePagerAdapter(this, tdImage);
                vpTour.setAdapter(adapter);
            }
            //评价

            List<Comment> comments = new ArrayList<Comment>();
            List<Comment> comms = td.getReviews();
            // Each review is followed directly by its replies, each converted into a Comment row,
            // so that the adapter shows one flat list.
            for(int i=0,m=comms.size(); i<m; i++){
                Comment comm = comms.get(i);
                comments.add(comm);
                List<Reply> replys = comm.getReply();
                int s = replys.size();
                if(s > 0){
                    for(int j=0; j<s; j++){
                        comments.add(getComment(replys.get(j), comm.getNickName()));
                    }
                }
            }

            comAdapter.changeData(comments);
        }
    }

    /**
     * Builds a display row from a reply. The text is prefixed with "@" and the parent reviewer's
     * nickname, while the author fields come from the reply itself.
     */
    private Comment getComment(Reply reply, String nickName){
        Comment comment = new Comment();
        comment.setReviewid(reply.getReviewId());
        comment.setReview("@"+nickName+" "+reply.getReply());
        comment.setPublicTime(reply.getReplyTime());
        comment.setNickName(reply.getNickName());
        comment.setHeadUrl(reply.getHeadUrl());
        comment.setReplyName(nickName);
        return comment;
    }

    @Override
    public void onBackSuccess(String result){
        super.onBackSuccess(result);
        switch(publishType){
            // After a successful reply, the mode returns to plain reviewing (3), the hint is
            // restored and the detail is reloaded to show the new entry.
            case 1: if(datas.success.equals(result)){ etTour.setText(""); etTour.setHint(""); publishType=3; etTour.setHint("在此评论"); getDatas(); }else if(datas.failed.equals(result)){toastUtil.showLong(this, "回复失败"); } break;
            // Any result other than the success or failure strings is reported as already
            // favourited.
            case 2: if(datas.success.equals(result)){ toastUtil.showLong(this, "收藏成功"); }else if(datas.failed.equals(result)){ toastUtil.showLong(this, "收藏失败"); }else { toastUtil.showLong(this, "已收藏"); } break;
            case 3:
                if(datas.success.equals(result)){ etTour.setText(""); getDatas(); }else{ toastUtil.showLong(this, "回复失败"); }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            // Empty text or an empty user id returns without sending anything. In reply mode, the
            // review id comes from the comment adapter. Otherwise, publishType is set to 3 before
            // a new review is posted.
            case R.id.tvReply: String content = etTour.getText().toString().trim(); if("".equals(content)){return;} String userid = LoginUtil.getUserId(this); if("".equals(userid)){return;} if(publishType == 1){ executeRequest2(urlBuilder.addDayTourReply(userid,comAdapter.getReviewId(),content)); }else{ publishType=3;executeRequest2(urlBuilder.addDayTourReview(userid,content,traListId)); } break;
            case R.id.tvShare: case R.id.ivShare: showShare(true, null, false); break;
            // publishType is set to 2 before the login check, so it changes even when nothing is
            // sent.
            case R.id.ivStore:case R.id.tvStore2: publishType = 2;String userId = LoginUtil.getUserId(this); if("".equals(userId)){return;} executeRequest2(urlBuilder.addStore(userId, "1", traListId)); toastUtil.showLong(this, "收藏中..."); break;
            case R.id.rlCancelInfo: Intent quitIntent = new Intent(this,webViewActivity.class);quitIntent.putExtra("result", urlBuilder.getWebview(traListId,"4"));quitIntent.putExtra("title", "退改说明");quitIntent.putExtra("type", 0);startActivity(quitIntent); break;
            case R.id.rlFeeInfo: Intent noticeIntent = new Intent(this,webViewActivity.class);noticeIntent.putExtra("result", urlBuilder.getWebview(traListId,"3"));noticeIntent.putExtra("title", "费用说明");noticeIntent.putExtra("type", 0);startActivity(noticeIntent); break;
            case R.id.rlTour: Intent tirpIntent = new Intent(this,webViewActivity.class);tirpIntent.putExtra("result", urlBuilder.getWebview(traListId,"1"));tirpIntent.putExtra("title", "行程安排");tirpIntent.putExtra("type", 0);startActivity(tirpIntent);break;
            case R.id.tvTopRight: skip(TourBookActivity.class, false); break;
            // Tapping toggles the extra section between shown and hidden, and swaps the arrow icon
            // to match.
            case R.id.llFold: if(llUnfold.getVisibility() == View.GONE){ llUnfold.setVisibility(View.VISIBLE); ivFold.setBackgroundResource(R.drawable.tour_up); }else{ llUnfold.setVisibility(View.GONE); ivFold.setBackgroundResource(R.drawable.tour_down); } break;
        }
    }

    /**
     * Each message moves the pager to the next page and wraps to the first after the last one.
     * With 4 pages and current item 3, the index reaches 4, which equals the count, so it becomes
     * 0.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            // 处理了一个图片切换
            pagerPosition = vpTour.getCurrentItem();
            pagerPosition++;
            // 如果已经是最后一张图片了
            if (pagerPosition == adapter.getCount()) {
                // 重新由0开始切换
                pagerPosition = 0;
            }
            // 切换到下一张图片
            vpTour.setCurrentItem(pagerPosition);
        };
    };
    /**
     * This task reposts itself before sending the message, so the page advances every 5000 ms
     * until removeRunnable is called.
     */
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // 每次执行时将自身再次压入消息队列，实现自动轮播
            exeRunnable();
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 将消息从消息队列中移出
     */
    public void removeRunnable(){
        mHandler.removeCallbacks(autoScrollTask);
    }

    /**
     * 将消息发送到消息队列中
     */
    public void exeRunnable(){
        long delayTime = 5000;
        mHandler.postDelayed(autoScrollTask, delayTime);
    }

    /**
     * When a reply target is chosen, its text becomes the input hint and the mode switches to
     * reply (1). A null content leaves both unchanged.
     */
    public void setEditReply(String content){
        if(content != null){
            etTour.setHint(content);
            publishType = 1;
        }
    }

    // 分享
    private void showShare(boolean silent, String platform, boolean captureView) {
        OnekeyShare oks = new OnekeyShare();
        // 通知栏标题
        oks.setNotification(R.drawable.state,
                getString(R.string.app_name));
        // 地址
        oks.setAddress("12345678901");
        // 标题
        oks.setTitle(datas.shareTitle);
        // 标题链接
        oks.setTitleUrl("http://www.travel-app.example/page/dayTour/dDetail.aspx?id="+traListId);
        // 分享文本
        oks.setText(datas.shareTitle+"\n"+datas.shareintroduct+"http://www.travel-app.example/page/dayTour/dDetail.aspx?id="+traListId);
        // 链接
        oks.setUrl("http://www.travel-app.example/page/dayTour/dDetail.aspx?id="+traListId);
        // 图片网址
        oks.setImageUrl(datas.shareUrl);
        // 评论注释
        oks.setComment(getString(R.string.share));
        // 网站名称
        oks.setSite(getString(R.string.app_name));
        // 网站地址
        oks.setSiteUrl("http://www.travel-app.example/page/dayTour/dDetail.aspx?id="+traListId);
        // 是否直接分享
        oks.setSilent(silent);
        // 指定分享平台
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // 设置编辑页面分享出去的地址名
        oks.setVenueName("示例出行");
        // 设置编辑页面分享出去的地址描述
        oks.setVenueDescription("旅行，有我才完美");
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();

        // 禁用sso授权
        oks.disableSSOWhenAuthorize();
        oks.show(this);
    }

}
