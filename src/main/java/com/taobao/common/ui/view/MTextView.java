/*
 * Lays out and draws a mix of text and image spans itself instead of using TextView's layout.
 * setMText splits the text into single-code-point strings and ImageSpan segments and requests
 * layout. onMeasure runs layoutText, which wraps the segments greedily into LINE rows, fills
 * contentList and maxLineWidth, and stores the result in a static per-text cache; onDraw then
 * paints contentList row by row. maxLines limits the rows counted and drawn, and the last kept row
 * may be shortened with an ellipsis. setUseDefault(true) hands measuring and drawing back to
 * TextView.
 */
package com.taobao.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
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
	private Paint paint = new Paint();
	/**
	 * Shared by all instances and keyed only by text; soft references let the garbage collector
	 * drop entries, which findCachedHeight then treats as a miss.
	 */
	private static HashMap<String,SoftReference<MeasuredData>> measureCache = new HashMap<String,SoftReference<MeasuredData>>();
    /**
     * Gap placed above the first row and after each row; spacingPx holds it in pixels.
     */
    private int spacingDp = 2;
    private float spacingPx;
    /**
     * Floor for the measured height, 30dp unless setMinHeight changes it.
     */
    private int minHeight;
    /**
     * -1 means no fixed width; any other value overrides the measured width in onMeasure and
     * vertically centres the first row in onDraw.
     */
    private int fixedWidth=-1;
    private static int measureSerial = 0;
    /**
     * 0 means no cap; a positive value limits the width handed to layoutText.
     */
    private int maxWidth;
    /**
     * 0 or less means no row limit.
     */
    private int maxLines;
    /**
     * Kept so setUseDefault can hand the color back to TextView.
     */
    private int textColor = 0xff000000;
    
    private Context context;
	/**
	 * Reset and raised by layoutText or replaced from the cache.
	 */
	private float maxLineWidth = -1;
    private DisplayMetrics displayMetrics;
	/**
	 * Output of setMText and input to layoutText: single-code-point Strings and ImageSpans, in the
	 * order setMText emits them.
	 */
	private ArrayList<Object> segments = new ArrayList<Object>();
	private boolean useDefault = false;
	/**
	 * Rows built by layoutText or cloned from the cache; onDraw reads only this list.
	 */
	ArrayList<LINE> contentList = new ArrayList<LINE>();

	public MTextView(Context context) {
		super(context);

        this.context = context;

        paint.setAntiAlias(true);
        spacingPx = dip2px(context, spacingDp);
        minHeight = dip2px(context, 30);
        displayMetrics = new DisplayMetrics();
	}

    public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

        this.context = context;
        paint.setAntiAlias(true);
        spacingPx = dip2px(context, spacingDp);
        minHeight = dip2px(context, 30);
        displayMetrics = new DisplayMetrics();
	}

	@Override
	public void setMaxWidth(int maxPixels) {
		super.setMaxWidth(maxPixels);

        this.maxWidth = maxPixels;
	}

	@Override
	public void setMinHeight(int minPixels) {
		super.setMinHeight(minPixels);

        minHeight = minPixels;
	}

	/**
	 * Only stored, since super is not called. It limits the lines measured and drawn and drives
	 * the truncation in cacheMeasurement.
	 */
	@Override
	public void setMaxLines(int maxlines) {
		maxLines = maxlines;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (useDefault) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	        int width = MeasureSpec.getSize(widthMeasureSpec);
	        int height = MeasureSpec.getSize(heightMeasureSpec);
	        int measuredWidth = 0;
            int measuredHeight = 0;
	        switch (widthMode) {
	            case MeasureSpec.EXACTLY:
	            case MeasureSpec.AT_MOST:
	                // The parent has determined the size limit for the child.
	                break;

	            case MeasureSpec.UNSPECIFIED:
	            	displayMetrics.setTo(context.getResources().getDisplayMetrics());
	            	// With no width limit from the parent, the screen width is used; maxWidth
	            	// below can still cap it.
	            	width = displayMetrics.widthPixels;
	                break;
	            default:
	            	width = 0;
	        }
	        
	        if (maxWidth > 0) {
	        	width = Math.min(width, maxWidth);
	        }
	        
	        // Paint takes the view's current size and color before each layout, because layoutText
	        // measures text with it and onDraw draws with it.
	        paint.setTextSize(getTextSize());
	        paint.setColor(getCurrentTextColor());
	        
	        // layoutText also fills contentList and maxLineWidth, which the width calculation
	        // below reads.
	        int totalHeight = layoutText(width);  //get height of multi line
	        
	        //calculate width
	        int leftPadding = getCompoundPaddingLeft();
			int rightPadding = getCompoundPaddingRight();
			// Width shrinks to the widest row plus padding but never exceeds the available width;
			// e.g. rows of at most 80px with 10px padding on each side in a 300px spec give 100.
			measuredWidth = leftPadding + (int)maxLineWidth + rightPadding;//use max line width
			measuredWidth = Math.min(width, measuredWidth);
			
			if (fixedWidth > -1) {
				measuredWidth = fixedWidth;
			}
			
	        switch (heightMode) {
	            case MeasureSpec.AT_MOST:
	            case MeasureSpec.UNSPECIFIED:
	            	measuredHeight = totalHeight;
	            	break;
	            case MeasureSpec.EXACTLY:
	                measuredHeight = height;
	                break;
	        }

	        int topPadding = getCompoundPaddingTop();
	        int bottomPadding = getCompoundPaddingBottom();
	        // Padding is added to the text height and the result is floored at minHeight; e.g.
	        // 52px of text, no padding and a 60px minHeight give 60.
	        measuredHeight = Math.max(measuredHeight + topPadding + bottomPadding, minHeight);
	        setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (useDefault) {
			super.onDraw(canvas);
		} else {
			int leftPadding = getCompoundPaddingLeft();
			int topPadding = getCompoundPaddingTop();
			float left = 0 + leftPadding;
			// One spacingPx sits above the first row, matching the height that layoutText starts
			// from.
			float top = 0 + topPadding + spacingPx;
			
			if (fixedWidth != -1) {
				int height = getMeasuredHeight();
				int contentHeight = contentList.get(0).height;
				// Integer halves centre the first row; e.g. a measured height of 60 and a row
				// height of 20 give a top of 20.
				top = height/2 - contentHeight/2;
			} 
			
			for (int j = 0; j < contentList.size() && (maxLines <= 0 || j < maxLines); j++) {
				LINE line = contentList.get(j);
				float imgLeft = left + 0;
				for (int i = 0; i < line.items.size(); i++) {
					Object obj = line.items.get(i);
					int width = line.itemWidths.get(i);
					if (obj instanceof String) {
						// The row height is added to top to give the baseline, so text sits on the
						// bottom of its row.
						canvas.drawText((String)obj, imgLeft, line.height+top, paint);
						imgLeft += width;
					} else if (obj instanceof ImageSpan) {
						ImageSpan imgSpan = (ImageSpan)obj;
						Drawable drawable = imgSpan.getDrawable();
						// Images are stretched to the full row height at their measured width.
						drawable.setBounds((int)imgLeft, (int)top, (int)(imgLeft+width), (int)(line.height+top));
						drawable.draw(canvas);
						imgLeft += width; 
					}
				}
				top += line.height + spacingPx;
			}
		}
	}
	
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

        this.textColor = color;
    }

    private int layoutText(int viewWidth) {
		// A hit needs the same text, text size and width, and it already restores contentList,
		// maxLineWidth and fixedWidth.
		int totalHeight = findCachedHeight(text.toString(), viewWidth);
		if (totalHeight > 0) {
			return totalHeight;
		}
    	
    	float textSize = getTextSize();
		float height = spacingPx;
		// Rows are wrapped within the width left after horizontal padding.
		int width = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		
		fixedWidth = -1;
		maxLineWidth = -1;
		contentList.clear();
		LINE line = new LINE();
		// Row height starts at the text size and grows to the tallest image in the row.
		float lineHight = textSize;
		float imageSize = 0;
		float itemHeight = 0;
		float left = 0;
		
		for (int i=0; i<segments.size(); i++) {
			Object object = segments.get(i);
            if (object instanceof String) {
                // measure text
                imageSize = paint.measureText((String) object);
                itemHeight = textSize;
            } else if (object instanceof ImageSpan) {
	            final Rect rect = ((ImageSpan)object).getDrawable().getBounds();
	            imageSize = rect.right-rect.left;
	            itemHeight = rect.bottom-rect.top;
	            if (itemHeight > lineHight) {
	            	lineHight = itemHeight;
	            } 
            }
            // over line just add line
            if (width - left < imageSize) {
            	contentList.add(line);
            	if (left > maxLineWidth) {
            		maxLineWidth = left;
            	}
            	left = 0;
            	// Rows past maxLines stay in contentList but add no height.
            	if (maxLines <= 0 || contentList.size() <= maxLines) {
            		height += line.height + spacingPx;
            	}
            	line = new LINE();
            	// The new row's height starts from the item that opened it.
            	lineHight = itemHeight;
            }
            left += imageSize;
            
            if (object instanceof String && line.items.size() > 0 && line.items.get(line.items.size()-1) instanceof String) {
            	// adjacent single-character strings are merged into one item, widths are summed
            	int index = line.items.size()-1;
            	String temp = ""+line.items.get(index)+(String)object;
            	imageSize += line.itemWidths.get(index);
            	line.items.set(index, temp);
            	line.itemWidths.set(index, (int) imageSize);
            	line.height = (int) lineHight;
            } else {
            	line.items.add(object);
            	line.itemWidths.add((int) imageSize);
            	line.height = (int) lineHight;
            }
		}
		
		// The loop closes a row only on overflow, so the last open row is closed here.
		if (line != null && line.items.size() > 0) {
			contentList.add(line);
			if (left > maxLineWidth) {
				maxLineWidth = left;
			}
			if (maxLines <= 0 || contentList.size() <= maxLines) {
				height += spacingPx + lineHight;
			}
		}
		
		//cache measured data
		cacheMeasurement(width, (int) height);

		return (int) height;
	}

	private int findCachedHeight(String text, int width) {
		SoftReference<MeasuredData> softMeasuredData = measureCache.get(text);
		if (softMeasuredData != null) {
			MeasuredData measuredData = softMeasuredData.get();
			if (measuredData != null && measuredData.textSize == getTextSize() && width == measuredData.width) {
				maxLineWidth = measuredData.maxLineWidth;
				// ArrayList.clone is shallow, so the LINE objects are shared with the cache entry.
				contentList = (ArrayList<LINE>)measuredData.lines.clone();
				fixedWidth = measuredData.fixedWidth;

				StringBuilder sb = new StringBuilder();
				int lineNumber = contentList.size() > maxLines ? maxLines : contentList.size();
                for (int index = 0; index < lineNumber; index++) {
                    LINE line = contentList.get(index);
                    sb.append(line.toString());
                }

				return measuredData.height;
			}
		}
		return -1;
	}

	private void cacheMeasurement(int width, int height) {
		MeasuredData measuredData = new MeasuredData();

		measuredData.lines = (ArrayList<LINE>)contentList.clone();
		measuredData.textSize = getTextSize();
		measuredData.maxLineWidth = maxLineWidth;
		measuredData.fixedWidth = fixedWidth;
		measuredData.height = height;
		measuredData.width = width;
		// Increases by one for each measurement stored in the cache.
		measuredData.serial = ++measureSerial;

		StringBuilder sb = new StringBuilder();
		// With maxLines 0 or less this is 0 or negative, so no row is visited and nothing is
		// truncated.
		int lineNumber = contentList.size() > maxLines ? maxLines : contentList.size();
		for (int index = 0; index < lineNumber; index++) {
            LINE line = contentList.get(index);
            // When the last item of that line is a String it is shortened in place. For example,
            // "abcdef" becomes "abc. . ." and "abc" becomes "abc. . .".
            int last = line.items.size() - 1;
            // The clone above is shallow, so editing this LINE also changes the row in
            // contentList, and onDraw shows the ellipsis.
            if (index == maxLines - 1 && contentList.size() > maxLines && last >= 0
                    && line.items.get(last) instanceof String) {
                String lastStr = (String)line.items.get(last);
                if (lastStr.length() - 3 > 0) {
                    lastStr = lastStr.substring(0, lastStr.length() - 3);
                }
                lastStr += ". . .";
                line.items.set(last, lastStr);
                line.itemWidths.set(last, (int) paint.measureText(lastStr));
            }
            sb.append(line.toString());
        }
		
		SoftReference<MeasuredData> softMeasuredData = new SoftReference<MeasuredData>(measuredData);
		// Keyed by the full text only, so a later layout of the same text at another width or text
		// size replaces this entry.
		measureCache.put(text.toString(), softMeasuredData);
	}

	/**
	 * Snapshot of one layout; findCachedHeight matches it on text size and width.
	 */
	class MeasuredData {
		ArrayList<LINE> lines;
		float textSize;
		float maxLineWidth ;
		int fixedWidth;
		int height;
		int width;
		int serial;
	}

	/**
	 * One laid-out row: items holds Strings and ImageSpans, itemWidths holds their pixel widths at
	 * the same index, and height is the tallest item.
	 */
	class LINE {
		ArrayList<Object> items = new ArrayList<Object>();
		ArrayList<Integer> itemWidths = new ArrayList<Integer>();
		int height;
        @Override
		public String toString() {
            StringBuilder sb = new StringBuilder("height:"+height+"   ");
            for (int i = 0; i < items.size(); i++) {
                sb.append(items.get(i)+":"+itemWidths.get(i));
            }
            return sb.toString();
        }
	}

    /**
     * An ImageSpan with the character range it covers.
     */
    class SpanEntry {
        ImageSpan span;
        int start;
        int end;
    }
	
	private CharSequence text = "";
	/**
	 * Each code point outside an image span becomes its own String, and each span becomes one
	 * segment covering its range. E.g. a 4-char text with a span at 2..3 gives first char, second
	 * char, span, fourth char. Resets useDefault to false.
	 */
	public void setMText(CharSequence text) {
		int id = 0;
		
		this.text = text;
		segments.clear();
		ArrayList<SpanEntry> spans = new ArrayList<SpanEntry>();
		useDefault = false;
        if (text instanceof SpannableString) {
            SpannableString spannable = (SpannableString)text;

            ImageSpan[] spanArray = spannable.getSpans(0, spannable.length(), ImageSpan.class);

            for (int i = 0; i < spanArray.length; i++) {
                int start = spannable.getSpanStart(spanArray[i]);
                int end = spannable.getSpanEnd(spanArray[i]);

                SpanEntry spanEntry = new SpanEntry();
                spanEntry.span = spanArray[i];
                spanEntry.start = start;
                spanEntry.end = end;
                spans.add(spanEntry);
            }
        }

        String temp = text.toString();
        Integer codePointObject;
        for (int i = 0; i < text.length();) {
            if (id < spans.size()) {
                SpanEntry span = spans.get(id);
                
                // Spans are consumed in the order getSpans returned them; after a span, i jumps to
                // that span's end.
                if (i < span.start) {
                	codePointObject = temp.codePointAt(i);
                	if (Character.isSupplementaryCodePoint(codePointObject)) {
                		// Surrogate pairs take two chars but form one segment.
                		i+=2;
                	} else {
                		i+=1;
                	}
                	
                	this.segments.add(new String(Character.toChars(codePointObject)));
                } else if (i >= span.start) {
                	segments.add(span.span);
                    id++;
                    i = span.end;
                }
            } else {
            	codePointObject = temp.codePointAt(i);
            	if (Character.isSupplementaryCodePoint(codePointObject)) {
            		i+=2;
            	} else {
            		i+=1;
            	}
            	this.segments.add(new String(Character.toChars(codePointObject)));
            }
        }
		
        requestLayout();
	}
	
	/**
	 * When true, the stored text and color are handed to TextView, whose own measuring and drawing
	 * take over; setMText turns this off again.
	 */
	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
		
		if (useDefault) {
			setText(text);
			setTextColor(textColor);
		}
	}
	
	public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest whole number; e.g. 30px at scaled density 2 gives 15.
        return (int) (pxValue / fontScale + 0.5f);
    }
	
	public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest whole number; e.g. 2dp at density 1.5 gives 3px.
        return (int) (dipValue * scale + 0.5f);
    }

}
