/*
 * Feeds a list of image URLs into a SliderBanner through an inner adapter. play stores the list
 * and tells the adapter its data changed. With more than one URL it also sets the dot count and
 * starts playback. The adapter reports an effectively unbounded count for multi-item lists and
 * folds each pager position back into the list with a modulo, so the banner can keep advancing
 * while cycling through the same images.
 */
package com.norvevia.vui.teacher.view.banner;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.util.DensityUtil;
import com.galdedex.imageload.Imageloader;

import java.util.List;

public class SliderBannerController {
	
	private SliderBanner mSliderBanner;
	private InnerAdapter mBannerAdapter = new InnerAdapter();
	/**
	 * Screen width in pixels, read once per controller and passed to the image loader as the
	 * target size of each slide.
	 */
	int widthPixels = DensityUtil.widthPixels(VHApplication.getGlobalContext());
	
	public SliderBannerController(SliderBanner banner) {
		mSliderBanner = banner;
		// The adapter is attached before any data exists, so getCount returns 0 until play is
		// called.
		banner.setAdapter(mBannerAdapter);
	}
	
	public void play(List<String> urlList) {
		mBannerAdapter.setData(urlList);
		mBannerAdapter.notifyDataSetChanged();
		
		int size = urlList.size();
		// A single URL gets no dots and no automatic play and shows as one fixed page; an empty
		// list skips this too.
		if (size > 1) {
			mSliderBanner.setDotNum(size);
			mSliderBanner.beginPlay();
		}
	}
	
	private View.OnClickListener mClickItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	private class InnerAdapter extends BannerAdapter {
		
		private List<String> mDataList;
		
		public void setData(List<String> list) {
			mDataList = list;
		}

		// More than one item: report a huge count so the banner loops endlessly
		@Override
		public int getCount() {
			if(null == mDataList){
				return 0;
			}
			return mDataList.size() == 1 ? 1 : Integer.MAX_VALUE;
		}
		
		public String getItem(int position) {
			// Raw pager positions run far past the list length, so they are mapped to list indexes
			// before the lookup.
			position = getPositionForIndicator(position);
			
			if (mDataList == null || mDataList.size() < 1) {
				return null;
			}
			return mDataList.get(position);
		}

		@Override
		public int getPositionForIndicator(int position) {
			if(null == mDataList || mDataList.size() == 0){
				return 0;
			}else{
				// With 3 URLs, pager position 7 maps to 7 % 3 = 1, the second image.
				return position % mDataList.size();
			}
			
		}

		@Override
		public View getView(LayoutInflater inflater, int position) {
			ImageView imageVew = new ImageView(mSliderBanner.getContext());
			imageVew.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			String urlStr = getItem(position);
			Log.d("devtag", "getView()");
			Log.d("devtag", "url = "+urlStr);
			Imageloader.getInstance().displayImage(urlStr, imageVew,widthPixels,true,false,true,null,null);
			
			// Each slide carries its own URL as its tag, so the shared click listener can tell
			// slides apart.
			imageVew.setTag(urlStr);
			imageVew.setOnClickListener(mClickItemListener);
			
			return imageVew;
		}
		
	}

}
