/*
 * Plays a video full screen in landscape, with a play/pause button, an orientation toggle and a
 * seek bar showing elapsed and total time. onCreate reads the vcrUrl extra and wraps the
 * SurfaceView and SeekBar in a vcrPlayer. onStart's polling through mediaPlayerHandler waits for
 * that player's MediaPlayer and then calls PlayVide. While the activity is resumed,
 * nextPlayerHandler ticks once a second and moves to the next entry when playback has stopped
 * without a user pause and player.pos is past 90. isPause is the shared play state that the
 * lifecycle methods, the button and the tick all read and update.
 */
package com.torvolix.activity.tour;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.view.vcrPlayer;

public class vcrActivity extends Activity {
	    private Button btnChange ;//切换屏幕
	    private Button btnPause ;//暂停
	    private Button btnTran2 ;
	    private Button btnTran3 ;
	    private Button btnNext;//下一个
	    private Button btnPre;//上一个
	    /**
	     * 当前视频编号
	     */
	    private int picNo=0;
	    private String vcrUrl;
	    private SeekBar skbProgress;
	    
	    private TextView tvDuration;
	    private SurfaceView surfaceView;
	    private vcrPlayer player;
	    /**
	     * True while playback is paused by the user or by onPause. It starts true, and PlayVide
	     * sets it false; the auto-next tick does not advance while it is true.
	     */
	    private boolean isPause=true;
	    /**
	     * False while landscape is requested and true after switching to portrait.
	     */
	    boolean flag ;
	    /**
	     * Playlist over which NextPlayVide and PrePlayVide cycle picNo.
	     */
	    public String[] groups = new String[] {
	    "http://203.0.113.11:8081/img/20140807090034079.mp4",	
	    "http://203.0.113.11:8081/img/20140805172331777.mp4"	
	    };


