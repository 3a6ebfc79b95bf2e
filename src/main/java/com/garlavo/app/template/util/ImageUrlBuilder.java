/*
 * Builds image URLs with size query parameters, using height and width taken either from list-row
 * dimensions or from the screen width, and appends them with appendSizeParams. It also reports
 * "android" as the platform to its UrlBuilder base.
 */
package com.garlavo.app.template.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garlavo.app.core.util.UrlBuilder;
import com.garlavo.app.template.R;

public class ImageUrlBuilder extends UrlBuilder{
    public ImageUrlBuilder() {
    }

    @Override
    protected String getPlatform() {
        return "android";
    }

    public String withListImageSize(String imageUrl, Context context){
        // Dimensions are read as pixel offsets, so they are already whole pixels for this screen.
        int w = context.getResources().getDimensionPixelOffset(R.dimen.item_headLine_list_width);
        int h = context.getResources().getDimensionPixelOffset(R.dimen.item_headLine_list_height);
        return appendSizeParams(imageUrl, w, h);
    }


    public String withScreenWidth(String url, Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);


        int margins = context.getResources().getDimensionPixelOffset(R.dimen.app_list_margin_sides);
        // Width is the screen width minus a side margin on each side. With 1080 px and 24 px
        // margins, dim = 1032, and the height is 0.5625 * 1032 = 580.5, truncated to 580.
        float dim = metrics.widthPixels - margins * 2;

        // The height keeps a 16:9 image ratio.
        return appendSizeParams(url, (int)dim, (int)(0.5625f * dim));
    }

    public String appendSizeParams(final String url, final int width, final int height){
        String result = url;
        // A null or empty URL is returned unchanged, without size parameters.
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);



            // A URL without a query gets "?" and one with a query gets "&". With width 300 and
            // height 200, "a.jpg" becomes "a.jpg?h=200&w=300", while "a.jpg?x=1" becomes
            // "a.jpg?x=1&h=200&w=300".
            if (!url.contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            builder.append("h=").append(height)
                    .append("&")
                    .append("w=").append(width);


            result = builder.toString();
        }

        return result;
    }
}
