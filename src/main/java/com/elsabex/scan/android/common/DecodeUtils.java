/*
 * Decodes barcodes with ZXing. A luminance frame is decoded first with a hybrid binarizer and then
 * with a global-histogram binarizer, and null is returned if both fail. A Bitmap is first copied
 * into an RGB luminance source. decodeQCCode reads a local image downsampled to at most 1024 px on
 * its longer side in an AsyncTask background thread, then reports the text to the listener on the
 * main thread.
 */
package com.elsabex.scan.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码/条码解码：解码一帧画面，或异步识别本地图片中的二维码
 */
public class DecodeUtils {

	/** 识别图片时的最大边长 */
	private static final int MAX_IMAGE_SIZE = 1024;

	public interface DecodeImageListener {
		void success(String result);

		void fail();
	}

	private DecodeUtils() {
	}

	/**
	 * Builds a fresh hint map on every call. It limits the reader to the listed formats, reads
	 * text as UTF-8, and turns on TRY_HARDER, which makes decoding slower but more thorough.
	 */
	private static Map<DecodeHintType, Object> hints() {
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		List<BarcodeFormat> formats = new ArrayList<>();
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.DATA_MATRIX);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.UPC_E);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		formats.add(BarcodeFormat.ITF);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		return hints;
	}

	/**
	 * 解码一帧画面，识别不到时返回 null
	 */
	public static Result decode(LuminanceSource source) {
		if (source == null) {
			return null;
		}
		// Each call creates its own reader, so concurrent decodes share no state.
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints());
		try {
			// decodeWithState reuses the hints already set rather than resetting them on every
			// decode.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 再用全局直方图二值化试一次
			try {
				// The fallback binarizer can succeed on evenly lit images where the hybrid one
				// fails.
				return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
			} catch (ReaderException e2) {
				return null;
			}
		} finally {
			// reset runs on every exit path, including after success.
			reader.reset();
		}
	}

	/**
	 * 把图片转为可解码的画面
	 */
	public static LuminanceSource toLuminanceSource(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel: a 1024x768 image needs 786,432 ints, about 3 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return new RGBLuminanceSource(width, height, pixels);
	}

	/**
	 * 解码图片，识别不到时返回 null
	 */
	public static Result decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return decode(toLuminanceSource(bitmap));
	}

	/**
	 * 异步识别本地图片中的二维码，结果在主线程回调
	 */
	public static void decodeQCCode(Context context, final String imagePath, final DecodeImageListener listener) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath, MAX_IMAGE_SIZE);
				Result result = decode(bitmap);
				// A missing or undecodable image gives a null bitmap, which decode turns into null
				// text.
				return result == null ? null : result.getText();
			}

			@Override
			protected void onPostExecute(String text) {
				// With no listener the result is silently dropped.
				if (listener == null) {
					return;
				}
				// Empty text counts as a failure, the same as null.
				if (text != null && text.length() > 0) {
					listener.success(text);
				} else {
					listener.fail();
				}
			}
		}.execute();
	}
}
