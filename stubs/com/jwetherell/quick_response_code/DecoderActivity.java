// Stand-in for the camera QR scanner library's DecoderActivity. There is no camera: what the
// camera sees is the picture handed to showToCamera(Bitmap), for example one a test makes with
// BarcodeEncoder. While a scanner screen is resumed and decoding, each picture is decoded with
// zxing; a QR code found ends decoding and is passed to handleDecode(Result, Bitmap) on the main
// thread, as the scanner does. handler.restartPreviewAndDecode() starts decoding again. A picture
// is looked at once: one with no readable QR code is dropped.
package com.jwetherell.quick_response_code;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public abstract class DecoderActivity extends Activity {

    private static Bitmap pictureInView;
    private static DecoderActivity scanning;

    /**
     * The frame drawn over the camera preview.
     */
    protected View viewfinderView;
    protected DecoderHandler handler;

    /**
     * Puts a picture in front of the camera; the resumed scanner, if any, reads it at once.
     */
    public static void showToCamera(Bitmap picture) {
        pictureInView = picture;
        if (scanning != null) {
            scanning.handler.decodeWhenReady();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new DecoderHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewfinderView == null) {
            viewfinderView = new View(this);
            addContentView(viewfinderView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scanning = this;
        showScanner();
        handler.restartPreviewAndDecode();
    }

    @Override
    protected void onPause() {
        handler.decoding = false;
        if (scanning == this) {
            scanning = null;
        }
        super.onPause();
    }

    protected void showScanner() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public abstract void handleDecode(Result rawResult, Bitmap barcode);

    public class DecoderHandler extends Handler {

        private boolean decoding = false;

        DecoderHandler() {
            super(Looper.getMainLooper());
        }

        public void restartPreviewAndDecode() {
            decoding = true;
            decodeWhenReady();
        }

        void decodeWhenReady() {
            post(new Runnable() {
                @Override
                public void run() {
                    Bitmap picture = pictureInView;
                    if (!decoding || picture == null) {
                        return;
                    }
                    pictureInView = null;
                    Result result = decode(picture);
                    if (result != null) {
                        decoding = false;
                        handleDecode(result, picture);
                    }
                }
            });
        }
    }

    private static Result decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(bitmap, hints);
        } catch (ReaderException e) {
            // a code filling the whole picture, as a screen shows it, is read as a pure barcode
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new QRCodeReader().decode(bitmap, hints);
            } catch (ReaderException again) {
                return null;
            }
        }
    }
}
