package com.dortenor.tapandgo.utilities;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Bar code encoder class, the bit matrix is generated with MultiFormatWriter
 * and rendered into a bitmap.<br>
 */
public final class BarcodeEncoder {
	/**
	 * Opaque black and white ARGB values written into the ARGB_8888 bitmap for set and unset
	 * modules.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;

	private int width = Integer.MIN_VALUE;
	private int height = Integer.MIN_VALUE;

	private String contents = null;
	private BarcodeFormat format = null;

	private boolean encoded = false;
	
	private Object errorCorrection = null;

	public BarcodeEncoder(String contents, String singleTypeToMatch, int width, int height) {
		this.width = width;
		this.height = height;

		encoded = encodeContents(contents, singleTypeToMatch);
	}

	/**
	 * Returns the contents to be encoded.
	 * 
	 * @return the stored contents, or null if none were accepted
	 */
	public String getContents() {
		return contents;
	}
	
	public void setErrorCorrection(Object errorCorrection) {
		this.errorCorrection = errorCorrection;
	}

	/**
	 * Resolves the bar code format from its name and stores the contents.
	 * Contents are only kept when a valid format name was given.
	 */
	private boolean encodeContents(String contents, String singleTypeToMatch) {
		// Default
		format = null;

		if (singleTypeToMatch != null) {
			try {
				format = BarcodeFormat.valueOf(singleTypeToMatch);
			} catch (IllegalArgumentException iae) {
				Log.e("testing", "BarcodeEncoder encodeContents encounter exception", iae);
			}
		}

		if (format == null) {
			// The default should be CODE_128
			format = BarcodeFormat.CODE_128;

		} else if (null != contents && contents.length() > 0) {
			this.contents = contents;
		}

		return null != this.contents && this.contents.length() > 0;
	}

	/**
	 * Returns a bitmap of the barcode that was initialised.
	 */
	public Bitmap encodeAsBitmap() throws WriterException {
		// Returns null rather than throwing when no non-empty contents were accepted at
		// construction.
		if (!encoded) {
			return null;
		}

		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		// A zero margin leaves out the quiet zone, so the bitmap holds only the symbol and any
		// padding must come from the caller.
		hints.put(EncodeHintType.MARGIN, 0);
		
		if(errorCorrection != null) {
			// Passed through unchecked; the writer interprets the value according to the chosen
			// format.
			hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		final BitMatrix result = writer.encode(contents, format, width, height, hints);

		// Sizes are read back from the matrix because the writer may return dimensions other than
		// the requested ones.
		final int width = result.getWidth();
		final int height = result.getHeight();
		// Row-major layout: for a 200x100 matrix this is 20000 ints, and row 3 starts at index
		// 600.
		final int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			final int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals the width, so each row follows the previous one with no gap.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Returns "UTF-8" if any character lies above 0xFF, otherwise null.
	 * 
	 * @param contents
	 *            the text to inspect
	 * @return the detected encoding
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

}
