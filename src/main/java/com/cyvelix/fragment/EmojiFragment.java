/*
 * Shows an emoji picker as five swipeable grid pages with five indicator dots, and reports taps to
 * the hosting chat activity. newInstance packs the emoji data into the arguments. attachViews
 * unpacks it and splits it into five pages, each ending in a delete cell. initData then builds the
 * pager adapter, which also acts as page listener and keeps the dots in step with the current
 * page. Taps go through EmojiItemClickListener to the callback captured in onAttach and are split
 * between backspace and emoji selection.
 */
package com.cyvelix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.valvavia.cyvelix.KF5ChatActivity;
import com.kf5chat.emoji.BaseEmojiAdapter;
import com.kf5chat.emojicon.emoji.Emojicon;
import com.kf5chat.emojicon.emoji.People;
import com.cyvelix.api.EmojiFragmentClickCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.support.v4.view.PagerAdapter;
import org.support.v4.view.ViewPager;

public class EmojiFragment extends BaseFragment {

	private static final String EMOJICONS_KEY = "emojicons";
	private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
	private Emojicon[] mData;
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	private GridView gridView5;
	private ViewPager viewPager;
	/**
	 * The five inflated page roots, in page order; the pager adapter adds and removes these same
	 * view objects instead of creating new ones.
	 */
	private List<View> gridViews = new ArrayList<View>();
	private EmojiFragmentClickCallBack clickCallBack;
	/**
	 * Page indicator dots, one per grid page; after each page change exactly one shows the
	 * selected drawable.
	 */
	private ImageView emojiImg1,emojiImg2,emojiImg3,emojiImg4,emojiImg5;

	/**
	 * 获取实例，
	 *
	 * @param useSystemDefault
	 *            是否使用系统表情
	 */
	public static EmojiFragment newInstance(boolean useSystemDefault) {
		EmojiFragment emojiGridFragment = new EmojiFragment();
		Bundle args = new Bundle();
		// The emoji set is always People.DATA; only the flag varies with the argument.
		args.putParcelableArray(EMOJICONS_KEY, People.DATA);
		args.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
		emojiGridFragment.setArguments(args);
		return emojiGridFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a KF5ChatActivity host gets a callback; otherwise clickCallBack stays null and taps
		// are ignored. The cast assumes that activity implements EmojiFragmentClickCallBack.
		if (activity instanceof KF5ChatActivity) {
			this.clickCallBack = (EmojiFragmentClickCallBack) activity;
		}
	}

	@Override
	protected void attachViews(View layoutView) {
		viewPager = getWidgetByID("kf5_viewPager");
		// Each page inflates its own copy of the grid layout, so the five GridViews are distinct
		// views that can be paged independently.
		View inflate = inflateLayout("kf5_emoji_grid");
		gridView1 = getWidgetByID(inflate, "kf5_gridview");
		View inflate2 = inflateLayout("kf5_emoji_grid");
		gridView2 = getWidgetByID(inflate2, "kf5_gridview");
		View inflate3 = inflateLayout("kf5_emoji_grid");
		gridView3 = getWidgetByID(inflate3, "kf5_gridview");
		View inflate4 = inflateLayout("kf5_emoji_grid");
		gridView4 = getWidgetByID(inflate4, "kf5_gridview");
		View inflate5 = inflateLayout("kf5_emoji_grid");
		gridView5 = getWidgetByID(inflate5, "kf5_gridview");

		emojiImg1 = getWidgetByID("kf5_pointImage1");
		emojiImg2 = getWidgetByID("kf5_pointImage2");
		emojiImg3 = getWidgetByID("kf5_pointImage3");
		emojiImg4 = getWidgetByID("kf5_pointImage4");
		emojiImg5 = getWidgetByID("kf5_pointImage5");

		Bundle args = getArguments();
		// Without arguments the fragment falls back to People.DATA directly.
		if (args == null) {
			mData = People.DATA;
		} else {
			Parcelable[] parcelables = args.getParcelableArray(EMOJICONS_KEY);
			// A Parcelable[] cannot be cast to Emojicon[] as a whole, so the entries are copied
			// one by one.
			mData = new Emojicon[parcelables.length];
			for (int i = 0; i < parcelables.length; i++) {
				mData[i] = (Emojicon) parcelables[i];
			}
		}

		List<Emojicon> emojicons = Arrays.asList(mData);

		// Shared backspace cell appended as the last item of every page; the click listener
		// recognises it by getEmoji() equal to "delete".
		Emojicon emojicon = new Emojicon(getResDrawableID("kf5_emoji_delete"), '0', "delete");

		List<Emojicon> emojiconList = new ArrayList<>();
		// Pages take indices 0–19, 20–39, 40–59, 60–79 and 80 to the end, so each of the first
		// four holds 21 cells; data shorter than 80 entries throws IndexOutOfBoundsException here
		// or below.
		emojiconList.addAll(emojicons.subList(0, 20));
		emojiconList.add(emojicon);
		BaseEmojiAdapter adapter = new BaseEmojiAdapter(getActivity(), emojiconList);
		gridView1.setAdapter(adapter);
		gridView1.setOnItemClickListener(new EmojiItemClickListener());

		List<Emojicon> emojiconList1 = new ArrayList<>();
		emojiconList1.addAll(emojicons.subList(20, 40));
		emojiconList1.add(emojicon);
		BaseEmojiAdapter adapter1 = new BaseEmojiAdapter(getActivity(), emojiconList1);
		gridView2.setAdapter(adapter1);
		gridView2.setOnItemClickListener(new EmojiItemClickListener());

		List<Emojicon> emojiconList2 = new ArrayList<>();
		emojiconList2.addAll(emojicons.subList(40, 60));
		emojiconList2.add(emojicon);
		BaseEmojiAdapter adapter2 = new BaseEmojiAdapter(getActivity(), emojiconList2);
		gridView3.setAdapter(adapter2);
		gridView3.setOnItemClickListener(new EmojiItemClickListener());

		List<Emojicon> emojiconList3 = new ArrayList<>();
		emojiconList3.addAll(emojicons.subList(60, 80));
		emojiconList3.add(emojicon);
		BaseEmojiAdapter adapter3 = new BaseEmojiAdapter(getActivity(), emojiconList3);
		gridView4.setAdapter(adapter3);
		gridView4.setOnItemClickListener(new EmojiItemClickListener());

		List<Emojicon> emojiconList4 = new ArrayList<>();
		// The last page takes whatever remains: with 90 entries it holds 10 emojis plus delete,
		// and with 100 it holds 20 plus delete.
		emojiconList4.addAll(emojicons.subList(80, emojicons.size()));
		emojiconList4.add(emojicon);
		BaseEmojiAdapter adapter4 = new BaseEmojiAdapter(getActivity(), emojiconList4);
		gridView5.setAdapter(adapter4);
		gridView5.setOnItemClickListener(new EmojiItemClickListener());

		// The order here is the pager's page order, which onPageSelected maps to dots 1 to 5.
		gridViews.add(inflate);
		gridViews.add(inflate2);
		gridViews.add(inflate3);
		gridViews.add(inflate4);
		gridViews.add(inflate5);
	}

