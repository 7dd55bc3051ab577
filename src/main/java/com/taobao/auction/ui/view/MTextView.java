/*
 * Lays out and draws text that mixes characters with ImageSpans, without using TextView's own
 * layout. setMText splits the text into a flat list of single-character strings and spans.
 * onMeasure calls layoutForWidth to wrap that list into LINE rows, and onDraw paints those rows.
 * Layout results go into a static map keyed by the text string and are held through soft
 * references, so another view with the same text, text size and width can reuse them. Lines past
 * maxLines are still laid out but are neither counted in the height nor drawn. When useDefault is
 * set, measuring and drawing are handed back to TextView.
 */
package com.taobao.auction.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class MTextView extends TextView {

    /**
     * Measures segments during layout and draws them in onDraw; onMeasure copies the TextView's
     * text size and color into it before each layout.
     */
    private Paint paint = new Paint();

    private int textColor = Color.BLACK;

    /**
     * When not -1 it replaces the measured width, and onDraw centres the rows on the first line's
     * height; layout resets it to -1 and a cache hit restores it.
     */
    private int fixedWidth = -1; // 文本框的固定宽度
    /**
     * Raised each time a line is closed; onMeasure narrows the view to this width plus padding.
     */
    private float maxLineWidth = -1; // 记录所有行中宽度最大的行，以便使用WRAP_CONTENT时指定宽度

    private ArrayList<Object> segments = new ArrayList<>(); // 连续存放文本和ImageSpan，完整表示文本内容

    /**
     * While true, onMeasure and onDraw defer to TextView, which then needs its own text set (see
     * setUseDefault).
     */
    private boolean useDefault = false; // 用来特殊处理一些情况时切换到使用TextView默认行为

    /**
     * Zero or less means no limit for height, drawing and the ellipsis step.
     */
    private int maxLines; // 最大的行数限制
    /**
     * Applied only when positive, as an upper bound on the width in onMeasure.
     */
    private int maxWidth; // 最大的宽度限制

    /**
     * Rebuilt by layoutForWidth on a cache miss, or replaced by a copy of the cached list on a
     * hit.
     */
    ArrayList<LINE> lines = new ArrayList<>(); // 由一个个单行组成多行文本，每行由若干文本块与ImageSpan组成，因为不是每个块都是文本，所以无法简单地用字符串来表示

    /**
     * Its toString value is the cache key.
     */
    private CharSequence text = "";

    private int minHeight;
    private float lineSpacing; // 多行文本的行间距
    /**
     * Shared by all instances and incremented on each cache save to stamp MeasuredData.sequence.
     */
    private static int measureCount = 0;

    /**
     * Shared by all instances and keyed only by the text, so a restore also compares text size and
     * width; a soft reference the collector has cleared counts as a miss.
     */
    private static HashMap<String, SoftReference<MeasuredData>> measuredCache = new HashMap<String, SoftReference<MeasuredData>>();

    /**
     * Converted to the lineSpacing pixel value in both constructors.
     */
    private int spacingDp = 2;

    /**
     * Line spacing and the default minimum height are turned from dp into pixels using the
     * context's density.
     */
    public MTextView(Context context) {
        super(context);
        this.context = context;
        paint.setAntiAlias(true);

        lineSpacing = dpToPx(context, spacingDp);
        minHeight = dpToPx(context, 30);

        displayMetrics = new DisplayMetrics();
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint.setAntiAlias(true);
        lineSpacing = dpToPx(context, spacingDp);
        minHeight = dpToPx(context, 30);

        displayMetrics = new DisplayMetrics();
    }

    /**
     * Keeps its own copy because onMeasure reads maxWidth directly.
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        this.maxWidth = maxWidth;
    }

    @Override
    public void setMinHeight(int minHeight) {
        super.setMinHeight(minHeight);
        this.minHeight = minHeight;
    }

    /**
     * The limit is read by layoutForWidth, onDraw and saveToCache; it is not passed on to
     * TextView.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Reused buffer for reading the screen width in the UNSPECIFIED case.
     */
    private DisplayMetrics displayMetrics;
    private Context context;

    /**
     * 计算控件总宽和总高（宽度未指定时使用屏幕宽度）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: EXACTLY 1080 with maxWidth 600 gives 600 for layout; if the widest line is then
        // 400 with 20 padding on each side, the final width is 440.
        if (useDefault) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int width = 0;
            int height = 0;

            switch (widthMode) {
                case MeasureSpec.AT_MOST:
                    width = widthSize;
                    break;
                case MeasureSpec.EXACTLY:
                    width = widthSize;
                    break;
                // With UNSPECIFIED the screen width is used.
                case MeasureSpec.UNSPECIFIED:
                    displayMetrics.setTo(context.getResources().getDisplayMetrics());
                    width = displayMetrics.widthPixels;
                    break;
            }
            if (maxWidth > 0) {
                width = Math.min(width, maxWidth);
            }

            // The paint has to match the current text size before layout measures the segments,
            // and that size is also part of the cache check.
            paint.setTextSize(getTextSize());
            paint.setColor(getCurrentTextColor());
            height = layoutForWidth(width);

            // Shrinks to the widest laid-out line plus padding, so short text gets only the width
            // it needs.
            int firstLineWidth = getCompoundPaddingLeft()
                    + (int) maxLineWidth + getCompoundPaddingRight();
            width = Math.min(width, firstLineWidth);
            if (fixedWidth > -1) {
                width = fixedWidth;
            }

            // Only EXACTLY replaces the laid-out height; AT_MOST and UNSPECIFIED keep it.
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                    height = height;
                    break;
                case MeasureSpec.EXACTLY:
                    height = heightSize;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    height = height;
                    break;
            }

            height += getCompoundPaddingTop() + getCompoundPaddingBottom();

            // minHeight is 30dp unless setMinHeight changed it.
            height = Math.max(height, minHeight);

            setMeasuredDimension(width, height);
        }
    }

    /**
     * 逐行绘制文本块与ImageSpan
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (useDefault) {
            super.onDraw(canvas);
        } else {
            int paddingLeft = getCompoundPaddingLeft();
            // The first row starts one lineSpacing below the top padding, which matches the
            // spacing layout adds to totalHeight before the first line.
            float top = getCompoundPaddingTop() + lineSpacing;
            // 有固定宽度时以第一行的高度垂直居中
            float lineTop = fixedWidth != -1 ? getMeasuredHeight() / 2 - lines.get(0).height / 2 : top;

            // Rows past maxLines were laid out but are skipped here.
            for (int i = 0; i < lines.size() && (maxLines <= 0 || i < maxLines); i++) {
                LINE line = lines.get(i);
                float x = paddingLeft;
                for (int j = 0; j < line.segments.size(); j++) {
                    Object seg = line.segments.get(j);
                    int segWidth = line.widths.get(j).intValue();
                    // 文本以行高作为基线位置绘制
                    if (seg instanceof String) {
                        canvas.drawText((String) seg, x, line.height + lineTop, paint);
                        x += segWidth;
                    } else if (seg instanceof ImageSpan) {
                        Drawable drawable = ((ImageSpan) seg).getDrawable();
                        // The bounds span the segment's laid-out width and the full line height,
                        // starting at the row's top.
                        drawable.setBounds((int) x, (int) lineTop, (int) (segWidth + x), (int) (line.height + lineTop));
                        drawable.draw(canvas);
                        x += segWidth;
                    }
                }
                // The next row starts below this row's height plus the spacing, matching the
                // amount layout adds per line.
                lineTop += line.height + lineSpacing;
            }
        }
    }

    /**
     * 根据宽度排版文本，保存由一个个单行组成的多行文本信息并返回总高度；含ImageSpan的行取其中最大的高度
     */
    private int layoutForWidth(int width) {

        // A positive result is a cache hit, which has already restored lines, maxLineWidth and
        // fixedWidth.
        int totalHeight = restoreFromCache(text.toString(), width);

        if (totalHeight <= 0) {

            // maxHeight tracks the tallest piece of the current line and starts at the text size.
            float maxHeight = getTextSize();
            // The starting value covers the top gap that onDraw leaves before the first row.
            totalHeight = (int) lineSpacing;

            float segWidth = 0;
            float segHeight = 0; // 临时用变量，用来处理简单情况（纯文本），便于重用
            float lineWidth = 0;
            int availWidth = width - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();

            fixedWidth = -1;
            maxLineWidth = -1;

            lines.clear();
            LINE line = new LINE(this);

            for (int i = 0; i < segments.size(); i++) {
                Object seg = segments.get(i);

                // 一个文本块
                if (seg instanceof String) {
                    segWidth = paint.measureText((String) seg);
                    segHeight = getTextSize();
                } // 一个ImageSpan
                else if (seg instanceof ImageSpan) {
                    Rect bounds = ((ImageSpan) seg).getDrawable().getBounds();
                    segWidth = bounds.right - bounds.left;
                    segHeight = bounds.bottom - bounds.top; // 将有ImageSpan的一行的高度设为ImageSpan的高度，因为它可能比字体高
                    if (segHeight > maxHeight) {
                        maxHeight = segHeight;
                    }
                }

                // 该行不能再容纳下一段，换行
                if (availWidth - lineWidth < segWidth) {
                    lines.add(line);
                    if (lineWidth > maxLineWidth) {
                        maxLineWidth = lineWidth;
                    }
                    lineWidth = 0;
                    // Only lines within maxLines add to the height, so hidden lines take no space.
                    if (maxLines <= 0 || lines.size() <= maxLines) {
                        totalHeight += line.height + lineSpacing;
                    }

                    line = new LINE(this);
                    maxHeight = segHeight; // 需要赋上本segment的高度，因为下面构造新line时会用到，而且跟上一行不一样
                }

                lineWidth += segWidth;

                // 对两个连续的文本块进行合并
                if (seg instanceof String
                        && line.segments.size() > 0
                        && line.segments.get(line.segments.size() - 1) instanceof String) {
                    int idx = line.segments.size();
                    String str = "" + line.segments.get(idx - 1) + seg;
                    segWidth += line.widths.get(idx - 1).intValue();
                    line.segments.set(idx - 1, str);
                    line.widths.set(idx - 1, (int) segWidth);
                    // Set on every piece, so the line ends up with the height of its tallest piece
                    // so far.
                    line.height = (int) maxHeight;
                }
                // 添加一个ImageSpan或单个文本块
                else {
                    line.segments.add(seg);
                    line.widths.add((int) segWidth);
                    line.height = (int) maxHeight;
                }

            }

            // The last, unfinished line is added here; its height counts through maxHeight, since
            // its line.height is the same value.
            if (line != null && line.segments.size() > 0) {
                lines.add(line);
                if (lineWidth > maxLineWidth) {
                    maxLineWidth = lineWidth;
                }
                if (maxLines <= 0 || lines.size() <= maxLines) {
                    totalHeight += lineSpacing + maxHeight;
                }
            }
            // Saving also puts the ellipsis on the last visible line when lines exceed maxLines.
            saveToCache(availWidth, totalHeight);
        }

        return totalHeight;
    }

    /**
     * Returns -1 on a miss: no entry, a cleared reference, or a different text size or width. On a
     * hit it copies the cached state into this view; the list copy is shallow, so the LINE objects
     * are shared with the cache.
     */
    private int restoreFromCache(String text, int width) {
        SoftReference<MeasuredData> ref = measuredCache.get(text);
        if (ref == null) {
            return -1;
        }
        MeasuredData data = ref.get();
        if (data == null || data.textSize != getTextSize()
                || width != data.width) {
            return -1;
        }
        maxLineWidth = data.maxLineWidth;
        lines = (ArrayList<LINE>) data.lines.clone();
        fixedWidth = data.fixedWidth;
        StringBuilder debug = new StringBuilder();
        int realLineCount = lines.size() > this.maxLines ? this.maxLines : lines.size();
        for (int i = 0; i < realLineCount; i++) {
            LINE line = lines.get(i);
            debug.append(line.toString());
        }

        return data.height;
    }

    /**
     * The list clone is shallow, so the LINE objects are shared and the ellipsis edit below
     * changes both the cached data and the live lines.
     */
    private void saveToCache(int width, int height) {
        MeasuredData data = new MeasuredData(this);
        data.lines = (ArrayList<LINE>) lines.clone();
        data.textSize = getTextSize();
        data.maxLineWidth = maxLineWidth;
        data.fixedWidth = fixedWidth;
        data.height = height;
        data.width = width;
        data.sequence = ++measureCount;

        StringBuilder debug = new StringBuilder();
        int realLineCount = lines.size() > this.maxLines ? this.maxLines : lines.size();
        for (int i = 0; i < realLineCount; i++) {
            LINE line = lines.get(i);
            // 超出最大行数时，在最后一行加上省略号
            if (i == this.maxLines - 1 && lines.size() > this.maxLines) {
                int last = line.segments.size() - 1;
                if (last >= 0 && line.segments.get(last) instanceof String) {
                    String temp = (String) line.segments.get(last);
                    if (temp.length() - 3 > 0) {
                        temp = temp.substring(0, temp.length() - 3);
                    }
                    String truncate = temp + ". . .";
                    line.segments.set(last, truncate);
                    line.widths.set(last, (int) paint.measureText(truncate));
                }
            }
            debug.append(line.toString());
        }

        SoftReference<MeasuredData> ref = new SoftReference<MeasuredData>(data);
        // Replaces any earlier layout of the same text, even one made at another width.
        measuredCache.put(this.text.toString(), ref);
    }

    /**
     * Turns the text into segments with one String per code point and each ImageSpan in place of
     * the characters it covers, then asks for a new layout; it also clears useDefault.
     */
    public void setMText(CharSequence text) {
        this.text = text;
        this.segments.clear();
        ArrayList<IS> imageInfos = new ArrayList<>();
        useDefault = false;

        if (text instanceof SpannableString) {
            SpannableString spanText = (SpannableString) text;

            ImageSpan arr[] = spanText.getSpans(0, spanText.length(),
                    ImageSpan.class);

            // 获取所有ImageSpan
            for (int i = 0; i < arr.length; i++) {
                int start = spanText.getSpanStart(arr[i]);
                int end = spanText.getSpanEnd(arr[i]);
                IS info = new IS(this);
                info.span = arr[i];
                info.start = start;
                info.end = end;
                imageInfos.add(info);
            }
        }

        // 连续存放文本和ImageSpan，完整表示文本内容
        int imgIdx = 0;
        String str = text.toString();

        // 将文本中的字符和图片插入到list中，保持原顺序
        for (int i = 0; i < text.length();) {
            if (imgIdx < imageInfos.size()) {
                IS imageInfo = imageInfos.get(imgIdx);

                // 插入ImageSpan前的字符，每个字符单独作为一个节点
                if (i < imageInfo.start) {

                    Integer codePoint = str.codePointAt(i);
                    if (Character.isSupplementaryCodePoint(codePoint)) {
                        // A supplementary code point takes two chars, so skipping both keeps the
                        // surrogate pair together as one segment.
                        i += 2;
                    } else {
                        i += 1;
                    }
                    this.segments.add(new String(Character.toChars(codePoint)));

                } // 插入ImageSpan并移动到下一个span
                else if (i >= imageInfo.start) {
                    segments.add(imageInfo.span);
                    ++imgIdx;
                    // Jumps past the characters the span covers so they are not also added as
                    // text.
                    i = imageInfo.end;
                }
            } else {

                Integer codePoint = str.codePointAt(i);
                if (Character.isSupplementaryCodePoint(codePoint)) {
                    i += 2;
                } else {
                    i += 1;
                }
                this.segments.add(new String(Character.toChars(codePoint)));
            }
        }

        requestLayout();
    }

    /**
     * Turning it on copies the stored text and color into TextView, because onMeasure and onDraw
     * then defer to it.
     */
    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
        if (useDefault) {
            setText(text);
            setTextColor(textColor);
        }
    }

    /**
     * 记录文本颜色，切换回TextView默认行为时使用
     */
    @Override
    public void setTextColor(int argb) {
        super.setTextColor(argb);
        this.textColor = argb;
    }

    /**
     * Rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5, stored as 6.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
