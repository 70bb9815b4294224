/*
 * RadioButton drawn as a diamond, filled orange when checked and translucent dark grey otherwise,
 * with white text centred. The default radio drawable is removed, and onDraw draws only the
 * diamond and text without calling super. The fill colour is chosen from isChecked on every
 * redraw.
 */
package com.torvolix.view.sideMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 菱形的侧边菜单按钮：选中时为橙色，否则为半透明深灰，文字居中
 */
public class RhombusTextView extends RadioButton {
	private static final int COLOR_CHECKED = Color.parseColor("#FF8A00");
	private static final int COLOR_NORMAL = Color.parseColor("#B3333333");

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public RhombusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		path.reset();
		// The vertices are the midpoints of the four edges, so the diamond touches each side of
		// the view.
		path.moveTo(w / 2f, 0);
		path.lineTo(w, h / 2f);
		path.lineTo(w / 2f, h);
		path.lineTo(0, h / 2f);
		path.close();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isChecked() ? COLOR_CHECKED : COLOR_NORMAL);
		canvas.drawPath(path, paint);

		// 文字居中
		Paint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so this baseline puts the middle of the text's ascent-descent box at
		// h/2.
		float y = h / 2f - (fm.ascent + fm.descent) / 2;
		canvas.drawText(getText().toString(), w / 2f, y, textPaint);
	}
}
