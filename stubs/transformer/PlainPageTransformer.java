// Stands in for the pager's transformer library: a plain ViewPager page transformer that fades
// and slightly shrinks the pages next to the current one.
package transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PlainPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.abs(position);
        float alpha = Math.max(0f, Math.min(1f, 1f - distance * 0.5f));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.min(distance, 1f));
        page.setAlpha(alpha);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
