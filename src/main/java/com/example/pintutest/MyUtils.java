package com.example.pintutest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;

public class MyUtils {
	
	//加载位图
	public static Bitmap loadBitmap(Canvas mainCanvas, Context context, int resId, int width, int height)
	{
		//自适应计算
		return autoDefineBitmapTools(context, resId, width, height);
	}
	
		
		/**
		 *  自动适应缩放并创建位图
		 * @param context
		 * @param resId 资源Id
		 * @param disireWidth //期望的宽度 
		 * @param disireHeight //期望的高度
		 * @return //创建的位图
		 */
		public static Bitmap autoDefineBitmapTools(Context context, int resId, int disireWidth, int disireHeight)  
	    {  
	        BitmapFactory.Options opt = new BitmapFactory.Options();  
	        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
	        opt.inJustDecodeBounds = true;  
	        BitmapFactory.decodeResource(context.getResources(), resId, opt);  //获取解析的相关参数
	        int bmpWidth = opt.outWidth;  //位图的宽
	        int bmpHeight = opt.outHeight;  //位图的高
	        // Integer division, e.g. a 480x360 image at 120x120 is landscape, so 360/120 = 3. A
	        // source smaller than the target gives 0, which the decoder treats as 1.
	        int maxSize = bmpHeight > bmpWidth ? bmpWidth / disireWidth : bmpHeight / disireHeight;  //竖图按宽度、横图按高度计算采样因子
	          
	        // Must be cleared, otherwise the second decode returns no bitmap.
	        opt.inJustDecodeBounds = false;  
	        opt.inSampleSize = maxSize;  //整数倍的采样缩放因子
	        //加载位图压缩（分辨率，像素值）
	        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opt);  
	        //缩放到期望值大小
	        return zoomImg(bitmap, disireWidth, disireHeight);   
	    }  
		//裁剪位图适配期望值
		public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight)  {  
		    // 获得图片的宽高  
		    int width = bm.getWidth();  
		    int height = bm.getHeight();  
		    // 计算缩放比例  
		    float scaleWidth = ((float) newWidth) / width;  
		    float scaleHeight = ((float) newHeight) / height;  
		    // 取得想要缩放的matrix参数  
		    Matrix matrix = new Matrix();  
		    // Each axis scales on its own, so the aspect ratio is not kept: 160x120 to 120x120
		    // uses 0.75 and 1.0.
		    matrix.postScale(scaleWidth, scaleHeight);  
		    // 得到新的图片  
		    return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);  
		}  
		
		/**
		 * 判断是否需要移动图片
		 * @param cut  每行列图片的块数
		 * @param nowWhich    当前点击触发的位置索引
		 * @param blankWhich  白色块的位置索引
		 * @return
		 */
		public static boolean isImageMove(int cut, int nowWhich, int blankWhich)
		{
			// Indices run row by row, index = row * cut + col. A ±1 neighbour in another row is a
			// row wrap and is excluded.
			boolean result = false;
			//周围有空白的话就返回true
			if(blankWhich + 1 == nowWhich ||
			   blankWhich - 1 == nowWhich ||
			   blankWhich + cut == nowWhich ||
				blankWhich - cut == nowWhich )
			{			
				//排除跨行相邻的情况
				if(!((nowWhich == blankWhich + 1 || nowWhich == blankWhich - 1) && nowWhich / cut != blankWhich / cut))
				{
					//则返回true
					result = true;
				}
			}
			
			return result;
		}
		
		/**
		 * 获得移动的方向关系
		 * @param cut  每行列图片的块数
		 * @param nowWhich 当前点击触发的位置索引
		 * @param blankWhich 白色块的位置索引
		 * @return 方向编号
		 */
		public static int getDirect(int cut , int nowWhich, int blankWhich)
		{
			// The names say where the tile lies beside the blank: RIGHT right after it, LEFT right
			// before, DOWN one row below, UP one row above. UP is also returned when none match,
			// so UP alone does not prove adjacency.
			int result = GameView.UP;
			
			if(blankWhich + 1 == nowWhich)
			{
				result = GameView.RIGHT;
			}
			else if(blankWhich - 1 == nowWhich)
			{
				result = GameView.LEFT;
			}
			else if(blankWhich + cut == nowWhich)
			{
				result = GameView.DOWN;
			}
			else if(blankWhich - cut == nowWhich)
			{
				result = GameView.UP;
			}
			return result;
		}
		
		/**
		 * 判断是否成功
		 * @param bitmapList
		 * @return
		 */
		public static boolean isSuccess(List<FindBitmap> bitmapList)
		{
			int index = 0;
			// An empty list stays false; true needs every id to equal its position.
			boolean result = false;
			for(FindBitmap fbm:bitmapList)
			{
				int id = fbm.getId();
				if(id != index)//一旦有不等了，则失败
				{
					result = false;
					break;
				}
				result = true;
				index++;
			}
			//返回是否成功或失败
			return result;
		}

		//随机移动空白块来打乱列表
		public static List<FindBitmap> randomList(List<FindBitmap> bitmapList, int blankWhich, int count, int cut)
		{
			// Each pass swaps the blank with a neighbour, so the result is reachable by legal moves;
			// the list is changed in place.
			int y = 0;
			for(int i = 0; i < count; i++)
			{
				y = decide(blankWhich, cut);
				FindBitmap changed = bitmapList.get(blankWhich);
				bitmapList.set(blankWhich, bitmapList.get(blankWhich + y));
				bitmapList.set(blankWhich + y, changed);
				blankWhich = blankWhich + y;
			}
			return bitmapList;		
			
		}
		
		//随机选择空白块可移动的偏移量
		private static int decide(int blankWhich, int cut)
		{
			int y = 0;
			// Runs cut-1 passes, and the last assigned offset is returned. With cut 1 nothing runs
			// and 0 is returned.
			for(int i = 0; i < cut - 1; i++)
			{
				if(blankWhich == 0)//左上角
				{
                    int step1[] = {1, cut};
                    y = step1[(int)(Math.random() * 2)];
				}
				else if (blankWhich == cut - 1)//右上角
				{
                    int step1[] = {-1, cut};
                    y = step1[(int)(Math.random() * 2)];
				}		
				else if(blankWhich == (cut - 1) * cut) //左下角
				{
                    int step1[] = {1, -cut};
                    y = step1[(int)(Math.random() * 2)];
				}
			    else if(blankWhich == (cut * cut - 1))//右下角
			    {
                    int step1[] = {-1, -cut};
                    y = step1[(int)(Math.random() * 2)];
                    break;
			    }
			    else if(blankWhich % cut == cut - 1)//右边
			    {
                    int step1[] = {-1, cut, -cut};
                    y = step1[(int)(Math.random() * 3)];
			    }
			    else if(blankWhich % cut == 0)//左边
			    {
                    int step1[] = {1, cut, -cut};
                    y = step1[(int)(Math.random() * 3)];
			    }
			    else if(blankWhich > 0 && blankWhich < cut - 1)//上边
			    {
                    int step1[] = {-1, 1, cut};
                    y = step1[(int)(Math.random() * 3)];
			    }
			    else if(blankWhich > (cut - 1) * cut && blankWhich < cut * cut - 1)//下边
			    {
                    int step1[] = {-1, 1, -cut};
                    y = step1[(int)(Math.random() * 3)];
			    }
			    else//中间
			    {
                    int step1[] = {1, -1, cut, -cut};
                    y = step1[(int)(Math.random() * 4)];
			    }
			
			}
			return y;
		}
}
