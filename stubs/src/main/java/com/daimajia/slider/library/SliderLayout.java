// Stand-in for the slider library's SliderLayout: shows its slides one at a time, moving to the
// next every 4 s while on screen, with a row of dots marking the shown slide once an indicator
// is set. Child i (i < number of slides) is slide i's view.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    private static final long CYCLE_MS = 4000;
    private List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private TextView dots;
    private int current;
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!sliders.isEmpty()) {
                show((current + 1) % sliders.size());
            }
            postDelayed(this, CYCLE_MS);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dots = new TextView(context);
        dots.setTextColor(Color.WHITE);
        dots.setVisibility(View.GONE);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addSlider(BaseSliderView slider) {
        addView(slider.getView(), sliders.size(),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sliders.add(slider);
        show(current);
    }

    public void removeAllSliders() {
        for (BaseSliderView slider : sliders) {
            removeView(slider.getView());
        }
        sliders.clear();
        current = 0;
        show(0);
    }

    public void setPresetIndicator(PresetIndicators indicator) {
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dots.setVisibility(View.VISIBLE);
        requestLayout();
    }

    // 只显示第 position 张, 圆点标出它
    private void show(int position) {
        current = position;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sliders.size(); i++) {
            // Slides change at once by setting their visibility, and the user cannot swipe them.
            // The library's SliderLayout shows its slides in a ViewPager, which the user can swipe
            // and which animates each change.
            sliders.get(i).getView().setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
            sb.append(i == position ? "●" : "○");
        }
        dots.setText(sb);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(next, CYCLE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public enum PresetIndicators {
        Center_Bottom
    }
}
