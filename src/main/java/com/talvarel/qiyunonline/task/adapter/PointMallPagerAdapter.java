/*
 * Pages through product images in a ViewPager, one page per GoodsDetails entry. The constructor
 * inflates every page view and requests its image once, and instantiateItem and destroyItem only
 * attach and detach those prebuilt views. Page taps are reported by index to the
 * GoodsOnClickListener. The listener is read at tap time, so it may be set after construction.
 */
package com.talvarel.qiyunonline.task.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.GoodsDetails;

import java.util.ArrayList;
import java.util.List;

public class PointMallPagerAdapter extends PagerAdapter{

    private Context context;

    /**
     * Index i holds the prebuilt page for goodsDetailsList entry i; it is filled once by
     * initViewList.
     */
    private List<View> viewList;

    private List<GoodsDetails> goodsDetailsList;

    private GoodsOnClickListener listener;

    public PointMallPagerAdapter(List<GoodsDetails> goodsDetailsList, Context context) {
        this.goodsDetailsList = goodsDetailsList;
        this.context = context;
        initViewList(goodsDetailsList);
    }

    @Override
    public int getCount() {
        return goodsDetailsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches each page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView(viewList.get(position));
        // The click listener is set again on every attach. It checks the listener field at tap
        // time and does nothing while none is set.
        viewList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onGoodsClickListener(position);
            }
        });
        return viewList.get(position);
    }

    public void setListener(GoodsOnClickListener listener){
        this.listener = listener;
    }

    private void initViewList(List<GoodsDetails> list){
        viewList = new ArrayList<>();
        for (GoodsDetails goodsDetails : list){
            View view = View.inflate(context, R.layout.item_image_shadow, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            // imgs holds addresses separated by semicolons, and only the first is shown. "http:"
            // is prepended, so entries are expected to start without a scheme. The default product
            // drawable serves as both placeholder and error image.
            String[] imageurls = goodsDetails.imgs.split(";");
            Glide.with(context).load("http:"+imageurls[0]).placeholder(R.drawable.ic_default_product).error(R.drawable.ic_default_product).into(imageView);
            viewList.add(view);
        }
    }

    public interface GoodsOnClickListener{
        void onGoodsClickListener(int position);
    }
}
