/*
 * Lists comments on a tour, and each row gets a reply button. Tapping the reply button records
 * that comment's review id and asks the host `TourDetailActivity` to prefill the reply box with
 * "@nickname ". The host can later read the recorded id through `getReviewId`. `changeData`
 * replaces the list and refreshes the rows.
 */
package com.torvolix.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.tour2.TourDetailActivity;
import com.torvolix.model.Comment;
import com.torvolix.util.imageManager;
import com.torvolix.util.regularUtils;
import com.torvolix.util.textUtil;
import com.torvolix.util.timeUtil;

import java.util.ArrayList;
import java.util.List;

public class TourCommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Comment> comments;
	private String reviewId;

	public TourCommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		comments = new ArrayList<Comment>();
	}

	public void changeData(List<Comment> comments) {
		if (comments != null) {
			this.comments.clear();
			this.comments.addAll(comments);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// `convertView` is ignored, so every call inflates a fresh row; the tag set below is never
		// read here.
		final ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.tour_comment_item, null);
		holder.ivPhoto4 = (ImageView) convertView.findViewById(R.id.ivPhoto4);
		holder.tvNick3 = (TextView) convertView.findViewById(R.id.tvNick3);
		holder.tvDate2 = (TextView) convertView.findViewById(R.id.tvDate2);
		holder.tvResponse = (TextView) convertView.findViewById(R.id.tvResponse);
		holder.tvComContent = (TextView) convertView.findViewById(R.id.tvComContent);
		convertView.setTag(holder);

		final Comment comment = comments.get(position);
		// The reply button is hidden (INVISIBLE, so it still takes its space) on comments that
		// already name a reply target.
		if (comment.getReplyName() != null) {
			holder.tvResponse.setVisibility(View.INVISIBLE);
		}

		// The comment's head path is appended to a fixed base address to form the photo URL.
		imageManager.loadPhotoImage("http://www.travel-app.example" + comment.getHeadUrl(), holder.ivPhoto4);

		holder.tvResponse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Overwritten on each tap, so it always holds the last tapped comment's id; the
				// host cast requires a `TourDetailActivity`.
				reviewId = comment.getReviewid();
				((TourDetailActivity) context).setEditReply("@" + comment.getNickName() + " ");
			}
		});

		// An empty nickname shows the anonymous-user label; otherwise the nickname is passed
		// through `regularUtils.fileterPhone` before it is shown.
		if (textUtil.getString(comment.getNickName()).equals("")) {
			holder.tvNick3.setText("匿名用户");
		} else {
			holder.tvNick3.setText(regularUtils.fileterPhone(comment.getNickName()));
		}
		// Shows the time elapsed between now and the publication time, both handled in
		// `dateFormat3`.
		holder.tvDate2.setText(timeUtil.getDuration(timeUtil.getCurrentTimeInString(timeUtil.dateFormat3),
				comment.getPublicTime(), timeUtil.dateFormat3));
		holder.tvComContent.setText(comment.getReview());
		return convertView;
	}

	class ViewHolder {
		ImageView ivPhoto4;
		TextView tvNick3, tvDate2, tvResponse, tvComContent;
	}

	/**
	 * 获取评论的ID
	 */
	public String getReviewId() {
		// Null until a reply button has been tapped; `changeData` does not reset it.
		return reviewId;
	}
}
