/*
 * Draws one side of a card described by a CLD into the bitmap of a new ImageView. The layers go on
 * in order: background, fixed card elements chosen by bit flags, pictures, scaled texts, a state
 * overlay, all over a blurred drop shadow. initRenderer must run first, because rendering reads
 * the static typefaces, default drawable, overlay ids and element config that it fills.
 * renderImage turns dp sizes into pixels and hands the engine's CLD and state to renderImageView.
 * Pictures, texts and elements are placed by percentages of the card size, measured up from the
 * bottom edge, and intermediate bitmaps are recycled once they are drawn.
 */
package com.sylatix.impl.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylatix.engine.core.MMPPV1Engine;
import com.sylatix.impl.android.utils.data.AndroidDataManager;
import com.sylatix.payment.cld.Background;
import com.sylatix.payment.cld.CLD;
import com.sylatix.payment.cld.CardSide;
import com.sylatix.payment.cld.Picture;
import com.sylatix.payment.cld.Text;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.List;

public class AndroidCLDRenderer {

    /**
     * Drawable resource ids for the fixed card artwork. paintCardElements decodes each one only
     * when its flag bit is set.
     */
    public static class CardElementsConfig {

        private int chip;
        private int hologram;
        private int brandMastercard;
        private int brandMaestro;
        private int magstripe;
        private int signaturePanel;

        public CardElementsConfig(final int chip, final int hologram, final int brandMastercard, final int brandMaestro,
                                  final int magstripe,
                                  final int signaturePanel) {
            this.chip = chip;
            this.hologram = hologram;
            this.brandMastercard = brandMastercard;
            this.brandMaestro = brandMaestro;
            this.magstripe = magstripe;
            this.signaturePanel = signaturePanel;
        }

        public int getChip() {
            return chip;
        }

        public int getHologram() {
            return hologram;
        }

        public int getBrandMastercard() {
            return brandMastercard;
        }

        public int getBrandMaestro() {
            return brandMaestro;
        }

        public int getMagstripe() {
            return magstripe;
        }

        public int getSignaturePanel() {
            return signaturePanel;
        }

    }

    public static final String TAG = "CLDRenderer";
    /**
     * Drawable id that getReferenceBitmap falls back to when no name is given or the name does not
     * resolve. It is set only by the first initRenderer call.
     */
    public static int defaultBack;
    private static int expiredOverlay;
    private static int blockedOverlay;
    private static CardElementsConfig config;

    /**
     * Some bits carry two meanings: 0x200 is hologram on the front and signature panel on the
     * back, and 0x100 is chip on the front and magstripe on the back. paintCardElements picks the
     * meaning from the side being drawn.
     */
    private static final int HOLOGRAM_MASK = 0x200;
    private static final int CHIP_MASK = 0x100;
    private static final int BRAND_POSITION_MASK = 0x400;
    private static final int BRAND_PRESENT_MASK = 0x800;
    private static final int SIGNATURE_MASK = 0x200;
    private static final int MAGSTRIPE_MASK = 0x100;
    private static final int CARD_TYPE_MASK = 0x1;

    /**
     * Cache of styled typefaces keyed by family name plus a style suffix such as "fontOCRB_bold",
     * filled lazily by getTypeface.
     */
    private static Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    private static Typeface fontOCRA;
    private static Typeface fontOCRB;

    private static Typeface fontTimesNewRoman;
    private static Typeface fontCourierNew;

    /**
     * The font arguments are string resource ids whose values are asset paths. Fonts and
     * defaultBack load only while fontCourierNew is still null, so later calls keep them, but the
     * overlays and config are replaced on every call.
     */
    public static void initRenderer(Context ctx, int fontCourierNew, int timesNewRoman, int fontOCRA, int fontOCRB,
                                    int defbackId, int expiredOverlayBackId,
                                    int blockedOverlayBackId, CardElementsConfig config) {
        if (AndroidCLDRenderer.fontCourierNew == null) {
            AndroidCLDRenderer.fontCourierNew = Typeface.createFromAsset(ctx.getAssets(),
                    ctx.getResources().getString(fontCourierNew));
            AndroidCLDRenderer.fontTimesNewRoman = Typeface.createFromAsset(ctx.getAssets(),
                    ctx.getResources().getString(timesNewRoman));
            AndroidCLDRenderer.fontOCRA = Typeface.createFromAsset(ctx.getAssets(),
                    ctx.getResources().getString(fontOCRA));
            AndroidCLDRenderer.fontOCRB = Typeface.createFromAsset(ctx.getAssets(),
                    ctx.getResources().getString(fontOCRB));

            AndroidCLDRenderer.defaultBack = defbackId;
        }
        AndroidCLDRenderer.expiredOverlay = expiredOverlayBackId;
        AndroidCLDRenderer.blockedOverlay = blockedOverlayBackId;
        AndroidCLDRenderer.config = config;
    }

