/*
 * Feedback page fragment: it inflates its layout and turns the top bar inside SACommentTop into a
 * titled header with a back icon and a visible right-hand submit text. It handles both taps
 * itself. Either tap hides the soft keyboard and finishes the host activity, and only the submit
 * tap also shows a success toast.
 */
package com.torvolix.activity.setting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.util.ma.SoftKeyBoard;
import com.torvolix.util.toastUtil;

/**
 * 设置模块:反馈
 */
public class SACommentFragment extends Fragment implements View.OnClickListener{
	private TextView tvCenter2, tvRight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so layout parameters on its root are not
		// resolved against container.
		View view = inflater.inflate(R.layout.setting_about_comment, null);
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.SACommentTop);
		// 在 inflater.inflate之后
		rl.findViewById(R.id.ivLeft2).setOnClickListener(this);
		tvCenter2 = (TextView) rl.findViewById(R.id.tvCenter2);
		tvCenter2.setText("意见反馈");
		tvRight = (TextView) rl.findViewById(R.id.tvRight);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);
		tvRight.setText("提交");
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen, and tvRight is passed as the anchor view for both taps.
			SoftKeyBoard.hideSoft(getActivity(), tvRight);
			getActivity().finish();
			toastUtil.showLong(getActivity(), "反馈成功！");
			break;
		case R.id.ivLeft2:
			SoftKeyBoard.hideSoft(getActivity(), tvRight);
			getActivity().finish();
			break;
		}
	}

}
