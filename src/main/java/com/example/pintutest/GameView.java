/*
 * Runs an N×N sliding-tile puzzle on a SurfaceView, drawing from its own render thread at about 40
 * frames per second. The int field type acts as a stage machine. Stage 1 shows the whole image.
 * Stage 2 cuts it into tiles, shuffles them and draws the board. Stage 3 redraws only the area of
 * a sliding tile. Stages 4 and 5 redraw the board after the surface is recreated. A touch on a
 * tile that may move starts a second thread, which shifts the tile's rectangle one pixel per
 * millisecond and swaps the tiles in findBitmaps when the tile arrives. isRunning, isTouch and
 * isFinish are the volatile flags shared between the UI, render and slide threads, and
 * GameCallback reports each move and the final step count.
 */
package com.example.pintutest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	/**
	 * Set only by surfaceChanged, so tile sizes and full-screen locks depend on it having run
	 * before setSize.
	 */
	private int screenW, screenH;
	// 声明 SurfaceHolder
	private SurfaceHolder mSurfaceHolder;
	private Canvas mCanvas;

	private long startTime, endTime;

	// 声明 一个画笔
	private Paint mPaint;
	private Paint mPaintLine;
	// 声明 线程
	private Thread thread = null;

	// 声明 一个线程运行标识
	private volatile boolean isRunning = false;

	/**
	 * imageId and cutNum come from setGameView, which must be called before the surface is
	 * created, because stage 1 reads both.
	 */
	private int imageId;
	private Bitmap bitmap;

	private int cutNum;

	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	/**
	 * Drawing stage read by onDraw: 1 means whole image, 2 means cut and shuffle, 3 means sliding
	 * tile, 4 means full redraw, 5 means clear and then 4.
	 */
	private int type = 1;
	/**
	 * Set once the board is drawn and after each slide that does not solve the puzzle;
	 * onTouchEvent accepts input only while it is true.
	 */
	private volatile boolean isTouch = false;
	private int frameCount = 0;

	private int size;
	private int sizeX, sizeY;

	/**
	 * Indexed by grid cell. Each entry's id is the cell its piece came from, and the entry whose
	 * id is the last index is the blank.
	 */
	private List<FindBitmap> findBitmaps = new ArrayList<FindBitmap>();

	private Context context;
	private float diff = 0;

	/**
	 * Index of the cell that currently holds the blank tile; after each slide it becomes the cell
	 * the tile left.
	 */
	private int newCloseImageID = 0;
	private Rect refreshRect;

	private Rect moveRect = new Rect();
	/**
	 * Pixel bounds of the tile being slid. getRefreshRect sets them, the slide thread shifts them,
	 * and stage 3 draws them.
	 */
	private int moveLeft = 0, moveTop = 0, moveRight = 0, moveButtom = 0;

	private Rect targetMoveImageRect = new Rect();
	private boolean isEndMove = true;
	private int moveImageID = 0;
	private volatile boolean isMoveRun = true;

	/**
	 * Top-left corner of every cell in row-major order, filled by setSize; cell k is at row k /
	 * size, column k % size.
	 */
	private List<Point> points = new ArrayList<Point>();

	private int rectLeft = 0, rectTop = 0, rectRight = 0, rectButtom = 0;

	private Bitmap closeBitmap, moveBitmap;

	/**
	 * randomSteps is passed to MyUtils.randomList as a shuffle count, and runSteps counts the
	 * player's moves for the callback.
	 */
	private int randomSteps = 0;
	private int runSteps = 0;

	private SoundPool sp;
	private int music;

	private GameCallback gameUpdateState = null;

	private volatile boolean isFinish = false;
	/**
	 * The render thread's own Looper, kept so surfaceDestroyed can quit the Looper.loop() call
	 * that follows the finish callback.
	 */
	private volatile Looper looper;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("test", "[GameView] GameView");
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		this.mPaint = new Paint();
		this.mPaint.setAntiAlias(true);
		this.mPaint.setColor(Color.BLUE);

		this.mPaintLine = new Paint();
		this.mPaintLine.setAntiAlias(true);
		this.mPaintLine.setColor(Color.BLACK);

		this.mCanvas = new Canvas();

		this.mSurfaceHolder = this.getHolder();
		this.mSurfaceHolder.addCallback(this);

		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(context, R.raw.dtmf_star, 1);
	}

	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		// While isRunning is false the loop keeps polling without drawing; it only exits when
		// surfaceDestroyed clears isThreadLife.
		while (isThreadLife) {
			if (isRunning) {
				// 取得更新游戏之前的时间
				this.startTime = SystemClock.uptimeMillis();
				// During a slide only refreshRect, the union of the two cells, is locked, so the
				// rest of the board keeps its pixels.
				if (type == 3) {
					synchronized (mSurfaceHolder) {
						// isTouch or isFinish is set only once a slide has reached its cell, so the
						// frame that starts then is its last, and drawing stops after it.
						boolean isLastFrame = isTouch || isFinish;
						try {
							mCanvas = mSurfaceHolder.lockCanvas(refreshRect);
							if (mCanvas != null) {
								onDraw();
							}

						} catch (Exception e) {
						} finally {
							if (mCanvas != null) {
								mSurfaceHolder.unlockCanvasAndPost(mCanvas);
							}
						}
						if (isLastFrame) {
							isRunning = false;
						}
					}
				} else {
					synchronized (mSurfaceHolder) {
						try {
							// Every other stage locks the whole screen and wipes it with a CLEAR
							// xfermode before onDraw paints.
							mCanvas = mSurfaceHolder.lockCanvas(new Rect(0, 0, screenW, screenH));
						if (mCanvas != null) {
							Paint paint = new Paint();
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
							mCanvas.drawPaint(paint);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							onDraw();
						}
						} catch (Exception e) {
						} finally {
							if (mCanvas != null) {
								mSurfaceHolder.unlockCanvasAndPost(mCanvas);
							}
							
						}
						
					}
				}

				// 取得更新游戏结束的时间
				this.endTime = SystemClock.uptimeMillis() - this.startTime;

				// 在这里可以判断更新游戏的时间是否少于25,如果小于休眠够时间
				// 因为要是设置FPS为40,所以这里休眠是1000/40
				// 因为线程休眠时休眠时间是毫秒，1秒=1000毫秒
				try {
					// Keeps each frame at 25 ms or more: a frame that took 10 ms sleeps 15 ms, and
					// one that took 30 ms does not sleep.
					if (this.endTime < 25) {
						Thread.sleep(25 - this.endTime);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// isRunning is false here only after the frame that began with isFinish set has
				// been posted, so the solved board is shown before gameFinish.
				if (isFinish && !isRunning) {
					if (gameUpdateState != null) {
						Log.i("haha", "success");
						gameUpdateState.gameFinish(runSteps);
						// Looper.loop() blocks this thread until surfaceDestroyed quits its looper, so
						// after the finish callback no more frames are drawn.
						Looper.loop();
					}
				}
			}
		}
	}

	private void onDraw() {
		
		switch (type) {
		// Drawn once. setSize then computes the cell grid on another thread, which switches to
		// stage 2 and sets isRunning again.
		case 1:
			// 第一帧画完之后才开始进行第二帧
			if (frameCount < 1) {
				this.mCanvas.drawColor(Color.BLACK);
				mCanvas.drawRect(0, 0, screenW, screenH, mPaint);
				bitmap = MyUtils.loadBitmap(mCanvas, context, imageId, screenW,
						screenH);
				mCanvas.drawBitmap(bitmap, 0, 0, null);
				frameCount = 1;
				isRunning = false;
				setSize(cutNum);
			}
			break;
		// The tiles are cut from the scaled image at each cell's corner, with sizeX by sizeY
		// pixels, so list index equals original position before shuffling.
		case 2:
			if (frameCount < 2) {
				this.mCanvas.drawColor(Color.BLACK);
				type = 3;
				findBitmaps.clear();
				// 切割图片
				mCanvas.drawRect(0, 0, screenW, screenH, mPaint);
				int len = points.size();
				System.out.println("~~~~~~~~~~~~切割图片");
				for (int i = 0; i < len; i++) {
					Point point = points.get(i);
					Bitmap cutBitmap = Bitmap.createBitmap(bitmap,
							point.getX(), point.getY(), sizeX, sizeY);
					FindBitmap findBitmap = new FindBitmap(i, cutBitmap);
					findBitmaps.add(findBitmap);
				}

				// 打乱次序
				newCloseImageID = len - 1;
				// The shuffle count grows with the grid: cutNum 2 gives 3, 3 to 6 give 500, and
				// larger values give 1500.
				if (cutNum == 2) {
					randomSteps = 3;
				} else if (cutNum <= 6) {
					randomSteps = 500;
				} else {
					randomSteps = 1500;
				}
				// newCloseImageID is len - 1 here, the blank's unshuffled cell; the redraw loop
				// below then sets it to wherever the shuffle put the blank.
				findBitmaps = MyUtils.randomList(findBitmaps, newCloseImageID,
						randomSteps, this.size);

				// 重绘
				for (int i = 0; i < len; i++) {
					Point point = points.get(i);
					Bitmap cutBitmap = findBitmaps.get(i).getBitmap();
					if (diff == 0) {
						diff = (float) (screenW - cutBitmap.getWidth() * size)
								/ (size + 1);
					}
					// Both rectangles are inset by one pixel, so a 240×400 tile draws into a
					// 238×398 area and the blue fill shows as grid lines between tiles.
					Rect src = new Rect(1, 1, cutBitmap.getWidth() - 1,
							cutBitmap.getHeight() - 1);
					Rect dst = new Rect(point.getX() + 1, point.getY() + 1,
							point.getX() + sizeX - 1, point.getY() + sizeY - 1);
					// The piece with the last id is the blank. It is never drawn, and its index
					// becomes the blank cell.
					if (findBitmaps.get(i).getId() != len - 1) {
						mCanvas.drawBitmap(cutBitmap, src, dst, null);
					} else {
						newCloseImageID = i;
					}
				}
				frameCount = 2;
				isRunning = false;
				// Stage 3 is already set, so the render thread draws nothing more until a touch
				// makes isRunning true again.
				isTouch = true;
				// 触摸生效
			}

			break;
		// Repaints refreshRect with the blue fill and draws the moving tile at its current
		// moveRect, inset by one pixel like the board tiles.
		case 3:
			this.mCanvas.drawColor(Color.BLACK);
			mCanvas.drawRect(refreshRect, mPaint);
			targetMoveImageRect.set(1, 1, moveBitmap.getWidth() - 1,
					moveBitmap.getHeight() - 1);
			this.moveRect.set(moveLeft + 1, moveTop + 1, moveRight - 1,
					moveButtom - 1);
			mCanvas.drawBitmap(moveBitmap, targetMoveImageRect, this.moveRect,
					null);
			break;
		// Redraws the board from the current findBitmaps without shuffling, leaving the blank cell
		// blue; used after the surface is recreated.
		case 4:
			this.mCanvas.drawColor(Color.BLACK);
			type = 3;
			mCanvas.drawRect(0, 0, screenW, screenH, mPaint);
			int len2 = points.size();
			System.out.println("~~~~~~~~~~~~重绘");
			for (int i = 0; i < len2; i++) {
				Point point = points.get(i);
				Bitmap cutBitmap = findBitmaps.get(i).getBitmap();
				if (diff == 0) {
					diff = (float) (screenW - cutBitmap.getWidth() * size)
							/ (size + 1);
				}
				Rect src = new Rect(1, 1, cutBitmap.getWidth() - 1,
						cutBitmap.getHeight() - 1);
				Rect dst = new Rect(point.getX() + 1, point.getY() + 1,
						point.getX() + sizeX - 1, point.getY() + sizeY - 1);
				if (findBitmaps.get(i).getId() != len2 - 1) {
					mCanvas.drawBitmap(cutBitmap, src, dst, null);
				}
			}
			isRunning = false;
			isTouch = true;
			break;
		// With no break, control falls into default, and because isRunning stays true the next
		// frame runs stage 4.
		case 5:
			this.mCanvas.drawColor(Color.BLACK);
			type = 4;
		default:
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the SoundPool loaded in the constructor once the view leaves its window.
		sp.release();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.screenW = width;
		this.screenH = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("test", "[GameView] surfaceCreated");
		isThreadLife = true;
		isRunning = true;
		if (thread != null) {
			Log.i("test", "set type = 4");
			// A non-null thread means the surface was destroyed and created again, so the board is
			// restored through stages 5 and 4 instead of being cut again.
			type = 5;
		}
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("test", "[GameView] surfaceDestroyed");
		// This ends the render loop and waits for it, so nothing draws on the destroyed surface.
		// The thread field stays set, so the next surfaceCreated can tell that it is a restart.
		isThreadLife = false;
		if (looper != null) {
			looper.quit();
		}
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private volatile boolean isThreadLife = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x, y;
		// isTouch is true only while the board is idle. It is cleared for the length of a slide,
		// and isRunning stays set until its last frame is drawn, so a second move cannot start.
		if (isTouch && !isRunning) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// isEndMove starts true so the view claims the gesture; each rejection below sets
				// it false before leaving the switch.
				this.isEndMove = true;
				x = event.getX();
				this.eventX = x;
				y = event.getY();
				this.eventY = y;
				// A touch below the surface height picks no tile.
				if (y > screenH) {
					isRunning = false;
					isEndMove = false;
					break;
				}
				moveImageID = getBitmapId(x, y);
				
				Log.i("x", "moveId -----> " + moveImageID);
				// A move needs a tile other than the blank that MyUtils.isImageMove allows for the
				// blank's index; otherwise the touch is dropped.
				boolean isMove = MyUtils.isImageMove(size, moveImageID,
						newCloseImageID);
				if (moveImageID == newCloseImageID) {
					isEndMove = false;
					break;
				} else {
					if (!isMove) {
						isEndMove = false;
						break;
					}
				}
				// The order matters. isTouch is cleared first to block new moves. The bitmaps and
				// slide rectangle are captured next, and isRunning is set last so the render
				// thread sees a complete refreshRect.
				isTouch = false;
				moveBitmap = findBitmaps.get(moveImageID).getBitmap();
				closeBitmap = findBitmaps.get(newCloseImageID).getBitmap();
				refreshRect = getRefreshRect();
				isRunning = true;
				isMoveRun = true;
				runSteps++;
				if (gameUpdateState != null) {
					gameUpdateState.updateRunSteps(runSteps);
				}
				// direct is fixed for the whole slide and chooses which edge of the move rectangle
				// is shifted.
				final int direct = MyUtils.getDirect(size, moveImageID, newCloseImageID);
				new Thread() {
					public void run() {
						// Moves the tile one pixel per iteration with a 1 ms sleep, so a 240-pixel
						// cell takes at least about 240 ms to cross.
						while (isMoveRun) {
							try {
								Thread.sleep(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// 滑动效果
							
							switch (direct) {
							// UP and LEFT increase the coordinate, while DOWN and RIGHT decrease
							// it. The slide stops when the tile's top or left edge reaches the
							// blank cell.
							case UP:
								moveTop++;
								moveButtom++;
								if (moveTop >= points.get(newCloseImageID).getY()) {
									isMoveRun = false;
									FindBitmap closeItem = findBitmaps
											.get(newCloseImageID);
									FindBitmap moveItem = findBitmaps
											.get(moveImageID);
									// Swaps bitmaps and ids between the two entries, so each index
									// still names a grid cell and each id still names the piece's
									// original cell.
									int temp = closeItem.getId();
									closeItem.setBitmap(moveBitmap);
									closeItem.setId(moveItem.getId());
									moveItem.setBitmap(closeBitmap);
									moveItem.setId(temp);
									newCloseImageID = moveImageID;
									// After every swap the board is checked. If solved, isFinish
									// makes the render loop report runSteps; if not, touch is
									// enabled again. Either way this last position is drawn first.
									if (MyUtils.isSuccess(findBitmaps)) {
										isFinish = true;
									} else {
										isTouch = true;
									}
								}
								break;
							case DOWN:
								moveTop--;
								moveButtom--;
								if (moveTop <= points.get(newCloseImageID).getY()) {
									isMoveRun = false;
									FindBitmap closeItem = findBitmaps
											.get(newCloseImageID);
									FindBitmap moveItem = findBitmaps
											.get(moveImageID);
									int temp = closeItem.getId();
									closeItem.setBitmap(moveBitmap);
									closeItem.setId(moveItem.getId());
									moveItem.setBitmap(closeBitmap);
									moveItem.setId(temp);
									newCloseImageID = moveImageID;
									if (MyUtils.isSuccess(findBitmaps)) {
										isFinish = true;
									} else {
										isTouch = true;
									}
								}
								break;
							case LEFT:
								moveLeft++;
								moveRight++;
								if (moveLeft >= points.get(newCloseImageID).getX()) {
									isMoveRun = false;
									FindBitmap closeItem = findBitmaps
											.get(newCloseImageID);
									FindBitmap moveItem = findBitmaps
											.get(moveImageID);
									int temp = closeItem.getId();
									closeItem.setBitmap(moveBitmap);
									closeItem.setId(moveItem.getId());
									moveItem.setBitmap(closeBitmap);
									moveItem.setId(temp);
									newCloseImageID = moveImageID;
									if (MyUtils.isSuccess(findBitmaps)) {
										isFinish = true;
									} else {
										isTouch = true;
									}
								}
								break;
							case RIGHT:
								moveLeft--;
								moveRight--;
								if (moveLeft <= points.get(newCloseImageID).getX()) {
									isMoveRun = false;
									FindBitmap closeItem = findBitmaps
											.get(newCloseImageID);
									FindBitmap moveItem = findBitmaps
											.get(moveImageID);
									int temp = closeItem.getId();
									closeItem.setBitmap(moveBitmap);
									closeItem.setId(moveItem.getId());
									moveItem.setBitmap(closeBitmap);
									moveItem.setId(temp);
									newCloseImageID = moveImageID;
									if (MyUtils.isSuccess(findBitmaps)) {
										isFinish = true;
									} else {
										isTouch = true;
									}
								}
								break;
							default:
								break;
							}
						}
					}
				}.start();
				break;
			case MotionEvent.ACTION_UP:
				isEndMove = false;
				break;
			}
			// true on an accepted ACTION_DOWN keeps later events of the gesture; ACTION_UP returns
			// false, and while the board is busy every event returns false.
			return isEndMove;
		} else
			return false;
	}

	/**
	 * Example: with screenW 720, screenH 1200 and size 3, each cell is 240×400 and cell 5 sits at
	 * (480, 400). frameCount is set to 1 so stage 1 is not drawn again.
	 */
	public void setSize(final int size) {
		// 记录所有图片位置
		this.points.clear();
		this.size = size;
		sizeX = screenW / size;
		sizeY = screenH / size;
		this.frameCount = 1;
		// The grid is filled on a background thread, and stage 2 and isRunning are set only after
		// all size × size points exist.
		new Thread() {
			public void run() {
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < size; j++) {
						int x = j * sizeX;
						int y = i * sizeY;
						Point point = new Point(x, y);
						points.add(point);
					}
				}
				type = 2;
				isRunning = true;
				System.out.println("~记录所有图片位置~~~~~~~~~~~~~~~~~~~~~~~~");
			}
		}.start();
	}

	/**
	 * Returns the bounding box of the moving cell and the blank cell, with its top-left taken from
	 * the lower index. For example, with 240×400 cells and size 3, moving cell 1 into blank 4
	 * gives (240, 0, 480, 800). It also sets the move rectangle to the tile's starting cell.
	 */
	private Rect getRefreshRect() {
		Rect rect = new Rect();
		if (newCloseImageID > moveImageID) {
			rectLeft = points.get(moveImageID).getX();
			rectTop = points.get(moveImageID).getY();
			rectRight = points.get(newCloseImageID).getX() + sizeX;
			rectButtom = points.get(newCloseImageID).getY() + sizeY;
		} else {
			rectLeft = points.get(newCloseImageID).getX();
			rectTop = points.get(newCloseImageID).getY();
			rectRight = points.get(moveImageID).getX() + sizeX;
			rectButtom = points.get(moveImageID).getY() + sizeY;
		}
		moveLeft = points.get(moveImageID).getX();
		moveTop = points.get(moveImageID).getY();
		moveRight = points.get(moveImageID).getX() + sizeX;
		moveButtom = points.get(moveImageID).getY() + sizeY;
		moveRect.set(moveLeft, moveTop, moveRight, moveButtom);
		rect.set(rectLeft, rectTop, rectRight, rectButtom);
		return rect;
	}

	/**
	 * Computes the same bounding box as getRefreshRect but leaves the move rectangle untouched.
	 */
	private Rect getRefreshRect2() {
		Rect rect = new Rect();
		if (newCloseImageID > moveImageID) {
			rectLeft = points.get(moveImageID).getX();
			rectTop = points.get(moveImageID).getY();
			rectRight = points.get(newCloseImageID).getX() + sizeX;
			rectButtom = points.get(newCloseImageID).getY() + sizeY;
		} else {
			rectLeft = points.get(newCloseImageID).getX();
			rectTop = points.get(newCloseImageID).getY();
			rectRight = points.get(moveImageID).getX() + sizeX;
			rectButtom = points.get(moveImageID).getY() + sizeY;
		}
		rect.set(rectLeft, rectTop, rectRight, rectButtom);
		return rect;
	}

	// 根据坐标获取id
	private int getBitmapId(float x, float y) {
		// Scans cells row by row and returns the first whose right edge is at or past x and whose
		// bottom edge is at or past y. Because earlier rows fail the y test, this is the cell
		// under the touch.
		for (int i = 0; i < this.size; i++) {
			for (int j = 0; j < this.size; j++) {
				Point point = points.get(i * this.size + j);
				int pointX = point.getX();
				int pointY = point.getY();
				if (x <= pointX + sizeX && y <= pointY + sizeY) {
					return i * this.size + j;
				}
			}
		}
		// Touches beyond the right edge of every column match no cell and fall back to cell 0.
		return 0;
	}

	private float eventX, eventY;

	/**
	 * Must be called before the surface is created, because stage 1 loads image_id and passes
	 * cut_num to setSize.
	 */
	public void setGameView(int image_id, int cut_num) {
		this.imageId = image_id;
		this.cutNum = cut_num;
	}

	public void setGameUpdateState(GameCallback updateStage) {
		this.gameUpdateState = updateStage;
	}

	/**
	 * Called from the UI thread with each new move count, and from the render thread with the
	 * final count once the puzzle is solved.
	 */
	public interface GameCallback {
		public void updateRunSteps(int steps);
		public void gameFinish(int resultSteps);
	}
}