    public static ImageView renderImage(final Context ctx, final MMPPV1Engine engine,
                                        final boolean front, final int desiredWidth, final int desiredHeight) {
        // Sizes arrive in dp. At density 2, a request of 300 by 190 becomes 600 by 380 pixels.
        float currentDensity = ctx.getResources().getDisplayMetrics().density;
        return renderImageView(ctx, engine.getCLD(), engine.getState(false), front, (int) (desiredWidth * currentDensity),
                (int) (desiredHeight * currentDensity));
    }

    public static ImageView renderImageView(final Context ctx, final CLD cld, final int state,
                                            final boolean front, int desiredWidth, int desiredHeight) {

        CardSide selectedSide = front ? cld.getFrontSide() : cld.getBackSide();
        // A CLD without the requested side yields no view.
        if ((selectedSide) == null) {
            return null;
        }
        Bitmap backgroundBitmap;
        final Background bg = selectedSide.getCardBackground();

        if (bg.getBackgroundType() == 1) {
            // Background is solid color
            byte[] colorValues = bg.getBackgroundValue();
            // The first three bytes are taken as red, green and blue and forced opaque, so 0x12,
            // 0x34, 0x56 gives 0xFF123456. With fewer than three bytes the dark grey default
            // stays.
            int backgroundColor = 0xFF333333;
            try {
                backgroundColor = 0xff000000 | (colorValues[0] & 0xff) << 16 | (colorValues[1] & 0xff) << 8
                        | (colorValues[2] & 0xff);
            } catch (ArrayIndexOutOfBoundsException aioob) {

            }
            // The card keeps a height of 0.63 times its width. For 600 by 380, 600 gives 378,
            // which is below 380, so the height becomes 380 and the width 380 / 0.63 = 603.
            int canvasHeight = (int) (desiredWidth * 0.63F);
            int canvasWidth = desiredWidth;
            if (canvasHeight < desiredHeight) {
                canvasHeight = desiredHeight;
                canvasWidth = (int) (desiredHeight / 0.63F);
            }
            // The requested size follows the solid card size
            desiredWidth = canvasWidth;
            desiredHeight = canvasHeight;

            backgroundBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backgroundBitmap);
            Paint paint = new Paint();
            paint.setColor(backgroundColor);
            // Corners are rounded by 4% of the width, about 24 px for a 603 px card. Outside the
            // rounded rectangle the bitmap stays transparent, which shapes the shadow later.
            float cornerRadious = 0.04F * canvasWidth;
            canvas.drawRoundRect(new RectF(0, 0, canvasWidth, canvasHeight), cornerRadious, cornerRadious, paint);

        } else if (bg.getBackgroundType() == 3) {
            // Background is resolved by dataManager
            try {
                String uri = new String(bg.getBackgroundValue(), "ASCII");
                if (!uri.contains("://"))
                    uri = "http://" + uri;
                Bitmap bmap = new AndroidDataManager(ctx).getBitmap(new URI(uri));
                if (bmap == null)
                    bmap = getReferenceBitmap(ctx, null);
                backgroundBitmap = bmap;
            } catch (UnsupportedEncodingException e) {
                backgroundBitmap = getReferenceBitmap(ctx, null);
            } catch (URISyntaxException e) {
                backgroundBitmap = getReferenceBitmap(ctx, null);
            }

        } else if (bg.getBackgroundType() == 4) {
            // Background is drawable
            backgroundBitmap = getReferenceBitmap(ctx, new String(bg.getBackgroundValue()));

        } else if (bg.getBackgroundType() == 2) {
            // raw data, just decode it
            backgroundBitmap = BitmapFactory.decodeByteArray(bg.getBackgroundValue(), 0,
                    bg.getBackgroundValue().length);
        } else {
            // Fallback (should never reach),
            backgroundBitmap = getReferenceBitmap(ctx, null);
        }

