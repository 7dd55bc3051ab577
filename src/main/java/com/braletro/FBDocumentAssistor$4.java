/*
 * Carries one text-measuring request to the thread that runs it. The constructor copies the text,
 * font and line-layout arguments, and run passes them to calcTextSizeBlock, which writes its
 * output into the caller's ret array. Opening the ConditionVariable afterwards lets a waiting
 * thread read ret once measuring is done.
 */
package com.braletro;

import android.os.ConditionVariable;

final class FBDocumentAssistor$4 implements Runnable {
    final FBDocument doc;
    final String node;
    final String text;
    final String fontFamily;
    final float fontSize;
    final String fontWeight;
    final String textDecoration;
    final int maxLine;
    final boolean ellipsis;
    final float lineHeight;
    final float width;
    final float maxWidth;
    final boolean hasEmoji;
    /**
     * Shared with the caller, who reads the measured values from it after completed opens.
     */
    final float[] ret;
    final ConditionVariable completed;
    FBDocumentAssistor$4(FBDocument doc,
            String node, String text, String fontFamily,
            float fontSize, String fontWeight, String textDecoration,
            int maxLine, boolean ellipsis, float lineHeight,
            float width, float maxWidth, boolean emoji, float[] ret,
            ConditionVariable completed) {
        this.completed = completed;
        this.doc = doc;
        this.node = node;
        this.text = text;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.textDecoration = textDecoration;
        this.maxLine = maxLine;
        this.ellipsis = ellipsis;
        this.lineHeight = lineHeight;
        this.width = width;
        this.maxWidth = maxWidth;
        this.hasEmoji = emoji;
        this.ret = ret;
    }

    public void run() {
        FBDocumentAssistor.calcTextSizeBlock(this.doc, this.node, this.text, this.fontFamily, this.fontSize,
                this.fontWeight, this.textDecoration, this.maxLine, this.ellipsis, this.lineHeight, this.width,
                this.maxWidth, this.hasEmoji, this.ret);
        this.completed.open();
    }
}
