package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.taobao.auction.model.demo.DemoPicHelper;
import com.taobao.common.model.imagebrowser.ImageUrlTextDo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import taobao.auction.base.tool.NetImageHelper;

/**
 * Launches the image gallery with 22 random demo images captioned "text0 " to "text21 ", starting
 * at a random index.
 */
class DemoActivity$3 implements View.OnClickListener {
    final DemoActivity activity;

    DemoActivity$3(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ImageGalleryActivty.class);
        List<ImageUrlTextDo> urlDoLst = new ArrayList();
        DemoPicHelper helper = new DemoPicHelper();
        int i = 0;
        while (i < 22) {
            ImageUrlTextDo iutd = new ImageUrlTextDo();
            iutd.imgUrl = helper.getRandomUrl();
            iutd.imgTextBottomCenter = "text" + i + " ";
            urlDoLst.add(iutd);
            i += 1;
        }
        // The list is copied into a Parcelable[] because the extra is put with putParcelableArray.
        // The cast requires ImageUrlTextDo to be Parcelable.
        Parcelable[] parcelables = new Parcelable[urlDoLst.size()];
        i = 0;
        while (i < urlDoLst.size()) {
            parcelables[i] = (Parcelable) urlDoLst.get(i);
            i += 1;
        }
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArray("urlDoLst", parcelables);
        // nextInt(22) gives 0..21, which is always a valid index into the 22 items.
        mBundle.putInt("position", new Random().nextInt(22));
        intent.putExtras(mBundle);
        NetImageHelper.clearBitmapCache();
        this.activity.startActivity(intent);
    }
}
