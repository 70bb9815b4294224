/*
 * Feeds a list of video reviews into list rows. Each recycled row inflates comment_item once and
 * caches its four views in a ViewHolder, which it keeps as the view's tag. changeData swaps in a
 * new list and notifies the list view. Each getView call then fills the nickname, content,
 * relative time and avatar from the review at that position.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.model.VideoReview;
import com.torvolix.util.imageManager;
import com.torvolix.util.regularUtils;
import com.torvolix.util.timeUtil;
import com.torvolix.view.ma.circleImage;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<VideoReview> reviews;

	public CommentAdapter(Context context) {
		this.context = context;
		reviews = new ArrayList<VideoReview>();

	}

	/**
	 * A null or empty list is ignored, so the rows already shown stay instead of being cleared.
	 */
	public void changeData(List<VideoReview> data) {
		if (data == null || data.size() == 0)
			return;
		reviews = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_item, null);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvComContent);
			holder.tvNick = (TextView) convertView.findViewById(R.id.tvNick2);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvComTime);
			holder.ivPhoto3 = (circleImage) convertView
					.findViewById(R.id.ivPhoto3);
			// Stored as the tag so that a recycled convertView reaches its views through getTag
			// instead of repeating the findViewById lookups.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
        VideoReview rev = reviews.get(position);
        holder.tvContent.setText(rev.getReviewContent());
        holder.tvNick.setText(regularUtils.fileterPhone(rev.getNickName()));
        // The current time is formatted with dateFormat3, so both timestamps passed to
        // timeUtil.getDuration use the same format.
        holder.tvTime.setText(timeUtil.getDuration(timeUtil.getCurrentTimeInString(timeUtil.dateFormat3), rev.getReviewTime(), timeUtil.dateFormat3));
        // getHeadUrl is appended to a fixed host prefix, so it is expected to be a server-relative
        // path.
        imageManager.loadImage("http://www.tour-videos.example" + rev.getHeadUrl(), holder.ivPhoto3);
		return convertView;
	}

	class ViewHolder {
		TextView tvNick, tvContent, tvTime;
		circleImage ivPhoto3;
	}
}
