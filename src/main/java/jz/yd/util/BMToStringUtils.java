/*
 * Converts bitmaps to Base64 text and back, and rescales them, through one instance created
 * eagerly and returned by getInstance. bm_string encodes the picture as JPEG, lowers the quality
 * until the data is small enough, and encodes the bytes with the kobjects Base64 class. string_bm
 * decodes such text back into a bitmap.
 */
package jz.yd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.kobjects.base64.Base64;

public class BMToStringUtils {
	private static BMToStringUtils bm_toString = new BMToStringUtils();

	public static BMToStringUtils getInstance() {
		return bm_toString;
	}

	public String bm_string(Bitmap bm) {
		// 创建字节流指针
		ByteArrayOutputStream baos = null;
		try {

			// 创建实例
			baos = new ByteArrayOutputStream();
			// 开始压缩，将压缩好的字节流添加进baos中
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// 循环压缩直到图片大小小于100kb
			int options = 90;
			// The integer division means the loop stops once the size is below 103424 bytes (101 ×
			// 1024). The qualities tried are 100, then 80, 70 and so on down to 0, because 10 is
			// subtracted before each retry.
			while (baos.toByteArray().length / 1024 > 100) { // 判断如果图片大于100k,进行压缩
				// 每次都减少10的压缩质量
				options -= 10;
				// 压缩质量小于0时停止循环
				if (options < 0) {
					// If the image is still too large at quality 0, the loop stops and the
					// quality-0 bytes are kept.
					break;
				}
				// 重置baos
				baos.reset();
				// 将压缩率传入
				bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			// 创建字节输入流指针
			ByteArrayInputStream bais = new ByteArrayInputStream(
					baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.flush();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 对拿到的数据进行base64编码
		return Base64.encode(baos.toByteArray());
	}

	// 根据String准换成图片
	public Bitmap string_bm(String base64Data) {
		// BitmapFactory.decodeByteArray returns null when the decoded bytes are not an image
		// format it can read.
		byte[] bytes = org.kobjects.base64.Base64.decode(base64Data);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	// 图片改变（缩放）的方法  
   public Bitmap getBitmap(Bitmap bm,int newWidth,int newHeight){  
	        // 获得图片的宽高.  
	        int width = bm.getWidth();  
	        int height = bm.getHeight();  
	        // 计算缩放比例.  
	        float scaleWidth = ((float) newWidth) / width;  
	        // Each axis is scaled on its own, so the aspect ratio can change: 200×100 to 100×100
	        // gives factors 0.5 and 1.0.
	        float scaleHeight = ((float) newHeight) / height;  
	        // 取得想要缩放的matrix参数.  
	        Matrix matrix = new Matrix();  
	        matrix.postScale(scaleWidth, scaleHeight);  
	        // 得到新的图片.  
	        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,  
	                true);  
	        // The true argument turns on filtering while the pixels are scaled.
	        return newbm;  
	}  
		
	

}