        // Get bitmap measures
        float bitmapRatio = (float) backgroundBitmap.getWidth() / (float) backgroundBitmap.getHeight();
        float viewRatio = (float) desiredWidth / (float) desiredHeight;
        int selectedWidth = desiredWidth;
        int selectedHeight = desiredHeight;

        // Fits the bitmap inside the requested box without distortion. A 1000 by 630 background
        // (ratio 1.587) in a 600 by 500 box (ratio 1.2) keeps width 600 and gets height 600 /
        // 1.587 = 378.
        if (bitmapRatio < viewRatio) {
            // Use desired height
            selectedWidth = (int) (desiredHeight * bitmapRatio);
        } else {
            // Use desired width
            selectedHeight = (int) (desiredWidth / bitmapRatio);
        }

        // Outer size holds the card together with its shadow
        int outerWidth = selectedWidth;
        int outerHeight = selectedHeight;

        // Allow for spacing
        selectedHeight *= 0.9f;
        selectedWidth *= 0.9f;

        // The compound multiplications above truncate to int, so 600 by 378 becomes a 540 by 340
        // card. The 10% margin inside the outer size leaves room for the shadow.
        Bitmap canvasBitmap = Bitmap.createBitmap(selectedWidth, selectedHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Canvas canvas = new Canvas(canvasBitmap);

        // Paint Background Picture
        canvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
                new Rect(0, 0, selectedWidth, selectedHeight), paint);
        // Integer division, so an outer width of 600 gives a blur radius of 13. OUTER blur paints
        // only outside the card's alpha shape, producing a halo.
        BlurMaskFilter filter = new BlurMaskFilter(outerWidth / 45, BlurMaskFilter.Blur.OUTER);
        Paint shadowPaint = new Paint();
        shadowPaint.setMaskFilter(filter);
        // The blurred alpha mask is larger than the card. The offsets written into the array are
        // not used, because the shadow is centred in the outer bitmap later.
        Bitmap extractBitmap = canvasBitmap.extractAlpha(shadowPaint, new int[2]);
        Bitmap shadowBitmap = Bitmap.createBitmap(extractBitmap.getWidth(), extractBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadowBitmap);
        shadowCanvas.drawBitmap(extractBitmap, 0, 0, null);
        extractBitmap.recycle();
        // Makes sure the shared paint draws the elements and pictures without a shadow layer. Text
        // drawing sets its own shadow further down.
        paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

        // Release last bitmap
        backgroundBitmap.recycle();

        // Paint Card Elements
        paintCardElements(ctx, canvas, paint, selectedWidth, selectedHeight, front, selectedSide.getCardElements());

        // Paint CLD Pictures
        List<Picture> pictures = selectedSide.getPictureList();
        // Pictures are drawn in list order, so later ones cover earlier ones.
        if (pictures != null) {
            for (Picture pic : pictures) {
                paintPicture(ctx, canvas, paint, pic, selectedWidth, selectedHeight);
            }
        }

