/*
 * Draws a download progress overlay on top of the image. Callers announce the total byte length
 * with setImageLength and report each received chunk with progress. The view then redraws through
 * a Handler, so onDraw shows a growing translucent bar and a percentage until an image is set or
 * loading fails. startWebPProgress and endWebPProgress stretch the total so the last part of the
 * bar covers decoding. onDraw reads the loading, loadedLength and totalLength fields, which the
 * other methods update.
 */
package taobao.auction.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import taobao.auction.base.R;

public class LoadingImageView extends ImageView {
    /**
     * Message code used only to request a redraw; setImageLength and setFailedLoadImage remove
     * pending ones.
     */
    private final int progressWhat = 0xA86A;
    private Paint textPaint = new Paint();
    private boolean loading;
    private long totalLength;
    private long loadedLength;
    private boolean loadingFailed = false;
    private RectF progressRect = new RectF();
    private Paint backgroundPaint = new Paint();
    private double webPBaseSize = 30720;

    public boolean isLoadingFailed() {
        return loadingFailed;
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the view, and invalidate runs on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == progressWhat) {
                invalidate();
            }
        }
    };

    {
        // Runs after the field initializers above it, so both Paint objects already exist when
        // they are set up.
        initPaints();
    }

    private void initPaints() {
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.gray_base));
        // Alpha 25 of 255 keeps the bar faint; the text gets 102.
        backgroundPaint.setAlpha(25);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.gray_base));
        textPaint.setAlpha(102);
        textPaint.setStyle(Paint.Style.FILL);
    }

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (loading) {
            // Progress fraction, capped at 1 so over-reported bytes never draw past a full bar.
            float s = (float) Math.min(1, loadedLength / (double) totalLength);
            // Geometry is laid out on a 280 by 280 grid and scaled to the view: the bar spans x 98
            // to 189 and grows upward from y 169 by up to 62 units. For a 560 px tall view at s =
            // 0.5, scaleY is 2, so top = 338 - 62 = 276 and bottom = 338.
            float scaleX = getWidth() / 280.f;
            float scaleY = getHeight() / 280.f;
            progressRect.top = scaleY * 169 - scaleY * 62 * s;
            progressRect.left = scaleX * 98;
            progressRect.bottom = scaleY * 169;
            progressRect.right = scaleX * 189;

            canvas.drawRect(progressRect, backgroundPaint);

            // Integer division would give 0 for views under 15 px tall; the max keeps the size at
            // least 1.
            textPaint.setTextSize(Math.max(1, getHeight() / 15));
            String text = ((int) (100 * s)) + "%";
            // Centered horizontally, with the baseline at half the view height.
            canvas.drawText
                    (
                            text,
                            (getWidth() - textPaint.measureText(text)) / 2f,
                            getHeight() / 2,
                            textPaint
                    );
        }
    }

    /**
     * Adds to the count and asks for a redraw; it does not set loading, so nothing shows until
     * setImageLength has been called.
     */
    public void progress(long increment) {
        loadedLength += increment;
        handler.sendEmptyMessage(progressWhat);
    }

    /**
     * Starts a new load: resets the count, turns the overlay on and drops redraw requests left
     * from an earlier load.
     */
    public void setImageLength(long length) {
        totalLength = length;
        loadedLength = 0;
        loading = true;
        handler.removeMessages(progressWhat);
        loadingFailed = false;
    }

    /**
     * Call after setImageLength, since it enlarges totalLength so the downloaded bytes fill only
     * part of the bar. The reserved share is at least 0.1 and grows by 0.01 per webPBaseSize
     * bytes; for 614400 bytes it is 0.2, giving a total of 768000, so a finished download shows
     * 80%.
     */
    public void startWebPProgress() {
        // 放大 totalLength，为 webp 的解码预留一部分进度
        double minReserveProgress = 0.10000000149011612;
        float internalSpeed = (float) Math.max(minReserveProgress, (totalLength / webPBaseSize * 0.01));
        totalLength = (long) (totalLength / (1.0 - internalSpeed));
    }

    public void endWebPProgress() {
        // Jumps to 100% once decoding is done.
        loadedLength = totalLength;
        handler.sendEmptyMessage(progressWhat);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Setting any image ends the overlay, so onDraw stops drawing the bar.
        loading = false;
        loadingFailed = false;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        loading = false;
        loadingFailed = false;
        super.setImageDrawable(drawable);
    }

    public void setFailedLoadImage() {
        loading = false;
        handler.removeMessages(progressWhat);
        setImageResource(R.drawable.default_loading_big_error_base);
        // Set after the error image is applied, so the flag reads true afterwards.
        loadingFailed = true;
    }
}
