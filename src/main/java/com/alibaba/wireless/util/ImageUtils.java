/*
 * Converts between encoded image bytes, files, Drawables and Bitmaps. It also derives new Bitmaps
 * by scaling, centre-cropping to a square, greying with a text mark, or framing with a coloured
 * border. The decoding helpers return null on null input, undecodable data or OutOfMemoryError
 * rather than throwing. getFrameBitmap and getSquareBimap decode first and then pass the result to
 * centerSquareScaleBitmap, whose square side is the shorter edge. isJpeg and isPng only inspect
 * leading bytes and never decode.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

	private static final String TAG="ImageUtils";
	
	private ImageUtils(){
		
	}
	
	/**
	 * byte[] 可能包括jpeg/png
	 * Bitmap的类型依赖于实际的图片类型
	 */
	public static Bitmap Bytes2Bimap(byte[] data) {
		// BitmapFactory returns null for bytes it cannot decode, so null here means null input,
		// bad data or an out-of-memory failure.
		Bitmap bitmap = null;
		try {
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap URI2Bimap(String uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			// A null preferred config lets the decoder pick the pixel format from the file itself.
			opts.inPreferredConfig = null;
			// The string is used as a file system path; a missing or unreadable file gives null.
			bitmap = BitmapFactory.decodeFile(uri, opts);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Encodes at quality 100; a null bitmap or an out-of-memory failure gives null.
	 */
	public static byte[] Bitmap2BytesJpeg(Bitmap bitmap) {
		byte[] data = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				data = output.toByteArray();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	/**
	 * Same as the JPEG variant but lossless PNG, for which the encoder ignores the quality value.
	 */
	public static byte[] Bitmap2BytesPng(Bitmap bitmap) {
		byte[] data = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
				data = output.toByteArray();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	

	/**
	 * Drawable --> Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		// Uses the drawable's intrinsic size, so a drawable reporting -1 (no intrinsic size) makes
		// createBitmap throw. Drawables that are not opaque get ARGB_8888; opaque ones get the
		// smaller RGB_565.
		Bitmap bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE?Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, otherwise the drawable paints into whatever bounds it
		// had before.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	
	/**
	 * bitmap 缩放(比例缩放)
	 */
	public static Bitmap bitmapToScaleBitmap(Bitmap bitmap, int dstWidth, int dstHeigth) {
		if (bitmap == null) {
			return null;
		}
		Bitmap img;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Both factors divide by the longer side, so the aspect ratio is kept: 400x200 with
		// 100,100 gives 0.25 for both and a 100x50 result.
		float scaleWidth = dstWidth * 1.0f / Math.max(w, h);
		float scaleHeight = dstHeigth * 1.0f / Math.max(w, h);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		img = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return img;
	}
	
	/**
	 * bitmap 缩放(固定大小的缩放)
	 */
	public static Bitmap bitmapToFixedBitmap(Bitmap bitmap, int width, int heigth) {
		if (bitmap == null) {
			return null;
		}
		Bitmap img;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Each axis is scaled on its own, so the aspect ratio is not kept: 400x200 to 100x100 uses
		// 0.25 and 0.5 and stretches the image vertically.
		float scaleWidth = width * 1.f/w;
		float scaleHeight = heigth * 1.f/h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		img = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return img;
	}
	
	/**
	 * 是否是jpg格式
	 * @param image byte[]
	 */
	public static boolean isJpeg(byte[] image){
		// Checks only the two-byte JPEG start marker, and needs more than two bytes in the array.
		return image != null && image.length > 2 
			   && (byte)0xff == image[0] && (byte)0xd8 == image[1];
	}
	
	/**
	 * 是否是png格式
	 * @param image byte[]
	 */
	public static boolean isPng(byte[] image){
		// Compares the first eight bytes with the PNG signature; the length test needs at least
		// nine bytes.
		return image != null && image.length > 8 
			   && (byte)0x89 == image[0] 
			   && (byte)0x50 == image[1] 
			   && (byte)0x4e == image[2] 
			   && (byte)0x47 == image[3]
			   && (byte)0x0d == image[4]
			   && (byte)0x0a == image[5]
			   && (byte)0x1a == image[6]
			   && (byte)0x0a == image[7];
	}
	
	/**
	 * 灰度转换及添加水印
	 */
	public static Bitmap toGrayscaleAndMark(Context context,Bitmap bitmap,String str) {
		// The source is drawn through a zero-saturation colour matrix into an RGB_565 copy,
		// leaving the input bitmap unchanged. A white box sized to the text bounds is then filled
		// at the centre, and the text is drawn over it in red. Text size is 14 times the display
		// density, e.g. 28 px at density 2.
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		
		float scale = context.getResources().getDisplayMetrics().density;
		Bitmap grayscale = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
		Canvas c = new Canvas(grayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0f);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, paint);

		// Reset clears the colour filter so the white box and red text are not greyed.
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		
		Rect rect = new Rect();
		int fontTextSizeP = (int) (14 * scale);
		paint.setTextSize(fontTextSizeP);
		paint.getTextBounds(str, 0, str.length(), rect);
		paint.setColor(0xffffffff);
		int marginH = (grayscale.getWidth() - rect.width()) / 2;
		int marginV = (grayscale.getHeight() - rect.height()) / 2;
		// The box extends 5 px past the text bounds on the right and bottom only.
		c.drawRect(marginH, marginV, marginH + rect.width() + 5, marginV + rect.height() + 5, paint);
		paint.setColor(0xffff0000);
		// The y argument is the text baseline, placed one text-bounds height below marginV.
		c.drawText(str, marginH, marginV + rect.height(), paint);
		return grayscale;
	}

	public static String getType(byte[] data) {
		return ImageUtil.getType(data);
	}
	
	
	public static Bitmap getFrameBitmap(Context context,byte[] bitmapByte)
	{
		// Undecodable bytes give a null bitmap, so no frame is built.
		Bitmap bitmap = Bytes2Bimap(bitmapByte);
		if (bitmap == null) {
			return null;
		}
		int borderSize =2;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Crops to a square whose side is the shorter edge, e.g. 400x300 becomes 300x300.
		if(w>=h)
		{
			bitmap = centerSquareScaleBitmap(bitmap, h);
		}else
		{
			bitmap = centerSquareScaleBitmap(bitmap, w);
		}

		Bitmap output  =null;
		try {
			output = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);

		} catch (OutOfMemoryError e) {
			return null;
		}
		Canvas canvas = new Canvas(output);

		// Filling the whole canvas first leaves this colour showing as a border of
		// dipToPixel(borderSize) around the inset image.
		final int color = Color.parseColor("#FF7300");
		canvas.drawColor(color);

		// Right and bottom come from the output size, so the target rect stays inside the
		// canvas.
		Rect rect = new Rect(DisplayUtil.dipToPixel(borderSize), DisplayUtil.dipToPixel(borderSize), output.getWidth()-DisplayUtil.dipToPixel(borderSize), output.getHeight()-DisplayUtil.dipToPixel(borderSize));
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// SRC_IN keeps source pixels only where the destination has alpha; the canvas is already
		// opaque, so the image is drawn as-is inside the rect.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		canvas.save();
		canvas.restore();
		return output;
	}
	
	/**
	 * Scales so the shorter edge equals edgeLength, then cuts out the central edgeLength square. A
	 * null bitmap, a non-positive edge, or an exception while scaling or cropping gives null.
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		if (null == bitmap || edgeLength <= 0) {
			return null;
		}

		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();

		// If either side is already shorter than edgeLength, the original bitmap is returned
		// unscaled and uncropped.
		if (widthOrg >= edgeLength && heightOrg >= edgeLength) {
			// 压缩到一个最小长度是edgeLength的bitmap
			int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap = null;
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			} catch (Exception e) {
				return null;
			}

			// 从图中截取正中间的正方形部分。
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;

			try {
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
				return result;
			} catch (Exception e) {
				return null;
			}
		}
		return result;
	}
	
	/**
	 * An OutOfMemoryError during decoding leaves null. If it occurs during cropping, the full
	 * decoded, non-square bitmap is returned.
	 */
	public static Bitmap getSquareBimap(byte[] data) {
		Bitmap bitmap = null;
		try {
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Null decode result gives no square bitmap.
				if (bitmap == null) {
					return null;
				}
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				if(w>=h)
				{
					bitmap = centerSquareScaleBitmap(bitmap, h);
				}else
				{
					bitmap = centerSquareScaleBitmap(bitmap, w);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
}