        // Paint Texts
        List<Text> texts = selectedSide.getText();
        if (texts != null) {
            for (Text text : texts) {
                // Scale the text size
                paint.setTypeface(getTypeface(ctx, text));
                // The face is measured at size 100 using the width of 'O', then rescaled so that
                // one 'O' spans getTextSize percent of the card width. For size 5 on a 540 px card
                // the target is 27 px; if 'O' measures 70 at size 100, the final size is 27 × 100
                // / 70 ≈ 38.6.
                paint.setTextSize(100);
                float[] measuredWidth = new float[1];
                paint.getTextWidths(new char[] { 'O' }, 0, 1, measuredWidth);
                float textScale = ((float) text.getTextSize() * selectedWidth / 100F);
                textScale *= 100F / measuredWidth[0];
                paint.setTextSize(textScale);
                // Subtracting bottom and descent from the size lifts the baseline so the glyphs
                // sit above the position measured from the bottom edge.
                float pixelSize = textScale - (paint.getFontMetrics().bottom) - paint.getFontMetrics().descent;
                paint.setUnderlineText(text.isUnderline());
                // The colour is forced opaque. The shadow uses the inverted RGB of the text at
                // alpha 0x77, so it contrasts with the glyphs.
                paint.setColor(text.getTextColor() | 0xFF << 24);
                paint.setShadowLayer(3, 0.1f, 0.2f, ((text.getTextColor() ^ 0x00FFFFFF) | 0x77 << 24));
                // The x position comes from getTextVerticalposition as a percentage of the card
                // width.
                float posX = (float) text.getTextVerticalposition() / 100F * (float) selectedWidth;
                // y is measured up from the bottom using getTextHorizontalposition, also as a
                // percentage of the width, not the height. For a 540 by 340 card, position 10 and
                // pixelSize 30, y = 340 − 30 − 54 = 256.
                float posY = selectedHeight
                        - pixelSize
                        - (float) text.getTextHorizontalposition() / (float) 100 * selectedWidth;
                canvas.drawText(text.getTextValue(), posX, posY, paint);
            }
        }

        // Paint Overlay
        paintOverlay(ctx, canvas, paint, state, selectedWidth, selectedHeight);

        // Create return bitmap (shadow)
        Bitmap finalBitmap = Bitmap.createBitmap(outerWidth, outerHeight, Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(finalBitmap);
        Paint p = new Paint();
        // Both layers are centred in the outer bitmap, with the shadow at alpha 80 under the card.
        // An outer size of 600 by 378 with a 540 by 340 card puts the card at offset 30, 19.
        p.setAlpha(80);

        // Draw reference and content bitmap
        finalCanvas.drawBitmap(shadowBitmap, (outerWidth - shadowBitmap.getWidth()) / 2,
                (outerHeight - shadowBitmap.getHeight()) / 2, p);
        finalCanvas.drawBitmap(canvasBitmap, (outerWidth - canvasBitmap.getWidth()) / 2,
                (outerHeight - canvasBitmap.getHeight()) / 2, null);
        shadowBitmap.recycle();
        canvasBitmap.recycle();

        // Create IMageView
        ImageView result = new ImageView(ctx);
        // The layout size is the card size rather than the outer size. The bitmap includes the
        // shadow margin, and adjustViewBounds keeps its aspect ratio.
        result.setLayoutParams(new RelativeLayout.LayoutParams(selectedWidth, selectedHeight));
        result.setDrawingCacheEnabled(true);
        result.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        result.setImageBitmap(finalBitmap);
        result.setAdjustViewBounds(true);
        return result;
    }

