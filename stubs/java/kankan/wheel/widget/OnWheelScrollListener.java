/*
 * Stand-in for the kankan wheel widget's OnWheelScrollListener: told when the user starts moving a
 * WheelView and when it has settled on its new current item.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
