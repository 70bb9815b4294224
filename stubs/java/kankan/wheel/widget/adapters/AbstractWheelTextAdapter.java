/*
 * Stand-in for the kankan wheel widget's AbstractWheelTextAdapter: builds the item views of a
 * WheelView. With an item layout, getItem inflates it (or reuses the cached view) and puts
 * getItemText(index) into its text view (the itemTextResource id, or the layout itself when that
 * is NO_RESOURCE); with no layout (NO_RESOURCE) it makes a plain TextView styled by
 * configureTextView (text size from setTextSize, in sp).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	/** 没有布局或文本控件 */
	public static final int NO_RESOURCE = 0;

	private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	private static final int DEFAULT_TEXT_SIZE = 24;

	private Context context;
	private LayoutInflater inflater;
	private int itemResourceId;
	private int itemTextResourceId;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = itemResourceId == NO_RESOURCE ? new TextView(context)
					: inflater.inflate(itemResourceId, parent, false);
		}
		TextView text = itemTextResourceId == NO_RESOURCE ? (TextView) view
				: (TextView) view.findViewById(itemTextResourceId);
		if (text != null) {
			CharSequence s = getItemText(index);
			text.setText(s != null ? s : "");
			if (itemResourceId == NO_RESOURCE) {
				configureTextView(text);
			}
		}
		return view;
	}

	/** 默认文本样式，只用于自建的 TextView */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
	}
}