    private static void paintPicture(final Context ctx, final Canvas canvas, final Paint paint, final Picture pic,
                                     final int measuredWidth, final int measuredHeight) {

        // Picture generated bitmap
        Bitmap genBitmap;
        // Uses the same value types as the background: 1 colour, 2 encoded image bytes, 3 URI, 4
        // drawable name. Any other type draws nothing.
        switch (pic.getPictureType()) {
            case 2:
                // raw data, just decode it
                genBitmap = BitmapFactory.decodeByteArray(pic.getPictureValue(), 0, pic.getPictureValue().length);
                break;
            case 1:
                // Color filled picture
                byte[] colorValues = pic.getPictureValue();
                int pictureColor = 0xFF333333;
                try {
                    pictureColor = 0xff000000 | (colorValues[0] & 0xff) << 16 | (colorValues[1] & 0xff) << 8
                            | (colorValues[2] & 0xff);
                } catch (ArrayIndexOutOfBoundsException aioob) {

                }
                // A colour picture is a 10 by 10 square; drawRect is clipped to those 10 pixels.
                // Its 1:1 ratio makes the scaled picture square.
                genBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(genBitmap);
                paint.setColor(pictureColor);
                tempCanvas.drawRect(0, 0, measuredWidth, measuredHeight, paint);
                break;
            case 3:
                Bitmap dmBitmap;
                try {
                    String uri = new String(pic.getPictureValue(), "ASCII");
                    if (!uri.contains("://"))
                        uri = "http://" + uri;
                    dmBitmap = new AndroidDataManager(ctx).getBitmap(new URI(uri));
                    if (dmBitmap == null)
                        dmBitmap = getReferenceBitmap(ctx, null);
                } catch (UnsupportedEncodingException e) {
                    dmBitmap = getReferenceBitmap(ctx, null);
                } catch (URISyntaxException e) {
                    dmBitmap = getReferenceBitmap(ctx, null);
                }
                genBitmap = dmBitmap;
                break;
            case 4:
                genBitmap = getReferenceBitmap(ctx, new String(pic.getPictureValue()));
                break;
            default:
                return;
        }

        // Get scaled width and height
        int selectedWidth = (int) (pic.getPictureScale() * (float) measuredWidth / 100F);
        // Maintain Bitmap Aspect Ratio
        int selectedHeight = (int) ((float) genBitmap.getHeight() / (float) genBitmap.getWidth() * selectedWidth);

        // Get final Position
        int posX = (int) (pic.getPictureVerticalposition() / 100F * measuredWidth);
        // The width is pictureScale percent of the card width, and the height follows the bitmap
        // ratio. Scale 20 on a 540 px card with a 200 by 100 bitmap gives 108 by 54. y uses a
        // percentage of the height measured from the bottom, minus the picture height, so the
        // position marks the picture's bottom edge.
        int posY = (int) (measuredHeight - pic.getPictureHorizontalposition() * (float) measuredHeight / 100F
                - selectedHeight);

        // Draw on destination canvas
        canvas.drawBitmap(genBitmap, new Rect(0, 0, genBitmap.getWidth(), genBitmap.getHeight()),
                new Rect(posX, posY, posX + selectedWidth, posY + selectedHeight), paint);

        // release generated bitmap
        genBitmap.recycle();
    }