	@Override
	protected void initData() {
		super.initData();
		// the adapter attaches itself to the ViewPager in its constructor
		new MyPagerAdapter(gridViews, viewPager);
	}

	@Override
	protected String getLayoutName() {
		return "kf5_fragment_emoji_layout";
	}

	/**
	 * Resets all five dots to unselected; callers then highlight the one current page.
	 */
	private void setTipPoint() {
		emojiImg1.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
		emojiImg2.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
		emojiImg3.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
		emojiImg4.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
		emojiImg5.setImageResource(getResDrawableID("kf5_emoji_page_unselected"));
	}

	/**
	 * GridView的item的点击事件
	 *
	 */
	class EmojiItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// The item comes from the page's BaseEmojiAdapter; any exception here or in the
				// callback is caught and printed, so a failing tap does not propagate out of the
				// click handler.
				Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
				if (clickCallBack != null) {
					// The "delete" cell maps to backspace, and every other cell sends the chosen
					// emoji.
					if (TextUtils.equals("delete", emojicon.getEmoji())) {
						clickCallBack.onEmojiconBackspaceClicked(view);
					} else {
						clickCallBack.onEmojiconClicked(emojicon);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * GridView下面的ViewPager的适配器
	 *
	 */
	class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		/**
		 * Same list as the fragment's gridViews; getCount and the item lookups index into it.
		 */
		private List<View> gridViews;

		/**
		 * @param gridViews
		 *            表情的gridview
		 * @param viewPager
		 *            表情的ViewPager
		 */
		public MyPagerAdapter(List<View> gridViews, ViewPager viewPager) {
			this.gridViews = gridViews;
			// Registering as adapter, selecting page 0 and listening for changes all happen here,
			// so constructing the object is enough to wire the pager.
			viewPager.setAdapter(this);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(this);
			setTipPoint();
			// The listener is registered after setCurrentItem(0), so onPageSelected does not run
			// for the first page; the first dot is highlighted here directly.
			emojiImg1.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Items are the page views themselves, as returned by instantiateItem, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return gridViews.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(gridViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(gridViews.get(arg1));
			// Returning the view as the item key is what lets isViewFromObject compare by
			// identity.
			return gridViews.get(arg1);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Clear all dots first, then set only the one that matches the new page; positions 0–4
			// cover the five pages.
			setTipPoint();
			switch (position) {
				case 0:
					emojiImg1.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
					break;
				case 1:
					emojiImg2.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
					break;
				case 2:
					emojiImg3.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
					break;

				case 3:
					emojiImg4.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
					break;

				case 4:
					emojiImg5.setImageResource(getResDrawableID("kf5_emoji_page_selected"));
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
