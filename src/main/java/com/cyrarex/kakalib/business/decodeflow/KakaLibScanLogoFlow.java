/*
 * Extracts a product feature from a camera frame. The region is taken from an on-screen scan view
 * or box, mapped into preview-frame coordinates. The scan controller must be set through its
 * setter before use, because this constructor leaves it null and getScanRect reads the preview
 * size from it. decode gets the rectangle, asks the engine for a feature string, and packs
 * feature, rectangle and wrapper into one result.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.kaka.decode.KakaScanEngine;
import com.cyrarex.kaka.decode.ScanFeatureResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * 产品扫描的解析流程
 */
public class KakaLibScanLogoFlow extends KakaLibAbsDecodeFlow {

    public static final String LOGO_BG_NAME="kakalib_logobg";
    /**
     * Screen size in pixels; it is divided by the preview size to scale screen coordinates into
     * frame coordinates.
     */
    Point resolution;
    private View logoScanView;
    private Rect scanBox;


    public KakaLibScanLogoFlow(Point resolution,View logoScanView, Rect scanBox) {
        this.logoScanView = logoScanView;
        this.scanBox=scanBox;
        this.resolution=resolution;
    }

    /**
     * 获得产品扫描框在预览帧中的位置：
     * 将屏幕上的扫描框换算到（相对屏幕旋转 90 度的）预览帧坐标；超出预览帧时返回 null。
     * 没有扫描框时取预览帧中间的正方形区域。
     */
    public Rect getScanRect(){
        Rect scanRect=new Rect();
        Point prewSize=getScanController().getPreviewSize();
        Point ScreenSize=resolution;
        int[] location = new int[2];
        if (logoScanView!=null){
            logoScanView.getLocationOnScreen(location);
            // When a view is present, its current on-screen bounds replace the stored box on every
            // call, so layout changes are picked up.
            scanBox= new Rect(location[0], location[1], location[0] + logoScanView.getWidth(),
                    location[1] + logoScanView.getHeight());
        }
        if(scanBox!=null&&prewSize!=null&&ScreenSize!=null){
            // The preview is treated as rotated 90 degrees from the screen: screen width pairs
            // with preview height, and screen height pairs with preview width. Example: screen
            // 1080x1920, preview 1920x1080, box (240,600,840,1200). Both ratios are 1, so
            // top=1080-840=240, left=600, right=1200, bottom=1080-240=840, giving
            // Rect(600,240,1200,840).
            float xRatio=((float)ScreenSize.x)/prewSize.y;
            float yRatio=((float)ScreenSize.y)/prewSize.x;
            scanRect.top=(int)((ScreenSize.x-scanBox.right)/xRatio);
            scanRect.left=(int)(scanBox.top/yRatio);
            scanRect.right=(int)(scanBox.bottom/yRatio);
            scanRect.bottom=(int)((ScreenSize.x-scanBox.left)/xRatio);
            // A box that maps partly outside the frame returns null instead of being clipped.
            if(scanRect.top<0||scanRect.left<0||scanRect.right>prewSize.x||scanRect.bottom>prewSize.y){
                scanRect=null;
            }
        }else if(prewSize!=null){
            // With no box, this falls back to the same centred square that
            // getDefaultRectForPicture computes, but using the preview size.
            int screenWidth=prewSize.x;
            int screenHeight=prewSize.y;
            int screen = Math.abs(screenWidth - screenHeight)/2;
            int rect = Math.min(screenWidth,screenHeight);
            rect = rect/8*8;
            scanRect=new Rect(screen, 0, screen+rect, 0+rect);
        }else{
            scanRect=null;
        }
        return scanRect;
    }

    /**
     * 提取扫描框内的产品特征
     */
    @Override
    public ScanFeatureResult decode(KakaLibImageWrapper KakaLibImageWrapper) {
        ScanFeatureResult scanFeatureResultRes=null;
        // Reads the YuvImage that was set directly on the wrapper, not one built from raw bytes.
        YuvImage yuvImageData= KakaLibImageWrapper.getYuvImageData();
        Rect rect= getScanRect();
        String feature=decodeLogoYUVImage(yuvImageData,rect);
        // A result is produced only when both a feature and a rectangle exist; otherwise null.
        if(feature!=null&&rect!=null){
            
            scanFeatureResultRes=new ScanFeatureResult();
            scanFeatureResultRes.feature=feature;
            scanFeatureResultRes.imageWrapper= KakaLibImageWrapper;
            scanFeatureResultRes.rect=rect;
        }
        return scanFeatureResultRes;
    }


    /**
     *
     * @param img
     * 预览帧
     * @param rect
     * 产品扫描框 位置
     * @return 特征字符串，为空时返回 null
     */
    public String decodeLogoYUVImage(YuvImage img,Rect rect){
        String featureRes= KakaScanEngine.getLogoFeature(img.getYuvData(),img.getWidth(),img.getHeight(),rect);
        // Empty strings are turned into null so callers need only one check.
        featureRes=TextUtils.isEmpty(featureRes)?null:featureRes;
        return featureRes;
    }

}