    private static void paintOverlay(final Context ctx, final Canvas canvas, final Paint paint, final int state,
                                     final int measuredWidth, final int measuredHeight) {
        int resId;
        // State 1 selects the blocked overlay and state 2 the expired one. Each is stretched over
        // the whole card, and any other state draws nothing.
        switch (state) {
            case 1:
                resId = blockedOverlay;
                break;
            case 2:
                resId = expiredOverlay;
                break;
            default:
                return;
        }
        Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), resId);
        if (bmp != null)
            canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
                    new Rect(0, 0, measuredWidth, measuredHeight), paint);
    }

    /*
     * Helper call to load name files. Useful to load QCest reference pictures based on filename. If no filename is
     * supplied, the default
     * picture is loaded
     */

    private static Bitmap getReferenceBitmap(final Context ctx, final String refname) {

        // The extension after the last dot is dropped and the rest lowercased before the drawable
        // lookup, so "Card.PNG" looks up "card". An unknown name gives id 0, which keeps
        // defaultBack.
        int resID = defaultBack;
        if (refname != null) {
            String raw = refname;
            int lastDotPos = raw.lastIndexOf('.');
            if (lastDotPos != -1) {
                // Discard extension
                raw = raw.substring(0, lastDotPos);
            }
            int id = ctx.getResources().getIdentifier(raw.toLowerCase(), "drawable", ctx.getPackageName());
            resID = id == 0 ? resID : id;
        }

        // Setup bitmap factory
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Equal source and target density means the resource decodes without density rescaling.
        opts.inDensity = ctx.getResources().getDisplayMetrics().densityDpi;
        opts.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
        opts.inScaled = true;

        return BitmapFactory.decodeResource(ctx.getResources(), resID, opts);
    }

    private static Typeface getTypeface(final Context ctx, final Text textDispData) {
        // Obtain family
        String fontName;
        Typeface selectedTypeface;

        // Font code 1 selects OCR-A, 4 Courier New and 5 Times New Roman. Code 2 and any unknown
        // code fall back to OCR-B.
        switch (textDispData.getFont()) {
            case 1:
                fontName = "fontOCRA";
                selectedTypeface = fontOCRA;
                break;
            case 5:
                fontName = "fontTimesNewRoman";
                selectedTypeface = fontTimesNewRoman;
                break;
            case 4:
                fontName = "fontCourierNew";
                selectedTypeface = fontCourierNew;
                break;
            case 2:
            default:
                fontName = "fontOCRB";
                selectedTypeface = fontOCRB;
                break;
        }

        int style = Typeface.NORMAL;

        if (textDispData.isBold() && textDispData.isItalic()) {
            fontName += "_bold_italic";
            style = Typeface.BOLD_ITALIC;
        } else if (textDispData.isBold()) {
            fontName += "_bold";
            style = Typeface.BOLD;
        } else if (textDispData.isItalic()) {
            fontName += "_italic";
            style = Typeface.ITALIC;
        } else {
            // The plain style returns the base face loaded by initRenderer without touching the
            // cache.
            return selectedTypeface;
        }

        Typeface savedTypeface = typefaces.get(fontName);
        // Each styled variant is created once from the base face and then reused from the cache.
        if (savedTypeface == null) {
            selectedTypeface = Typeface.create(selectedTypeface, style);
            typefaces.put(fontName, selectedTypeface);
        } else {
            selectedTypeface = savedTypeface;
        }

        return selectedTypeface;
    }

    private static void paintCardElements(final Context ctx, final Canvas canvas, final Paint paint, final int mw,
                                          final int mh, final boolean frontSide, short elements) {
        // Masking widens the short without sign extension, so a set top bit does not fill the
        // upper bits.
        int intElements = elements & 0xFFFF;
        if (frontSide) {
            if ((intElements & CHIP_MASK) != 0) {
                paintSingleElement(ctx, canvas, paint, mw, mh, config.getChip(), 6, 29, 28, 47);
            }
            if ((intElements & HOLOGRAM_MASK) != 0) {
                paintSingleElement(ctx, canvas, paint, mw, mh, config.getHologram(), 72, 95, 22, 38);
            }
            // 0x800 says a brand mark is present, 0x400 moves it from the top slot to the bottom
            // slot, and bit 0 picks Maestro over Mastercard artwork.
            if ((intElements & BRAND_PRESENT_MASK) != 0) {
                boolean isBottom = (intElements & BRAND_POSITION_MASK) != 0;
                boolean isMaestro = (intElements & CARD_TYPE_MASK) != 0;
                int resource = isMaestro ? config.getBrandMaestro() : config.getBrandMastercard();
                if (isBottom) {
                    paintSingleElement(ctx, canvas, paint, mw, mh, resource, 72, 95, 41, 56);
                } else {
                    paintSingleElement(ctx, canvas, paint, mw, mh, resource, 72, 95, 8, 22);
                }
            }

        } else {
            if ((intElements & MAGSTRIPE_MASK) != 0) {
                paintSingleElement(ctx, canvas, paint, mw, mh, config.getMagstripe(), 0, 100, 43, 57);
            }
            if ((intElements & SIGNATURE_MASK) != 0) {
                paintSingleElement(ctx, canvas, paint, mw, mh, config.getSignaturePanel(), 5, 72, 24, 36);
            }
        }
    }

    /**
     * The four bounds are percentages of the card width, x from the left and y from the bottom, so
     * y also scales with the width. For a chip on a 540 by 340 card, x runs 6→32 and 29→156, and y
     * runs 47→340−253=87 and 28→340−151=189, giving Rect(32, 87, 156, 189).
     */
    private static void paintSingleElement(final Context ctx, final Canvas canvas, final Paint paint, final int mw,
                                           final int mh, final int resource, final int startx, final int endx,
                                           final int starty, final int endy) {
        // Setup bitmap factory
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDensity = ctx.getResources().getDisplayMetrics().densityDpi;
        opts.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
        opts.inScaled = true;
        Bitmap refBitmap = BitmapFactory.decodeResource(ctx.getResources(), resource, opts);
        // A resource that fails to decode is skipped without drawing anything.
        if (refBitmap != null) {
            canvas.drawBitmap(refBitmap, new Rect(0, 0, refBitmap.getWidth(), refBitmap.getHeight()), new Rect(
                            (int) (startx * mw / (float) 100), mh - (int) (endy * mw / (float) 100),
                            (int) (endx * mw / (float) 100), mh - (int) (starty * mw / (float) 100)),
                    paint);
            refBitmap.recycle();
        }

    }
}
