/*
 * Shows a live camera preview for photographing a document, or takes an image from the gallery,
 * and turns either into a bounded-size grayscale bitmap that it hands to the subclass through
 * ActionAfterBitmapCreated. onCreate sizes the preview to a 9:16 frame at screen width and wires
 * the buttons. A shutter press shows a progress dialog and asks CameraPreview to shoot.
 * onPictureTaken then rotates, grays, crops and scales the JPEG, and either shows it for
 * confirmation or passes it on. showPreview and takePictureAgain swap between the capture and
 * confirmation views, and resultBitmap carries the shot to the OK button.
 */
package com.dortenor.tapandgo.activity.camera;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.ui.CameraPreview;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import java.io.ByteArrayOutputStream;

public abstract class EmbedCameraActivity extends AbstractActivity implements Camera.PictureCallback {
    String LOG_TAG = "LOG_LOG_TAG";

    public static boolean isOversize = true;

    /**
     * onCreate, takePictureAgain and showPreview read these titles. A subclass has to assign them
     * before calling super.onCreate for the first title to appear, and a null title leaves the
     * action bar title unchanged.
     */
    protected String cameraCaptureTitle;
    protected String cameraPreviewTitle;

    /**
     * Request codes for onActivityResult. SELECT_PHOTO is the gallery pick started in this class.
     * CONFIRM_DATA is only handled here, and its result is forwarded to this activity's caller.
     */
    public static final int SELECT_PHOTO = 2001;
    public static final int CONFIRM_DATA = 2002;

    private CameraPreview mPreview = null;
    private FrameLayout preview = null;
    /**
     * When false, onPictureTaken skips the confirmation view and hands the processed shot straight
     * to ActionAfterBitmapCreated.
     */
    protected boolean isPreviewEnabled = true;

    private ImageButton captureButton;
    private LinearLayout previewDecisionLinearLayout;
    private ImageView previewImg;
    private TextView ocrResult;
    private CustomButton selectImageFromGalleryButton;

    private CustomButton previewOkButton;
    private CustomButton previewCancelButton;
    private ImageView previewCover;

