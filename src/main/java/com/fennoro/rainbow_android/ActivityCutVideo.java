/*
 * Lets the user pick a segment of a local video, trims it, and opens the feed-posting screen with
 * a thumbnail and the trimmed file's path. onCreate reads the duration, starts a background thread
 * that fills bitmapArrayList with preview frames and then tells the seek bar through
 * UpdateListener, and wires up the views. Once the VideoView is prepared, the seek bar's range and
 * listener are set and the save button calls executeTrimCommand. Clipping runs on an async thread
 * with this activity as ClipUtil's finish listener. finishCut returns to the main thread, and
 * BitmapToByteThread packs the thumbnail and starts ActivityAddFeed, while StateObserver polls
 * playback every 50 ms.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.utils.ClipUtil;
import com.fennoro.rainbow_android.utils.GetBitmapFromVideo;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.VideoSliceSeekBar;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Implements CutVideoFinishListner so that the end of a clip, whether it succeeds or fails, comes
 * back through finishCut.
 */
public class ActivityCutVideo extends BaseActivity implements ClipUtil.CutVideoFinishListner {
    TextView textViewLeft,textViewRight,timePeriodTv;
    VideoSliceSeekBar videoSliceSeekBar;
    VideoView videoView;
    /**
     * True while the control button is hidden after a tap to play; StateObserver sets it back to
     * false when playback stops.
     */
    boolean flag = false;
    ImageView backIm;
    ImageView videoControlBtn;
	RelativeLayout videoControLayout;
    String path;//视频路径
    /**
     * Holds the seek bar, which onCreate sets before the frames thread starts, so the thread's
     * null check normally passes.
     */
    UpdateListener updateListener;
    /**
     * Whole seconds only, because integer division drops the fraction: a 65400 ms duration gives
     * 65.
     */
    int seconds;//视频时长
    int width;
    /**
     * Thumbnail of the trimmed file; finishCut writes it on the main thread and BitmapToByteThread
     * reads it afterwards.
     */
    Bitmap bitmap;
    private static final String TAG = ActivityCutVideo.class.getSimpleName();
 String filePrefix;//上传文件名
        String fileExtn = ".mp4";
        String fileName;
        /**
         * Selected length in whole seconds, kept as text; only the seek bar listener sets it, and
         * executeTrimCommand parses it.
         */
        String timePeriod;//时长

        public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
    /**
     * Filled by the frames thread after onCreate has handed it to the seek bar, which is why the
     * thread calls updateBitmap once it has added frames.
     */
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    private StateObserver videoStateObserver = new StateObserver();
    View videoSabeBtn;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
           //设置屏幕常亮
           this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           DisplayMetrics dm = new DisplayMetrics();
           getWindowManager().getDefaultDisplay().getMetrics(dm);
           width = dm.widthPixels;

           MediaMetadataRetriever retriever = new MediaMetadataRetriever();
           retriever.setDataSource(getIntent().getStringExtra("path"));
           path=getIntent().getStringExtra("path");
           // The metadata duration is in milliseconds, and dividing by 1000 truncates it to
           // seconds.
           seconds=Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;
           try {
               retriever.release();
           } catch (Exception ex) {
               // Ignore failures while cleaning up.
           }
           filePrefix=getIntent().getStringExtra("name");