	    @Override
	    protected void onStart() {
	            // Polls once a second until the player has a MediaPlayer, then starts playback
	            // once and stops polling. On a return the player already has one, and the video
	            // stays where it was, paused.
	            if (player.mediaPlayer == null)
	            	mediaPlayerHandler.sendEmptyMessageDelayed(1, 1000);
	            super.onStart();
	    }
	    @Override
	    protected void onDestroy() {
	            // Stops the player as the activity is destroyed.
	            player.stop();
	            super.onDestroy();
	    }
	    @Override
	    protected void onPause() {
	        // Pauses only if playing, keeping isPause and the button icon in step. It then removes
	        // the auto-next tick so it does not run while the activity is hidden.
	        if (!isPause) {
	            player.pause();
	            isPause = true;
	            btnPause.setBackgroundResource(R.drawable.media_play);
	         }
	        nextPlayerHandler.removeMessages(1);
	        super.onPause();
	    }
	    @Override
	    protected void onResume() {
	    	// Restarts the once-a-second auto-next tick that onPause removed; each handled message
	    	// schedules the next one.
	    	nextPlayerHandler.sendEmptyMessage(1);
	        super.onResume();
	    }
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);
	            //全屏
	            requestWindowFeature(0x00000001);//Window.FEATURE_NO_TITLE
	            setContentView(R.layout.vcr_view);
	            getWindow().setFlags(1024, 1024);// WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            //横屏
	            setRequestedOrientation(0);
	            // The starting intent must carry extras with a vcrUrl string; getExtras() returns
	            // null when there are none, and this call then throws.
	            vcrUrl=getIntent().getExtras().getString("vcrUrl");
	            surfaceView = (SurfaceView) findViewById(R.id.svVcr);
	            btnChange = (Button)findViewById(R.id.btnTran);
	            btnChange.setOnClickListener(new ClickEvent());
	            btnPause = (Button)findViewById(R.id.btnPause);
	            btnPause.setOnClickListener(new ClickEvent());
	            skbProgress = (SeekBar)findViewById(R.id.skbProgress);
	            skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
	            // The player drives playback on surfaceView and is given the seek bar; both
	            // handlers poll its mediaPlayer.
	            player = new vcrPlayer(surfaceView, skbProgress);
	            tvDuration=(TextView) findViewById(R.id.tvDuration);

	    }
	    /**
	     * 播放视频
	     */
	    public  void  PlayVide(){
	    	// Marks playback as running and shows the pause icon before handing vcrUrl to the
	    	// player.
	    	isPause = false;
            btnPause.setBackgroundResource(R.drawable.medio_pause);
            player.playUrl(vcrUrl);
	    }
	    /**
	     * 播放下一个视频
	     */
	    public  void NextPlayVide(){
	    	// Wraps around: with two entries in groups, picNo 1 becomes 0 and 0 becomes 1.
	    	if(picNo+1>=groups.length){
	    		picNo=0;
	    	}else{
	    		picNo=picNo+1;
	    	}
	    	PlayVide();
	    }
	    /**
	     *播放上一个视频
	     */
	    public  void  PrePlayVide(){
	    	// Wraps the other way: picNo 0 becomes groups.length-1, which is 1 for two entries.
	    	if(picNo-1<0){
	    		picNo=groups.length-1;
	    	}else{
	    		picNo=picNo-1;
	    	}
	    	PlayVide();
	    }
	    private Handler mediaPlayerHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                    // Once the MediaPlayer exists, this plays and drops any pending poll;
	                    // otherwise it retries in one second.
	                    if (player.mediaPlayer != null) {
	                    	PlayVide();
	                            mediaPlayerHandler.removeMessages(1);
	                            
	                    }else{
	                            mediaPlayerHandler.sendEmptyMessageDelayed(1, 1000);
	                    }
	                    super.handleMessage(msg);
	            }
	            
	    };
	    private Handler nextPlayerHandler = new Handler() {
	    	 @Override
	         public void handleMessage(Message msg) {
	                 if (player.mediaPlayer != null ) {
	                	//未暂停，而且mediaPlayer不在播放状态，播放进度超过90时播放下一个
	                          if((!player.mediaPlayer.isPlaying()&&!isPause&&player.pos>90L)){
	                        	NextPlayVide();
	                          }
	                            
	                 }
	                 // Reschedules every time, so the tick keeps running until onPause removes
	                 // message 1.
	                 nextPlayerHandler.sendEmptyMessageDelayed(1, 1000);
	                 super.handleMessage(msg);
	         }
	         
	    };
	    
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	            super.onConfigurationChanged(newConfig);
	    }

	    class ClickEvent implements View.OnClickListener{
	            //播放   暂停按钮
	            @Override
	            public void onClick(View arg0) {
	                    // Toggles playback; isPause and the icon change together, so onPause and
	                    // the tick see the same state.
	                    if (arg0 == btnPause) {
	                            if (isPause) {
	                                    player.play();
	                                    isPause = false;
	                                    btnPause.setBackgroundResource(R.drawable.medio_pause);
	                            }
	                            else {
	                                    player.pause();
	                                    isPause = true;
	                                    btnPause.setBackgroundResource(R.drawable.media_play);
	                            }
	                    }else if(arg0==btnChange){
	                    	// Each press flips between portrait (1) and landscape (0), and flag
	                    	// tracks which one is current.
	                    	if(!flag){//转成竖屏
		        	            vcrActivity.this.setRequestedOrientation(1);
		        	            flag=true;
	                    	}else{
	                    		//横屏
	        	                vcrActivity.this.setRequestedOrientation(0);
	        	                flag=false;
	                    	}
	                    	
	                    }
	            }
	            
	    }
	    
	    
	    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{
	            int progress;
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	                    // Converts bar units to milliseconds: with max 100 and a 200000 ms video,
	                    // progress 25 gives 50000. The value is kept for onStopTrackingTouch, and
	                    // the time label refreshes on every change, whether or not the user moved
	                    // the bar.
	                    this.progress = progress*player.mediaPlayer.getDuration()/seekBar.getMax();
	                    tvDuration.setText(DateFormat.format("mm:ss", player.mediaPlayer.getCurrentPosition()).toString() 
	                    		+ "/"+ DateFormat.format("mm:ss", player.mediaPlayer.getDuration()).toString());
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {
	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {
	                    // Seeks only when the drag ends, to the position saved by the last
	                    // onProgressChanged.
	                    player.mediaPlayer.seekTo(progress);
	                    tvDuration.setText(DateFormat.format("mm:ss", player.mediaPlayer.getCurrentPosition()).toString() 
	                    		+ "/"+ DateFormat.format("mm:ss", player.mediaPlayer.getDuration()).toString());
	            }
	            
	    }
	    
	   
}
