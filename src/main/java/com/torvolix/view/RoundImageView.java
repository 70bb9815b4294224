/*
 * An ImageView that paints its drawable as a circle or a rounded rectangle. The constructor reads
 * the shape and corner radius from XML attributes. onDraw turns the drawable into a bitmap and
 * scales it to cover the view, like centerCrop. It then fills the shape through a BitmapShader
 * instead of using the normal ImageView drawing.
 */
package com.torvolix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.torvolix.R;

/**
 * 圆角或圆形的图片，属性 type（circle/round）和 borderRadius（圆角大小，默认 10dp）
 */
public class RoundImageView extends ImageView {
	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	/**
	 * Holds TYPE_CIRCLE or TYPE_ROUND; any other value is drawn as a rounded rectangle.
	 */
	private int type;
	private float borderRadius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();
	private RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, TYPE_ROUND);
	}

	/** 子类用来指定默认形状 */
	protected RoundImageView(Context context, AttributeSet attrs, int defType) {
		super(context, attrs);
		// 10dp converted to pixels, for example 30 px at density 3.
		float defRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, defType);
		borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius, defRadius);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth(), h = getHeight();
		// Nothing is drawn until the view has a drawable and a non-zero size from layout.
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bmp = toBitmap(drawable, w, h);
		if (bmp == null) {
			return;
		}
		// 按 centerCrop 缩放到控件大小
		float scale = Math.max(w * 1f / bmp.getWidth(), h * 1f / bmp.getHeight());
		// The larger factor fills both sides: a 100x50 bitmap in a 200x200 view scales by 4 to
		// 400x200 and is shifted by -100 horizontally, so its middle shows.
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bmp.getWidth() * scale) / 2, (h - bmp.getHeight() * scale) / 2);
		// CLAMP repeats edge pixels; they would only show if the scaled bitmap fell short of the
		// shape.
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			// The diameter is the shorter side, centred in the view, so a non-square view shows a
			// circle rather than an oval.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		} else {
			rect.set(0, 0, w, h);
			canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
		}
	}

	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is used directly instead of being redrawn.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as plain colours, report -1 and are rendered
		// at the view's size.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(c);
		return bmp;
	}
}