    /**
     * Holds the last processed camera shot. onPictureTaken sets it and the OK button sends it on,
     * so it stays null until a picture has been taken.
     */
    private Bitmap resultBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lite_scan_document);
        if (cameraCaptureTitle != null) {
            setActionBarTitle(cameraCaptureTitle);
        }
        previewDecisionLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_preview_decision);
        previewDecisionLinearLayout.setVisibility(View.GONE);

        preview = (FrameLayout) findViewById(R.id.camera_preview);
        Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getRealMetrics(metrics);
        float width = (float) metrics.widthPixels;
        // Fixes the preview frame to 9:16 at full screen width, whatever the screen's real height.
        // For example, a 1080-pixel-wide screen gives a 1080 × 1920 frame.
        float height = width / 9 * 16;
        Log.d(LOG_TAG, "width " + width);
        Log.d(LOG_TAG, "height " + height);
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(metrics.widthPixels, (int) height);
        preview.setLayoutParams(previewParams);

        // The activity is handed over twice: it is the Context and it also implements
        // Camera.PictureCallback.
        mPreview = new CameraPreview(this, this);
        preview.addView(mPreview);

        previewImg = (ImageView) findViewById(R.id.imageview_preview_result);
        previewImg.requestLayout();
        // Scales the fixed offset of 250, measured against the 1600-pixel reference height, to
        // this frame. With a 1920 frame the ratio is 1.2, the top padding is 300, and the image
        // view height is 1080 × 0.63333 + 300 ≈ 984, which matches the 5.7:9 band that cropBitmap
        // keeps.
        float paddingRatio = height / (float) MAX_IMAGE_HEIGHT;
        float offsetPadding = paddingRatio * (float) 250;
        previewImg.setPadding(0, (int) offsetPadding, 0, 0);
        previewImg.getLayoutParams().width = metrics.widthPixels;
        previewImg.getLayoutParams().height = (int) (metrics.widthPixels * 0.63333f + offsetPadding);

        previewCover = (ImageView) findViewById(R.id.imageview_cover);
        previewCover.requestLayout();
        previewCover.getLayoutParams().height = metrics.heightPixels;
        previewCover.getLayoutParams().width = metrics.widthPixels;


        previewCover.setImageResource(R.drawable.camera_cover);

        captureButton = (ImageButton) findViewById(R.id.imagebutton_scan_document);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPictureTaken dismisses this dialog on both of its branches.
                showProgressDialog("", getString(R.string.dialog_progress_loading));
                mPreview.takePicture();
            }
        });

        previewOkButton = (CustomButton) findViewById(R.id.imagebutton_preview_ok);
        previewOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionAfterBitmapCreated(resultBitmap);
            }
        });

        previewCancelButton = (CustomButton) findViewById(R.id.imagebutton_preview_cancel);
        previewCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePictureAgain();
            }
        });

        selectImageFromGalleryButton = (CustomButton) findViewById(R.id.button_pick_image_from_gallery);
        selectImageFromGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                pickPhoto.setType("image/*");
                startActivityForResult(pickPhoto, SELECT_PHOTO);
            }
        });
    }

    /**
     * Undoes showPreview: restores the capture title and controls, and re-adds mPreview to the
     * frame that showPreview emptied with removeAllViews. addView would fail if the camera view
     * were still attached.
     */
    private void takePictureAgain(){
        Log.d(LOG_TAG, "takePictureAgain");
        if (cameraCaptureTitle != null) {
            setActionBarTitle(cameraCaptureTitle);
        }
        selectImageFromGalleryButton.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        preview.setVisibility(View.VISIBLE);
        preview.addView(mPreview);
        previewDecisionLinearLayout.setVisibility(View.INVISIBLE);
        previewImg.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches to the confirmation state: hides the shutter, the gallery button and the camera
     * frame, detaches the camera view, and shows the processed bitmap with the OK and cancel
     * buttons.
     */
    private void showPreview(Bitmap bitmap){
        Log.d(LOG_TAG, "showPreview");
        if (cameraPreviewTitle != null) {
            setActionBarTitle(cameraPreviewTitle);
        }
        selectImageFromGalleryButton.setVisibility(View.INVISIBLE);
        captureButton.setVisibility(View.INVISIBLE);
        preview.setVisibility(View.INVISIBLE);
        preview.removeAllViews();
        previewDecisionLinearLayout.setVisibility(View.VISIBLE);
        previewImg.setVisibility(View.VISIBLE);
        previewImg.invalidate();
        previewImg.setImageBitmap(bitmap);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery images are only downsampled, size-capped and grayed. Unlike camera shots
            // they are neither rotated nor cropped, and they skip the confirmation view. A
            // RuntimeException while resolving or decoding leaves loadBmp null, and the pick is
            // dropped.
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    Bitmap loadBmp = null;
                    try {
                        loadBmp = decodeSampledBitmap(getRealPathFromURI(data.getData()), MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
                    } catch (RuntimeException e) {
                        Log.e(LOG_TAG, "Could not load picked image", e);
                    }
                    if (loadBmp == null)
                        break;

                    int size = loadBmp.getHeight() * (loadBmp.getWidth());
                    // 1440000 equals MAX_IMAGE_WIDTH × MAX_IMAGE_HEIGHT (900 × 1600). Only bitmaps
                    // with more pixels than that are shrunk.
                    if (size > 1440000)
                        loadBmp = scaleImage(loadBmp);

                    Bitmap filtedBitmap = convertToGrayscale(loadBmp);
                    ActionAfterBitmapCreated(filtedBitmap);

                }
                break;

            case CONFIRM_DATA:
                if (resultCode == RESULT_OK) {
                    Intent resultIntent = new Intent();
                    // Copies the encrypted key from the confirming screen's result under the
                    // ACTIVATE_WITH_ID_DOC_SCAN_ name and adds nothing when it is null or blank.
                    // Either way, the activity ends with RESULT_OK.
                    if (!StringUtilities.isNullOrTrimmedEmpty(data.getStringExtra("ENCRYPTED_PAN_KEY"))) {
                        resultIntent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_ENCRYPTED_PAN_KEY", data.getStringExtra("ENCRYPTED_PAN_KEY"));
                    }
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The order matters. The shot is turned upright before cropBitmap cuts a band from the top
        // of the portrait image. Cropping before scaling makes the size check see the smaller
        // band.
        if(resultBitmap.getWidth() > resultBitmap.getHeight()){
            resultBitmap = rotateBitmap(resultBitmap, 90);
        }

        resultBitmap = convertToGrayscale(resultBitmap);
        resultBitmap = cropBitmap(resultBitmap);

        int size = resultBitmap.getHeight() * resultBitmap.getWidth();
        if(size > 1440000){
            resultBitmap = scaleImage(resultBitmap);
        }

        // Both branches close the progress dialog from the shutter press. With preview enabled,
        // the user then decides through the OK or cancel button.
        if(isPreviewEnabled) {
            showPreview(resultBitmap);
            dismissProgressDialog();
        }
        else{
            dismissProgressDialog();
            ActionAfterBitmapCreated(resultBitmap);
        }
    }

    /**
     * Shrinks by a single ratio so the shorter side fits 900 and the longer fits 1600, keeping the
     * aspect ratio. For example, 2000 × 1500 gives ratios of about 1.67 and 1.25; the code uses
     * 1.67 and yields about 1200 × 900. Bitmaps of 1440000 pixels or fewer come back unchanged,
     * and the false filter flag means no bilinear filtering.
     */
    private Bitmap scaleImage(Bitmap bitmap) {
        Bitmap scaledBmp = null;
        Log.d(LOG_TAG, "===largeBitmap===");
        Log.d(LOG_TAG, "width : " + bitmap.getWidth());
        Log.d(LOG_TAG, "height: " + bitmap.getHeight());
        Log.d(LOG_TAG, "=================");

        int size = bitmap.getWidth() * bitmap.getHeight();
        if (size > 1440000) {

            int minimum = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int maximum = Math.max(bitmap.getWidth(), bitmap.getHeight());
            float minRatio = (float) minimum / (float) MAX_IMAGE_WIDTH;
            float maxRatio = (float) maximum / (float) MAX_IMAGE_HEIGHT;
            float ratio = Math.max(minRatio,
                    maxRatio);

            scaledBmp = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() / ratio),
                    (int) (bitmap.getHeight() / ratio), false);
        } else {
            scaledBmp = null;
        }

        if (scaledBmp != null) {
            Log.d(LOG_TAG, "====scaledBmp====");
            Log.d(LOG_TAG, "width : " + scaledBmp.getWidth());
            Log.d(LOG_TAG, "height: " + scaledBmp.getHeight());
            Log.d(LOG_TAG, "=================");
            return scaledBmp;
        } else {
            return bitmap;
        }
    }

    /**
     * Receives each final bitmap: the confirmed camera shot, the unconfirmed shot when preview is
     * off, or a processed gallery image.
     */
    protected abstract void ActionAfterBitmapCreated(Bitmap bitmap);

    /**
     * Rotates about the origin and lets createBitmap re-fit the result, so a 90-degree turn swaps
     * width and height. The true flag enables filtering.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Draws the bitmap through a color filter whose matrix has zero saturation after
     * setSaturation(0). The result is a gray copy with the same size and config, and alpha kept.
     */
    public Bitmap convertToGrayscale(Bitmap bmp) {

        int height = bmp.getHeight();
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmp.getWidth(), height,
                bmp.getConfig());

        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix(new float[]{.3f, .59f, .11f, 0, 0, .3f, .59f, .11f, 0, 0, .3f, .59f, .11f, 0, 0, 0, 0, 0, 1f, 0});
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmp, 0, 0, paint);

        return bmpGrayscale;
    }

    /**
     * Returns null if the file cannot be decoded, in which case the caller skips the image.
     */
    public static Bitmap decodeSampledBitmap(String file, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * Picks a power-of-two sample size, comparing the longer side with reqHeight and the shorter
     * with reqWidth so orientation does not matter. For 4000 × 3000 against 900 × 1600, the halves
     * are 2000 and 1500; the loop doubles to 2 and stops because 1000 is not above 1600, giving a
     * 2000 × 1500 decode. Images already within both limits get 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (Math.max(height, width) > reqHeight || Math.min(height, width) > reqWidth) {
            final int halfHeight = Math.max(height, width) / 2;
            final int halfWidth = Math.min(height, width) / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
     * row. Calling loadInBackground directly runs the query on the calling thread, and the cursor
     * is closed even if reading throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Compresses to JPEG at quality 80; these bytes are what the upload subclass sends.
     */
    protected byte[] bitmapToBytes(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] byteArray = stream.toByteArray();
        Log.d(LOG_TAG, "stream.size() " + stream.size());
        return byteArray;
    }

    /**
     * Keeps a full-width band whose height is 5.7/9 of the width, starting below a top offset
     * scaled as in onCreate. For example, 3000 × 4000 gives an offset of 4000/1600 × 250 = 625 and
     * a 3000 × 1900 band. createBitmap throws if the offset plus the band height exceeds the
     * bitmap height.
     */
    private Bitmap cropBitmap(Bitmap bitmap){
        Display mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getRealMetrics(metrics);
        float paddingRatio = (float) bitmap.getHeight() / (float) MAX_IMAGE_HEIGHT;
        int offsetPadding = (int) (paddingRatio * (float) 250);
        int width = bitmap.getWidth();
        int height = (int) (width / 9f * 5.7f);
        return Bitmap.createBitmap(bitmap, 0, offsetPadding, width, height);
    }

    /**
     * Reference bounds for downsampling, scaling and the padding ratios: the shorter side is
     * measured against 900 and the longer against 1600.
     */
    private static final int MAX_IMAGE_WIDTH = 900;
    private static final int MAX_IMAGE_HEIGHT = 1600;
}
