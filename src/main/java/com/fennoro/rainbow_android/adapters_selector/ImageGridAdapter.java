/*
 * Feeds a GridView either with picked photos or with a single video thumbnail, switched by
 * setVideo. In photo mode each path in mDatas is decoded to a bitmap and a trailing cell shows the
 * add-photo image; long-pressing a photo asks to delete it and then notifies the host activity. In
 * video mode only the bitmap given to setBitmap is shown, under a play overlay, and tapping it
 * opens the player on videoPath. swapDatas, setVideo and setBitmap all refresh the grid.
 */
package com.fennoro.rainbow_android.adapters_selector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennoro.rainbow_android.ActivityAddFeed;
import com.fennoro.rainbow_android.ActivityJoinTopic;
import com.fennoro.rainbow_android.ActivityVideoPlayer;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;
import com.fennoro.rainbow_android.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个根据图片路径(取出Bitmap)加载图片到GridView上的例子
 */
public class ImageGridAdapter extends BaseAdapter {
	/**
	 * Image file paths in display order; filled by swapDatas and shrunk by the delete dialog.
	 */
	public List<String> mDatas = new ArrayList<String>();
	private boolean isVideo = false;
	private Bitmap bitmap;
	private String videoPath;
	private LayoutInflater inflater;
	private Context context;

	public ImageGridAdapter(Context context, String flag) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		if (isVideo) {
			// Video mode has a single cell, and none until setBitmap has supplied a thumbnail.
			return bitmap == null ? 0 : 1;
		} else {
			// 末尾多一个"添加照片"格子
			return mDatas.size() == 0 ? 1 : mDatas.size() + 1;
		}
	}

	@Override
	public String getItem(int position) {
		// Only positions below mDatas.size() have an entry; the trailing add cell has none.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView imageView;
		ImageView playFrameIm;

	}

	/**
	 * Chooses which host activity is notified after a deletion; it is compared against "Feed".
	 */
	private String flag;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is never reused and the holder only
		// groups the two image views.
		ViewHolder holder = new ViewHolder();
		if (isVideo) {
			convertView = inflater.inflate(R.layout.item_addphoto_gridview,
					parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.content_im);
			holder.playFrameIm = (ImageView) convertView
					.findViewById(R.id.play_frame_im);
			holder.imageView.setImageBitmap(bitmap);
			holder.playFrameIm.setImageBitmap(BitmapCreateUtils
					.readBitmapFromResources(context, R.drawable.play));
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ActivityVideoPlayer.class);
					// videoPath is a bare filesystem path and gains the file scheme here; it must
					// be set through setVideoPath before the user taps.
					intent.putExtra("videoUrl", "file://" + videoPath);
					context.startActivity(intent);
				}
			});
		} else {
			convertView = inflater.inflate(R.layout.item_addphoto_gridview,
					parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.content_im);
			holder.playFrameIm = (ImageView) convertView
					.findViewById(R.id.play_frame_im);
			holder.playFrameIm.setVisibility(View.GONE);
			if (mDatas.size() == 0) {
				holder.imageView.setImageResource(R.drawable.add_photo);
			} else {
				// The position equal to the list size is the trailing add cell.
				if (position == mDatas.size()) {
					holder.imageView.setImageResource(R.drawable.add_photo);
				} else {
					holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.imageView.setImageBitmap(BitmapCreateUtils
							.readBitmapFromPath(mDatas.get(position)));
					holder.imageView
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									DialogUtils.dialogShow(
											context,
											"确定删除这张照片吗?",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// position is the one captured when this cell was
													// built; the refresh rebuilds every cell, so later
													// photos get their new indices.
													mDatas.remove(position);
													notifyDataSetChanged();
													// The context must be an ActivityAddFeed when flag
													// is "Feed" and an ActivityJoinTopic otherwise, or
													// the cast fails.
													if (flag.equals("Feed")) {
														((ActivityAddFeed) context)
																.setAddListener();
													} else {
														((ActivityJoinTopic) context)
																.setAddListener();
													}
												}
											});
									return false;
								}
							});
				}
			}

		}

		return convertView;
	}

	/**
	 * Appends the picked paths to the existing list rather than replacing it, then refreshes once.
	 */
	public void swapDatas(ArrayList<String> pathList) {
		for (int i = 0; i < pathList.size(); i++) {
			mDatas.add(pathList.get(i));
		}
		notifyDataSetChanged();
	}

	public void setVideo(boolean b) {
		this.isVideo = b;
		notifyDataSetChanged();
	}

	public boolean isVideo() {
		return isVideo;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		notifyDataSetChanged();
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		// No refresh here, since the path is only read when the thumbnail is tapped.
		this.videoPath = videoPath;
	}

}
