/*
 * Shows a horizontal pager whose first page is a tour video when the shared `datas.video` is set,
 * followed by one page per tour image. The page count is fixed in the constructor, and positions
 * after the video page are shifted down by one to index `imageUrls`. Building the video page
 * stores its views in fields, which the click and prepare callbacks then act on. Tapping the video
 * plays or pauses it if the file is already on disk. Otherwise it starts a download and polls
 * every 500 ms through `mHandler` until the download ends, then begins playback. The first play
 * sets the path, and `onPrepared` starts looping and later hides the spinner and cover.
 */
package com.torvolix.adapter2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torvolix.R;
import com.torvolix.activity.tour2.TourDetailActivity;
import com.torvolix.datas;
import com.torvolix.media.FrameImageView;
import com.torvolix.media.VideoView;
import com.torvolix.model.VCR;
import com.torvolix.model.tourImage;
import com.torvolix.util.DownloadVideoManager;
import com.torvolix.util.VideoFileManager;
import com.torvolix.util.imageManager;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener, MediaPlayer.OnPreparedListener {
	private List<tourImage> imageUrls;
	private Activity context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	
	/**
	 * Assigned only when page 0 is built as the video page, so it holds 0 in every case, which is
	 * also its default.
	 */
	private int videoPosition;//当前主题视频出现的位置
	private int size;//viewpager显示的总条目，图片+视频
	private VideoView vvTour;//播放视频的控件
	private ImageView ivTourPlay;
	/**
	 * False until the first `playVideo` call sets the video path; after that, `playVideo` resumes
	 * playback instead of setting the path again.
	 */
	private boolean hasGetPath;
	/**
	 * Together with `vvTour`, `ivTourPlay` and `fivTour`, this refers to the views of the most
	 * recently built video page.
	 */
	private ProgressBar pbLoading;
	private FrameImageView fivTour;
	private VCR video;
	private DownloadVideoManager loadManager;
	
	/**
	 * 
	 * @param context
	 * @param imageUrls viewpager里显示的图片
	 */
	public ImagePagerAdapter(Activity context, List<tourImage> imageUrls) {
		// Empty or failed URIs show the launcher icon, and decoded bitmaps use RGB_565 to save
		// memory. Images fade in over 300 ms and are cached on disc.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
		// Read once from the static field, so the page count below does not follow later changes
		// to `datas.video` or `imageUrls`. For example, 3 images plus a video give a size of 4.
		this.video = datas.video;
		//判断是否有视频
		if(video!=null){
			size = imageUrls.size()+1;
		}else{
			size = imageUrls.size();
		}
		loadManager = DownloadVideoManager.getInstance();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View convertView = null;
		//如果当前位置包含了视频
		if (position == 0 && size>imageUrls.size()) {
			videoPosition = position;
			convertView = inflater.inflate(R.layout.tour_media_item, view,false);
			vvTour = (VideoView) convertView.findViewById(R.id.vvTour);
			ivTourPlay = (ImageView) convertView.findViewById(R.id.ivTourPlay);
			this.pbLoading = (ProgressBar) convertView.findViewById(R.id.pbLoading);
			fivTour = (FrameImageView) convertView.findViewById(R.id.fivTour);
			//将视频第一祯画面显示给ImageView
			imageManager.loadImage(datas.video.getFirstUrl(), fivTour);
			vvTour.setOnClickListener(this);
			vvTour.setOnPreparedListener(this);
		}else{//显示图片
			convertView = inflater.inflate(R.layout.tour_viewpager_item, view,false);
			assert convertView != null;
			ImageView imageView = (ImageView) convertView.findViewById(R.id.ivViewPager);
			final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.pbLoading);
			//如果有视频，第一条应该为视频
			if(position>0 && size>imageUrls.size()){
				position = position-1;
			}
			ImageLoader.getInstance().displayImage(imageUrls.get(position).getUrl(), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					System.out.println(imageUri + " started");
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					System.out.println(imageUri+" failReason");
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					System.out.println(imageUri+" complete");
					spinner.setVisibility(View.GONE);
				}

			});
		}
			// The returned view is the key object, which `isViewFromObject` and `destroyItem`
			// match against.
			view.addView(convertView, 0);
		return convertView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Saves no state, so `restoreState` has nothing to restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	//实现OnPreparedListener接口
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Skips playback when the activity is closing, so its views are not touched.
		if (!context.isFinishing()) {
			vvTour.start();
			vvTour.setLooping(true);
			// Hides this page's spinner and cover 500 ms later, without holding up the main thread.
			final ProgressBar loading = pbLoading;
			final FrameImageView cover = fivTour;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loading.setVisibility(View.GONE);
					cover.setVisibility(View.GONE);
				}
			}, 500);
		}
	}
	
	//实现OnClickListener接口
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vvTour:
			((TourDetailActivity)context).removeRunnable();
			File mediaFile = new File(VideoFileManager.getLocPath(video.getUrl()));
			//视频播放暂停图标隐藏
			ivTourPlay.setVisibility(View.GONE);
			// Both the loaded flag and the local file must exist to play at once; otherwise the
			// video is downloaded and polled until ready.
			if (video.getHasLoaded() && mediaFile.exists()) {
				operVideo();
			} else {
				pbLoading.setVisibility(View.VISIBLE);
				loadManager.download(video.getUrl());
				executeHandler();
			}
			break;
		}
	}

	/**
	 * Polls the download state. The first completion sets the loaded flag, so later taps skip the
	 * download branch. Polling stops without playing once the activity is finishing.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//如果下载完成或标识完成----播放视频；否则继续检测下载进度
			if (context.isFinishing()) {
				return;
			}
			if(loadManager.isComplete() || video.getHasLoaded()){
				video.setHasLoaded(true);
				operVideo();
			}else{
				executeHandler();
			}
		}
	};
	
	//发送消息
	private void executeHandler() {
		// Each unfinished check schedules exactly one more check 500 ms later.
		mHandler.sendEmptyMessageDelayed(0, 500);
	}
	
	
	private void operVideo(){
		if (vvTour.isPlaying()) {
			pauseVideo();
		} else {
			playVideo();
		}
	}
	
	/**
	 * Public so the host can pause the video. The null check covers the case where no video page
	 * has been built yet.
	 */
	public void pauseVideo(){
		if (vvTour!= null && vvTour.isPlaying()) {
			vvTour.pause();
			ivTourPlay.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The first call only sets the path, which starts preparation, and `onPrepared` then starts
	 * playback. Later calls resume directly.
	 */
	private void playVideo(){
		if (!hasGetPath) {
			vvTour.setVideoPath(VideoFileManager.getLocPath(video.getUrl()));
			hasGetPath = true;
		} else {
			vvTour.start();
			vvTour.setLooping(true);
		}
	}
	
	public int getVideoPosition(){
		return videoPosition;
	}
}
