/*
 * Fills a post's grid with thumbnails, sizing each cell by how many items the grid holds. The
 * first entry of resType decides for the whole grid whether the items are images or videos. Images
 * open through the shared photo listener; videos show a play icon and open the video player.
 * bigPhotoList supplies the full-size images or video URLs, matched to datas by position.
 */
package com.fennoro.rainbow_android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennoro.rainbow_android.ActivityVideoPlayer;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.List;

public class StatusGridImgsAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas;
	private  List<String> bigPhotoList; //大图url
	int width;
	private View.OnClickListener photoListener;
    private List<Integer> resType;
	private List<String> videoUrls;
	// datas 小图列表
	public StatusGridImgsAdapter(Context context, List<String> datas, View.OnClickListener listener, List bigPhotoUrls, List<Integer> resType) {
		// Casts the context to Activity to read the screen width in pixels, so the adapter must be
		// built with an Activity.
		width = NScreen.getScreenWidthPixels((Activity)context);
		this.context = context;
		this.datas = datas;
		this.photoListener = listener;
		this.bigPhotoList = bigPhotoUrls;
        this.resType = resType;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates only when no recycled view is given; the holder is kept in the view's tag
			// so a reused view skips the lookups.
			convertView = View.inflate(context, R.layout.item_grid_image, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.playIm = (ImageView) convertView.findViewById(R.id.play_im);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams para;
		para = holder.iv_image.getLayoutParams();
		// One item gets a 174 by 231 dp cell, and two or four get 111 dp squares. Three, or five
		// and more, get a third of the screen width less 20 dp: if 10 dp is 30 px on a 1080 px
		// screen, each side is (1080 - 60) / 3 = 340 px.
		switch (datas.size()) {
			case 1:
				para.width = DisplayUtils.dip2px(174, fastDevContext.GetAppContext()); //TODO:适配先写死
				para.height = DisplayUtils.dip2px(231, fastDevContext.GetAppContext());
				break;
			case 2:
				para.width = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
				para.height = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
				break;

			case 3:
				para.width = (width-DisplayUtils.dip2px(10, context) *2) / 3;
				para.height =  (width-DisplayUtils.dip2px(10, context) *2) / 3;
				break;

			case 4:
				para.width = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
				para.height = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
				break;

			default:
				para.width = (width-DisplayUtils.dip2px(10, context) *2) / 3;
				para.height =  (width-DisplayUtils.dip2px(10, context) *2) / 3;
				break;

		}
		// An empty resType leaves the cell without a new image or click handler.
		if (resType.size() != 0) {
			if(resType.get(0) == 1){  //图片
				holder.playIm.setVisibility(View.GONE);
                ImageCacheManager.loadImage(bigPhotoList.get(position), holder.iv_image);
                holder.iv_image.setOnClickListener(photoListener);
                // Keyed tags need resource ids, which the dimen ids are. They carry the tapped
                // position and the whole large-image list to the shared listener.
                holder.iv_image.setTag(R.dimen.alert_width, position);
                holder.iv_image.setTag(R.dimen.common_circle_width, bigPhotoList);
			}else { //视频
				holder.playIm.setVisibility(View.VISIBLE);
				ImageCacheManager.loadImage(datas.get(position), holder.iv_image);
				holder.iv_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,ActivityVideoPlayer.class);
						// The handler captures this call's position, so a recycled cell gets a new
						// handler that points at its new index.
						intent.putExtra("videoUrl",bigPhotoList.get(position));
						context.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_image;
		public ImageView playIm;
	}
}
