/*
 * Binds videos to square list rows and plays a tapped video from a local file once it has
 * downloaded. A play tap records the row's holder in holderMap under its position, starts a
 * download through DownloadVideoManager when needed, and posts the position to mediaPlayerHandler.
 * The handler polls once a second until the file is ready, then calls playMedia. playMedia
 * prepares the row's VideoView, reports a view to the server and pauses the VideoView that played
 * before, which it keeps in video. Rebinding a holder in getView cancels any play still pending
 * for it, and the like button updates the Video model, the row and the server together.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.activity.video.VideoCommentActivity;
import com.torvolix.constants;
import com.torvolix.datas;
import com.torvolix.media.VideoView;
import com.torvolix.model.Video;
import com.torvolix.task.asyncTask2;
import com.torvolix.util.DownloadVideoManager;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.VideoFileManager;
import com.torvolix.util.imageManager;
import com.torvolix.util.regularUtils;
import com.torvolix.util.timeUtil;
import com.torvolix.util.urlBuilder;
import com.torvolix.view.ma.circleImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseAdapter {
	/**
	 * listType is compared against MY_VIDEOS to decide whether tapping an avatar opens the
	 * uploader's page.
	 */
	public static final int VIDEO_HOME = 1;
	public static final int MY_VIDEOS = 0;
	private int listType;
	private Context context;
	private List<Video> videos;
	private Animation anim;
	/**
	 * The last tapped position, or -1 until the first play tap.
	 */
	private int playingIndex = -1;
	private DownloadVideoManager loadManager;
	/**
	 * Holders are keyed by list position and stored on a play tap, so the delayed handler can
	 * reach that row's views once the file is ready. Binding a holder to a row drops its entry.
	 */
	private Map<Integer, ViewHolder> holderMap;
	private ProgressBar loading;

	/**
	 * Square params, screenWidth by screenWidth, set on each newly inflated row's rlVideoItem so
	 * that every video frame fills the width.
	 */
	private android.widget.LinearLayout.LayoutParams lp;

	public VideoAdapter(Context context, int listType) {
		this.context = context;
		this.listType = listType;
		videos = new ArrayList<Video>();
		lp = new LinearLayout.LayoutParams(constants.screenWidth, constants.screenWidth);
		anim = AnimationUtils.loadAnimation(context, R.anim.collect_anim);
		loadManager = DownloadVideoManager.getInstance();
		holderMap = new HashMap<Integer, VideoAdapter.ViewHolder>();
	}

	/**
	 * A null or empty list is ignored and the current videos stay shown.
	 */
	public void changeData(List<Video> data) {
		if (data == null || data.size() == 0)
			return;
		videos = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video, null);
			convertView.findViewById(R.id.rlVideoItem).setLayoutParams(lp);
			holder.vv = (VideoView) convertView.findViewById(R.id.vvVideoItem);
			holder.iv = (ImageView) convertView.findViewById(R.id.ivVideoPre2);
			holder.loading = (ProgressBar) convertView
					.findViewById(R.id.videoLoading);
			holder.ivPre = (ImageView) convertView.findViewById(R.id.ivPre);
			holder.tvVideoDesc = (TextView) convertView
					.findViewById(R.id.tvVideoDesc);
			holder.tvPreCount = (TextView) convertView
					.findViewById(R.id.tvPreCount);
			holder.tvCollect = (TextView) convertView
					.findViewById(R.id.tvCollect);
			holder.ivCollect = (ImageView) convertView
					.findViewById(R.id.ivCollect);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tvComment);
			holder.ivComment = (ImageView) convertView
					.findViewById(R.id.ivComment);
			holder.tvNick = (TextView) convertView.findViewById(R.id.tvNick);
			holder.tvPublishDate = (TextView) convertView
					.findViewById(R.id.tvPublishDate);
			holder.ivPhoto2 = (circleImage) convertView
					.findViewById(R.id.ivPhoto2);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// The position parameter is final so that the click listeners below can capture it
		// together with this Video.
		final Video video = videos.get(position);

		holder.tvVideoDesc.setText(video.getName());
		holder.tvPreCount.setText("已播放" + video.getVideoView() + "次");
		holder.tvCollect.setText(video.getGreatNum());
		holder.tvComment.setText(video.getReviewNum());
		holder.tvNick.setText(regularUtils.fileterPhone(video.getNickName()));
		holder.tvPublishDate.setText(timeUtil.getDuration(timeUtil.getCurrentTimeInString(timeUtil.dateFormat3), video.getPubTime(), timeUtil.dateFormat3));

		imageManager.loadPhotoImage("http://www.tour-videos.example" + video.getHeadUrl(),
				holder.ivPhoto2);
		holder.ivPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Avatar taps do nothing in the MY_VIDEOS list. Otherwise the uploader's id,
				// nickname and photo are written to the shared datas fields before CenterActivity
				// starts, so that activity must read them from there.
				if (listType != MY_VIDEOS) {
					Intent intent = new Intent(context, CenterActivity.class);
					datas.userId = video.getUserid();
					datas.nickName = video.getNickName();
					datas.photoUrl = video.getHeadUrl();
					context.startActivity(intent);
				}
			}
		});

		imageManager.loadImage("http://www.tour-videos.example" + video.getFirstUrl(),
				holder.ivPre);
		// Resets the row to its idle look, with the spinner hidden and the preview and play icon
		// shown, because a recycled view may still be loading or playing for another item.
		holder.loading.setVisibility(View.GONE);
		holder.ivPre.setVisibility(View.VISIBLE);
		holder.iv.setVisibility(View.VISIBLE);
		// The holder now shows this item, so a play still pending from an earlier tap ends.
		holderMap.values().remove(holder);
		holder.tvComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openComment(video.getVideoid());
			}
		});
		holder.ivComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openComment(video.getVideoid());
			}

		});
		// A final copy so that the anonymous listeners can use the holder.
		final ViewHolder holder1 = holder;
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The spinner shows and the play icon hides at once, and the row's loading bar is
				// also kept in the loading field.
				playingIndex = position;
				holder1.loading.setVisibility(View.VISIBLE);
				loading = holder1.loading;
				holder1.iv.setVisibility(View.GONE);
				File mediaFile = new File(
						VideoFileManager.getLocPath(video.getUrl()));
				// Downloads when the model isn't flagged as loaded or the local file from
				// VideoFileManager.getLocPath is missing, so a deleted cache file is fetched
				// again.
				if (!video.getHasLoaded() || !mediaFile.exists())
					loadManager.download("http://www.tour-videos.example"
							+ videos.get(position).getUrl());
				holderMap.put(position, holder1);
				// The message's what field carries the position, which the handler reads back to
				// find both the holder and the Video.
				mediaPlayerHandler.sendEmptyMessage(position);
			}
		});

		if ("0".equals(video.getIsgreat())) {
			holder.ivCollect.setBackgroundResource(R.drawable.collect);
		} else {
			holder.ivCollect.setBackgroundResource(R.drawable.collect_03);
		}

		holder.ivCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Throws NumberFormatException if getGreatNum is not a whole number. Example: with
				// "12" and isgreat "0", a tap sets isgreat to "1", shows 13, stores "13" and sends
				// "1". Tapping again shows 12 and sends "-1".
				int count = Integer.parseInt(video.getGreatNum());
				String userId = LoginUtil.getUserId(context);
				// An empty user id returns before any change, so the tap leaves the count and the
				// icon untouched.
				if ("".equals(userId))
					return;
				if ("0".equals(video.getIsgreat())) {
					holder1.ivCollect
							.setBackgroundResource(R.drawable.collect_03);
					holder1.ivCollect.startAnimation(anim);
					video.setIsgreat("1");
					holder1.tvCollect.setText(++count + "");
					video.setGreatNum(count + "");
					urlBuilder.addVideogreatNum(video.getVideoid(), userId, "1");
					new asyncTask2(context, urlBuilder.addVideogreatNum(
							video.getVideoid(), userId, "1")).execute();
				} else {
					holder1.ivCollect.setBackgroundResource(R.drawable.collect);
					holder1.tvCollect.setText(--count + "");
					video.setGreatNum(count + "");
					video.setIsgreat("0");
					new asyncTask2(context, urlBuilder.addVideogreatNum(
							video.getVideoid(), userId, "-1")).execute();
				}
			}
		});
		return convertView;
	}

	/**
	 * Starts VideoCommentActivity with the video id under the "videoId" extra.
	 */
	private void openComment(String videoId2) {
		Intent intent = new Intent(context, VideoCommentActivity.class);
		intent.putExtra("videoId", videoId2);
		context.startActivity(intent);
	}

	/**
	 * The VideoView that playMedia started last. It is paused when another row plays, and
	 * pausePlayer and stopCurrentPlaying also use it.
	 */
	private VideoView video;
	/**
	 * Re-posts the same position every 1000 ms until loadManager reports complete or the video is
	 * flagged as loaded, then plays it. It ends without playing once the tapped row shows another item.
	 */
	private Handler mediaPlayerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The position comes from msg.what. A missing holder means getView has rebound that
			// row, so polling stops.
			int position = msg.what;
			ViewHolder holder = holderMap.get(position);
			if (holder == null)
				return;
			if (!loadManager.isComplete()
					&& !videos.get(position).getHasLoaded()) {
				mediaPlayerHandler.sendEmptyMessageDelayed(position, 1000);
			} else {
				playMedia(holder, position);
			}
		};
	};

	private void playMedia(final ViewHolder holder, final int position) {
		// Drops any further queued poll for this position, for example one from a second tap, so
		// the same row is not prepared twice.
		mediaPlayerHandler.removeMessages(position);
		// Flagging the model as loaded lets the handler play at once on a later tap.
		videos.get(position).setHasLoaded(true);
		// After the first start, tapping the video toggles between pause and looping playback.
		holder.vv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (holder.vv.isPlaying()) {
					holder.vv.pause();
				} else {
					holder.vv.start();
					holder.vv.setLooping(true);
				}
			}
		});
		holder.vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				holder.vv.start();
				holder.vv.setLooping(true);
				// Hides the spinner and preview image 500 ms after playback starts, without
				// holding up the thread that delivers onPrepared.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						holder.loading.setVisibility(View.GONE);
						holder.ivPre.setVisibility(View.GONE);
					}
				}, 500);
			}
		});
		// Playback reads only the local file path, and preparing that file leads to the onPrepared
		// callback above.
		holder.vv.setVideoPath(VideoFileManager.getLocPath(videos.get(position)
				.getUrl()));
		urlBuilder.addVideoView(videos.get(position).getVideoid());
		// asyncTask2 sends the view-count request built for this video id.
		new asyncTask2(context, urlBuilder.addVideoView(videos
				.get(position).getVideoid())).execute();
		// Pauses the player from the previous playMedia call before this row's VideoView becomes
		// the current one.
		if (video != null && video.isPlaying())
			video.pause();
		video = holder.vv;
	}

	/**
	 * Returns playingIndex, which is the last tapped position or -1.
	 */
	public int getPlayingPos() {
		return playingIndex;
	}

	public void pausePlayer() {
		if (video != null)
			video.pause();
	}

	/*
	 * 停止当前播放
	 */
	public void stopCurrentPlaying() {
		// Pauses only after a play tap has set playingIndex and playMedia has stored a player.
		if (playingIndex != -1 && video != null)
			video.pause();
	}

	class ViewHolder {
		VideoView vv;
		ImageView iv, ivPre;
		TextView tvVideoDesc, tvPreCount, tvCollect, tvComment, tvNick,
				tvPublishDate;
		ProgressBar loading;
		ImageView ivCollect, ivComment;
		circleImage ivPhoto2;
	}
}
