/*
 * Horizontal progress bar with the percentage drawn inline: the reached line ends just before the
 * text, the text follows, and the unreached line fills the rest. The constructor sets pixel
 * defaults, lets readAttributes override them from XML, and then loads the text size and color
 * into the single Paint that draws both lines and the text. onMeasure keeps the given width,
 * computes the height from the thicker line or the text plus padding, and caches progressWidth.
 * onDraw splits progressWidth between the reached line, the text and the unreached line.
 */
package com.taobao.common.ui.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.taobao.common.R;

/** 带数字的横向进度条
  */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    // 两条进度条之间间距
    protected int spacing ;

    /**
     * Drawable length inside the horizontal padding; onMeasure sets it and onDraw reads it.
     */
    protected  int progressWidth ;

    /**
     * 进度线条
     */
    // 已经做了效果的进度条颜色
    protected  int mReachedBarColor ;

    // 未加载的进度条颜色
    protected  int mUnReachedBarColor ;

    /**
     * Stroke widths in pixels of the reached and unreached lines.
     */
    protected  int mReachedProgressBarHeight ;

    protected  int mUnReachedProgressBarHeight ;


    /**
     * 文字
     */
    protected  int textSize ;
    // 文字的颜色
    protected  int textColor ;

    /**
     * False when the text visibility attribute is non-zero.
     */
    protected boolean showText ;

    /**
     * One paint serves both lines and the text, so onDraw resets its color and stroke width before
     * each use.
     */
    protected Paint mPaint;

    /**
     * Text size is in sp and spacing and line width are in dp; the constructor converts them to
     * pixels.
     */
    private final static int  DEFAULT_TEXT_SIZE =  20;

    private final static int DEFAULT_TEXT_COLOR =  0xCF000000 ;

    private final static int DEFAULT_BACKGROUND_COLOR = 0x7F000000 ;

    private final static int DEFAULT_PROGRESS_COLOR = 0xCF000000 ;

    private final static int DEFAULT_LINE_WIDTH = 2 ;

    private final static int DEFAULT_SPACEING = 10 ;



    public HorizontalProgressBarWithNumber(Context context,
                                           AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs,
                                           int defStyle)
    {
        super(context, attrs, defStyle);

        mPaint = new Paint();

        textColor = DEFAULT_TEXT_COLOR ;
        // Defaults are converted to pixels first so that readAttributes can pass them as
        // fallbacks.
        textSize =  spToPx(DEFAULT_TEXT_SIZE) ;
        spacing = dp2px(DEFAULT_SPACEING) ;
        mReachedProgressBarHeight = dp2px(DEFAULT_LINE_WIDTH) ;
        mReachedBarColor = DEFAULT_PROGRESS_COLOR ;
        mUnReachedBarColor = DEFAULT_BACKGROUND_COLOR ;
        mUnReachedProgressBarHeight = dp2px(DEFAULT_LINE_WIDTH) ;
        showText = true ;

        // 获取自定义属性和默认值
        readAttributes(attrs);

        // The paint is configured after readAttributes so that XML values take effect.
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec)
    {
        // Width is always the spec size, whatever the mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                measureHeight(heightMeasureSpec));

        progressWidth = getMeasuredWidth() - getPaddingRight()
                - getPaddingLeft() ;

    }

    /**
     * 测量高度
     * @param measureSpec
     * @return
     */
    private int measureHeight(int measureSpec)
    {

        int heightVal = MeasureSpec.getMode(measureSpec);

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);


        // EXACTLY keeps the given size. Otherwise the height is the larger of the line thicknesses
        // and the text height, plus vertical padding, capped by the spec size under AT_MOST.
        if (heightVal != MeasureSpec.EXACTLY)
        {
            float textHeight = mPaint.descent() - mPaint.ascent() ;
            float paddingHeight = getPaddingTop() + getPaddingBottom();
            int curSize2 = Math.max(mReachedProgressBarHeight ,
                    mUnReachedProgressBarHeight) ;

            // Example: lines of 4 px, text height 27 px and padding 10 give 37.
            int curSize =(int) ( Math.max(curSize2 , Math.abs(textHeight)) + paddingHeight);

            if (specMode == MeasureSpec.AT_MOST)
            {
                specSize = Math.min(curSize, specSize) ;
            }else{
                specSize = curSize;
            }
        }
        return specSize;
    }

    private void readAttributes(AttributeSet attrs)
    {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.HorizontalProgressBarWithNumber);
        textColor = ta.getColor(
               R.styleable.HorizontalProgressBarWithNumber_progress_text_color,
                DEFAULT_TEXT_COLOR);
        textSize = (int) ta.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_size,
                textSize);

        // The reached color falls back to the text color, not to the progress default.
        mReachedBarColor = ta.getColor(
                R.styleable.HorizontalProgressBarWithNumber_progress_reached_color,
                textColor);
        mUnReachedBarColor = ta.getColor(
                R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color,
                DEFAULT_BACKGROUND_COLOR);

        mReachedProgressBarHeight = (int) ta.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height,
                mReachedProgressBarHeight);
        mUnReachedProgressBarHeight = (int) ta.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height,
                mUnReachedProgressBarHeight);
        // The text offset attribute sets spacing, the gap divided between the two sides of the
        // text.
        spacing = (int) ta.getDimension(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_offset,
                spacing);

        // Any non-zero value hides the text; 0 or a missing attribute keeps it.
        int textVisible = ta.getInt(
                R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility,
                0);
        if (textVisible != 0)
        {
            showText = false;
        }

        ta.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        canvas.save();
        // The origin moves to the left padding at the vertical middle, so both lines are drawn at
        // y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        boolean noNeedUnProgress = false;
        // draw reached bar
        float reachWidth = (int)(getProgress() * 1.0f / getMax() * progressWidth);
        String text = getProgress() + "%";

        float textWidth = mPaint.measureText(text) ;
        float textHeight = (mPaint.descent() + mPaint.ascent()) /2 ;
        // Near the end the text would overflow, so the reached line is shortened and the unreached
        // line is skipped. Example: width 500, text 40 and progress 95 give 475, and 515 exceeds
        // 500, so the reached length becomes 460.
        if (reachWidth + textWidth > progressWidth)
        {
            reachWidth = progressWidth - textWidth;
            noNeedUnProgress = true;
        }

        // The reached line stops half the spacing before the text; at low progress endX is not
        // positive and no reached line is drawn.
        float endX = reachWidth - spacing / 2;
        if (endX > 0)
        {
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedProgressBarHeight);
            canvas.drawLine(0, 0, endX, 0, mPaint);

        }

        if (showText){
            mPaint.setColor(textColor);
            // Text starts at the end of the reached length, with its baseline shifted so that it
            // centers on the line.
            canvas.drawText(text, reachWidth, - textHeight, mPaint);
        }

        // draw un reached bar
        if (!noNeedUnProgress)
        {
            // The unreached line starts half the spacing after the end of the text.
            float start = reachWidth + textWidth + spacing /2 ;
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            canvas.drawLine(start, 0, progressWidth, 0, mPaint);

        }

        canvas.restore();
    }


    protected int dp2px(int dp)
    {
        // Scales by display density and truncates toward zero; spToPx below also applies the font
        // scale.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp)
    {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                        getResources().getDisplayMetrics());
    }
}
