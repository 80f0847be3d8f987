/*
 * Runs one round of the sliding puzzle and keeps a best score for each grid size. onCreate reads
 * the picture id and split count from the starting intent, shows a small preview of the picture
 * and passes the picture and grid size to the GameView. The GameView reports back through a
 * callback: each step updates the step counter, and the finish call saves the score and opens a
 * result dialog. The dialog either just closes the activity, or sets RESULT_OK first so the caller
 * can tell "next" apart from "back".
 */
package com.example.pintutest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.banner.AdViewListener;

public class Pintu extends Activity {
	
	private int image_id;
	private int image_num;
	private ImageView image_show;
	private final int image_width = 120;
	private final int image_height = 120;
	private Canvas mCanvas;
	private Bitmap image_bitmap;
	private GameView game_view;
	private TextView tv;
	private static Handler handler = new Handler();
	/**
	 * Inner classes use this field to close the activity and to own the dialog.
	 */
	Activity activity = this;
	/**
	 * These are static so the Runnable posted in gameFinish reads the values that gameFinish just
	 * set.
	 */
	private static int curScore;
	private static int bestScore;

	private int cut_num;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("test", "[Pintu] onCreate");
		//设置布局
		setContentView(R.layout.activity_pintu);

		// The banner listener below only writes log lines, so an ad that fails to load does not
		// affect the game.
		LinearLayout adLayout = findViewById(R.id.adLayout);
        AdView adView = new AdView(this, AdSize.FIT_SCREEN);
        adLayout.addView(adView);
        // 监听广告条接口
        adView.setAdListener(new AdViewListener() {

			@Override
			public void onSwitchedAd(AdView view) {
				Log.i("YoumiSample", "广告条切换");
			}

			@Override
			public void onReceivedAd(AdView view) {
				Log.i("YoumiSample", "请求广告成功");
			}

			@Override
			public void onFailedToReceivedAd(AdView view) {
				Log.i("YoumiSample", "请求广告失败");
				
			}
        	
        });//广告条完成
		mCanvas = new Canvas();
		
		//获取传递过来的id
		image_id = this.getIntent().getIntExtra("image_id", 0);
		//获取传递过来的分割数
		image_num = this.getIntent().getIntExtra("image_num", 1);
		
		// MyUtils.loadBitmap first subsamples the picture by a whole-number factor and then scales
		// it to exactly 120 by 120 pixels for this preview.
		image_show = findViewById(R.id.imageShow);
		//获取image和像素
		image_bitmap = MyUtils.loadBitmap(mCanvas, this, image_id, image_width, image_height);
		//把bitmap转化为Drawable
        BitmapDrawable draw = new BitmapDrawable(image_bitmap);
        //设置imageView的图片
        image_show.setImageDrawable(draw);
		
        //在自定义的view中显示游戏界面
        cut_num = image_num + 1;
		game_view = findViewById(R.id.myView);
		// cut_num is image_num + 1, so with the default image_num of 1 the grid has 2 pieces per
		// row and column.
		game_view.setGameView(image_id, cut_num);
		tv = findViewById(R.id.showSteps);
		tv.setText("0 steps");
		game_view.setGameUpdateState(new GameView.GameCallback() {								
			@Override
			public void updateRunSteps(int steps) {			
				tv.setText(steps + " steps");
			}
			
			@Override
			public void gameFinish(int steps) {
				curScore = steps;	
				bestScore = getBestScore();
				// A stored value of 0 means no record yet, so the first finished round always
				// becomes the best score.
				if(bestScore == 0)
				{
					bestScore = curScore;	
				}
				// Fewer steps is better. If 30 is stored, finishing in 25 stores 25, while
				// finishing in 40 keeps 30 and the dialog shows 40 and 30.
				if(curScore <= bestScore)
				{
					bestScore = curScore;
					setBestScore(bestScore);
				}
				

				// The dialog is built and shown inside the posted Runnable rather than directly in
				// the callback.
				handler.post(new Runnable(){

					@Override
					public void run() {
						// 构造对话框对象 				
						CustomDialog dialog = new CustomDialog(activity,200,220,R.layout.layout_dialog,R.style.Theme_dialog);							
						
						dialog.show();							
						TextView score = dialog.findViewById(R.id.score);							
						score.setText(""+curScore);							
						TextView best = dialog.findViewById(R.id.best);							
						best.setText(""+bestScore);							
						
						//set on click listener for back

						Button backButton = dialog.findViewById(R.id.back);							
						backButton.setOnClickListener(new View.OnClickListener() {								
							@Override								
							public void onClick(View view) {									
								activity.finish();								
							}							
						});

						//set on click listener for next
						Button nextButton = dialog.findViewById(R.id.next);							
						nextButton.setOnClickListener(new View.OnClickListener() {								
							@Override								
							public void onClick(View view) {									
								Intent i = new Intent();
								// Back only calls finish and sets no result, so the caller
								// receives RESULT_CANCELED; this empty intent with RESULT_OK marks
								// the "next" choice.
								setResult(RESULT_OK, i);	
								activity.finish();								
							}							
						});	
					}});
					}});		

	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Log.i("test", "[Pintu] onResume");
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Log.i("test", "[Pintu] onPause");
	}
	
	
	@Override
	protected void onStop(){
		super.onStop();
		Log.i("test", "[Pintu] onStop");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		Log.i("test", "[Pintu] onDestroy");
	}
	

	//get the best score recorded
	
	private int getBestScore()
	{	
		// The key carries image_num, e.g. "bestScore2", so each grid size keeps its own record.
		SharedPreferences shareData = getSharedPreferences("data", MODE_PRIVATE);		
		return shareData.getInt("bestScore" + image_num, 0);
	}

	
	//store the best score

	private void setBestScore(int bestScore)
	{		
		SharedPreferences shareData = getSharedPreferences("data", MODE_PRIVATE);		
		SharedPreferences.Editor editor = shareData.edit();// 获取编辑器
		editor.putInt("bestScore" + image_num, bestScore);		
		// commit writes the change synchronously; its boolean result is not checked here.
		editor.commit();
	}

		
}