           // filePrefix comes from the "name" extra; the trimmed output is named filePrefix plus
           // "_cut", and finishCut rebuilds that same name to find the file.
           fileName = filePrefix+fileExtn;
           //缩略图数据添加
           Thread frames = new Thread(new Runnable() {
               @Override
               public void run() {
                   MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                   retriever.setDataSource(path);

                   // Up to 10 seconds there is one frame per second, each width/seconds wide; for
                   // example, 8 s on a 1080 px screen gives 8 frames 135 px wide. A duration of 0
                   // adds no frames.
                   if (seconds<=10){
                       for (int i=1;i<=seconds;i++){
                           Bitmap bitmap = GetBitmapFromVideo.createVideoThumbnail(retriever, i * 1000 * 1000, width / seconds);
                           bitmapArrayList.add(bitmap);

                       }
                       // A null listener closes the screen with a toast, and this return skips
                       // releasing the retriever.
                       if(updateListener==null){
                           ToastSimplified.ToastShow("视频格式不完整,无法发表");
                           finish();
                           return;
                       }
                           updateListener.updateBitmap();


                   }else if(seconds>10& seconds<=60){
                       float size=10;
                       float interval=seconds/size;
                       for (float i=1;i<=seconds;i=i+interval){
                           Bitmap bitmap = GetBitmapFromVideo.createVideoThumbnail(retriever, (int) i * 1000 * 1000, width / 10);
                           bitmapArrayList.add(bitmap);

                       }
                       if(updateListener==null){
                           ToastSimplified.ToastShow("视频格式不完整,无法发表");
                           finish();
                           return;
                       }
                           updateListener.updateBitmap();


                   }else {
                       // Longer videos get one frame every 6 seconds (1, 7, 13 …). The seek bar is
                       // told only once, when the frame at 61 is added as the eleventh frame, and
                       // later frames are still appended.
                       for(int i = 1 ; i<=seconds; i=i+6){
                           Bitmap  bitmap = GetBitmapFromVideo.createVideoThumbnail(retriever, i * 1000 * 1000, width / 10);
                           bitmapArrayList.add(bitmap);
                           if(i==61){
                               if(updateListener==null){
                                   ToastSimplified.ToastShow("视频格式不完整,无法发表");
                                   finish();
                                   return;
                               }
                                   updateListener.updateBitmap();

                           }
                       }

                   }

                   try {
                       retriever.release();
                   } catch (Exception ex) {
                       // Ignore failures while cleaning up.
                   }
               }
           });



        setContentView(R.layout.activity_cut_video);
		textViewLeft = (TextView)findViewById(R.id.left_pointer);
		textViewRight = (TextView)findViewById(R.id.right_pointer);
           timePeriodTv=(TextView)findViewById(R.id.time_period_tv);
		videoSliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
           // Must come before frames.start(), because the thread reads updateListener when it
           // finishes sampling.
           setUpdateListener(videoSliceSeekBar);
           frames.start();
           videoSliceSeekBar.setHeight(180);
           videoSliceSeekBar.setBitmapArrayList(bitmapArrayList);
           videoSliceSeekBar.setSeconds(seconds);
           // Grows the bar's layout height to the thumb's height if the thumb is taller than 180.
           if (videoSliceSeekBar.getThumbSliceLeft().getHeight() > videoSliceSeekBar.getHeight())
               videoSliceSeekBar.getLayoutParams().height = videoSliceSeekBar.getThumbSliceLeft().getHeight();


