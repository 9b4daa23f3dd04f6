/*
 * Shows a swipeable intro of five full-page images with a circle page indicator below them. The
 * static adapter builds a plain ImageView for each page and removes it again when the pager
 * discards it. enter() opens LoginActivity and finishes this screen, so pressing back from login
 * does not return to the intro.
 */
package com.talvarel.qiyunonline.auth.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class SplashActivity extends BaseActivity {
    ViewPager viewPager;
    CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        init();
    }

    void init(){
        viewPager.setAdapter(new SplashAdapter());
        indicator.setViewPager(viewPager);
        // Indicator dots have a 4dp radius; the selected dot uses the accent color, and the others
        // use light gray for both stroke and fill.
        indicator.setRadius(UiUtils.dp2px(this, 4));
        indicator.setFillColor(getResources().getColor(R.color.colorAccent));
        indicator.setStrokeColor(getResources().getColor(R.color.gray_light));
        indicator.setPageColor(getResources().getColor(R.color.gray_light));
        // Forwards each selected page to the indicator so the highlighted dot follows swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    public void enter(View view){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Static, so it holds no reference to the activity; each page object is the ImageView itself,
     * which is why isViewFromObject compares identity.
     */
    private static class SplashAdapter extends PagerAdapter{
        private static int[] images;
        static{
            // Array order is page order, and its length of 5 is what getCount reports.
            images = new int[5];
            images[0] = R.drawable.ic_splash_1;
            images[1] = R.drawable.ic_splash_2;
            images[2] = R.drawable.ic_splash_3;
            images[3] = R.drawable.ic_splash_4;
            images[4] = R.drawable.ic_splash_5;
        }
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageResource(images[position]);
            container.addView(imageView);
            return imageView;
        }
    }
}
