// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview.provider.ViewStyleSetter).
package com.zhpan.bannerview.provider;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewStyleSetter {

    /** Clips the view to a rectangle with corners of the given radius (px). */
    public static void applyRoundCorner(View target, float radius) {
        target.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        target.setClipToOutline(true);
    }

    public static void applyRoundCorner(View target, int radius) {
        applyRoundCorner(target, (float) radius);
    }
}