		videoView = (VideoView) findViewById(R.id.video);
           backIm = (ImageView) findViewById(R.id.back_im);
           backIm.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   setResult(0);
                   finish();
               }
           });
		videoControlBtn = (ImageView) findViewById(R.id.video_control_btn);
           videoControLayout=(RelativeLayout)findViewById(R.id.video_control_layout);
		// Each tap toggles the control button's visibility and flag, then plays or pauses through
		// performVideoViewClick.
		videoControLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                   if(flag){
                       videoControlBtn.setVisibility(View.VISIBLE);
                       flag = false;
                   }else{
                       videoControlBtn.setVisibility(View.GONE);
                       flag = true;
                   }
                   performVideoViewClick();


			}
		});

           videoSabeBtn=findViewById(R.id.saveButton);


		initVideoView();

	}
   	
	/**
	 * The seek bar is configured inside onPrepared because the player's duration is known only
	 * then; setVideoURI at the end starts that preparation.
	 */
	private void initVideoView() {

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {

                       videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
                           @Override
                           public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                               Log.e("asdsaqwe","leftThumb"+leftThumb);
                               Log.e("asdsaqwe","rightThumb"+rightThumb);
                               textViewLeft.setText(getTimeForTrackFormat(leftThumb,true));
                               textViewRight.setText(getTimeForTrackFormat(rightThumb,true));
                               timePeriod=getPeriodTimeShow(textViewLeft.getText().toString(),textViewRight.getText().toString());
                               Log.e("asdsaqwe","textViewLeft-->"+ textViewLeft.getText().toString());
                               Log.e("asdsaqwe","textViewRight-->"+ textViewRight.getText().toString());
                               timePeriodTv.setText(timePeriod+"秒");
                           }
                       });

                       // Caps the selectable range at 60000 ms. The right handle starts at the
                       // full length for clips under 60 s, otherwise at 30000: 45000 ms gives
                       // 0–45000, and 90000 ms gives a max of 60000 with the right handle at
                       // 30000.
                       if (mp.getDuration()<=60000) {
                           videoSliceSeekBar.setMaxValue(mp.getDuration());
                       }else{
                           videoSliceSeekBar.setMaxValue(60000);
                       }
                       Log.e("xcvfrew","duration-->"+mp.getDuration());
                       videoSliceSeekBar.setLeftProgress(0);
                       if (mp.getDuration()<60000) {
                           videoSliceSeekBar.setRightProgress(mp.getDuration());
                       }else{
                           videoSliceSeekBar.setRightProgress(30000);
                       }
                      videoSliceSeekBar.setProgressMaxDiff(100);
                      // Integer division: a 20000 ms video gives 5, and any video longer than
                      // 100000 ms gives 0.
                      videoSliceSeekBar.setProgressMinDiff(100000/mp.getDuration());
                      Log.e("asdasdfsaqwe","progressMinDiff-->"+500000/mp.getDuration());
				videoSabeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "Left progress : " + videoSliceSeekBar.getLeftProgress() / 1000);
						Log.d(TAG, "Right progress : " + videoSliceSeekBar.getRightProgress() / 1000);
						Log.d(TAG, "Total Duration : " + mp.getDuration() / 1000);
						// Both progress values are in milliseconds; executeTrimCommand turns them
						// into whole seconds.
						executeTrimCommand(videoSliceSeekBar.getLeftProgress(), videoSliceSeekBar.getRightProgress());
					}
				});
			}
		});

		videoView.setVideoURI(Uri.parse("file://" + getIntent().getStringExtra("path")));


	}
    /**
     * Parses the "mm:ss" labels back into milliseconds, so sub-second parts are already lost.
     * "00:05" and "00:35" give 5000 and 35000, and the method returns "30".
     */
    private String getPeriodTimeShow(String timeShowLeft,String timeShowRight){
        int leftMills;
        String leftSecond = timeShowLeft.substring(timeShowLeft.indexOf(":") +1);
        String leftMinute=timeShowLeft.substring(0,timeShowLeft.indexOf(":"));
        leftMills=Integer.valueOf(leftSecond)*1000+Integer.valueOf(leftMinute)*1000*60;
        int rightMills;
        String rightSecond = timeShowRight.substring(timeShowRight.indexOf(":") +1);
        String rightMinute=timeShowRight.substring(0,timeShowRight.indexOf(":"));
        rightMills=Integer.valueOf(rightSecond)*1000+Integer.valueOf(rightMinute)*1000*60;
       int period=(rightMills-leftMills)/1000;
        return period+"";


    }

	/**
	 * Pausing unblocks slice dragging and removes the playing-position thumb. Playing always
	 * restarts from the left handle, blocks dragging, and starts StateObserver polling.
	 */
	private void performVideoViewClick() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			int mVideoViewCurrentPosition = videoSliceSeekBar.getLeftProgress();
			videoView.seekTo(mVideoViewCurrentPosition);
			videoView.start();
			videoSliceSeekBar.setSliceBlocked(true);
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}
	}
 
	//时间显示函数，        例如270秒则转化成04:30
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        String timeString = "";
        int min;
        int sec;

        min = timeInMills / (60 * 1000);
        sec = (timeInMills - (min * 60 * 1000)) / 1000;

        if (display2DigitsInMinsSection && min < 10)
            timeString += "0";
        timeString += (min + ":");

        if (sec < 10) {
            timeString += ("0" + sec);
        } else {
            timeString += sec;
        }

        return timeString;
    }

	private void executeTrimCommand(int startMs, int endMs) {
          // Selections shorter than 5 seconds, judged by the displayed label difference, only show
          // a toast.
          if(Integer.valueOf(timePeriod)<5){
              ToastSimplified.ToastShow("您最少需要截取5秒的视频");
          }else{

              // Disables the save button so a second tap cannot start another clip while the
              // progress dialog is showing.
              videoSabeBtn.setClickable(false);
              ProgressDialogUtils.createForProgressDialog(this,"裁剪中...");
              ProgressDialogUtils.progressDialog.show();

              File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

              if (!moviesDir.exists()) {
                  moviesDir.mkdirs();
              }

              String fileExtn = ".mp4";
              fileName = filePrefix + fileExtn;


              // Clipping is started off the main thread; any exception there is reported as a
              // failed cut through finishCut(false).
              NThread.RunOnAsyncThread(new  Runnable() {
                  @Override
                  public void run() {
                      try {
                          ClipUtil videoClip =new ClipUtil();
                          videoClip.setCutVideoFinishListner(ActivityCutVideo.this);
                          // The end is truncated to whole seconds and clamped to the video's
                          // length: 3500–38900 ms on a 38 s video gives 3–38.
                          int end;
                          if (endMs/1000>seconds)
                              end=seconds;
                          else
                              end=endMs/1000;
                          videoClip.clipVideo(path,startMs/1000,end,filePrefix + "_cut", ActivityCutVideo.this);// 异步
                      } catch (Exception e) {
                          e.printStackTrace();
                          finishCut(false);
                      }
                  }
              });

          }
    }

    @Override
    public void finishCut(boolean success) {
        final boolean flag = success;
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(!flag){
                    ProgressDialogUtils.dismissForProgressDialog();
                    ToastSimplified.ToastShow("您的视频格式不完整~无法发表");
                    finish();
                    return;
                }
                // Points path at the trimmed file so that the intent sent to ActivityAddFeed
                // carries the output, not the source.
                path=getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + filePrefix+"_cut" + ".mp4";
                // Kind 1 is MINI_KIND; a null result is treated as a failed cut.
                bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);

                if(bitmap==null){
                    ProgressDialogUtils.dismissForProgressDialog();
                    ToastSimplified.ToastShow("裁剪失败～无法发表");
                    finish();
                    return;
                }
                Thread bitmapToByteThread=new BitmapToByteThread();
                bitmapToByteThread.start();
            }
        });


    }
    /**
     * Compresses the thumbnail to PNG, where the quality value has no effect, and passes its
     * bytes, the trimmed path and the origin tag to ActivityAddFeed. It closes the dialog and this
     * screen before starting the next one.
     */
    private class  BitmapToByteThread extends Thread{
        @Override
        public void run() {
	       /*
	       将bitmap数据转换成byte[]
	       */
            byte[] bitmapByte;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bitmapByte = baos.toByteArray();
		       /*
		       跳转到发表界面
		       */
            Intent intent = new Intent(ActivityCutVideo.this, ActivityAddFeed.class);
            intent.putExtra("bitmapBytes", bitmapByte);
            intent.putExtra("path", path);
            intent.putExtra("origin", "activityCutVideo");
            ProgressDialogUtils.dismissForProgressDialog();
            finish();
            startActivity(intent);

        }
    }
    /**
     * Implemented by the seek bar and called from the frames thread once enough preview bitmaps
     * are in the list.
     */
    public interface UpdateListener {
        void updateBitmap();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Push and analytics session tracking are paired here and in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
/**
 * Polls playback to move the seek bar's position thumb. alreadyStarted keeps at most one message
 * queued, and each tick either reposts itself 50 ms later or stops.
 */
private class StateObserver extends Handler {
	private boolean alreadyStarted = false;
	private Runnable observerWork = new Runnable() {
		@Override
		public void run() {
			startVideoProgressObserving();
			// Runs every tick, so any animation on the control button is cleared while the video
			// plays.
			videoControlBtn.clearAnimation();
		}
	};

	private void startVideoProgressObserving() {
		if (!alreadyStarted) {
			alreadyStarted = true;
			sendEmptyMessage(0);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		alreadyStarted = false;
		videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
		// Stops when the player has stopped or has reached the right handle. It pauses if needed,
		// shows the control button and re-enables slice dragging.
		if (!videoView.isPlaying() || videoView.getCurrentPosition() >= videoSliceSeekBar.getRightProgress()) {
			videoControlBtn.setVisibility(View.VISIBLE);
			flag = false;
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			postDelayed(observerWork, 50);
		}
	}
}

}
