/*
 * Stand-in for ShareSDK's OnekeyShare: collects what the app shares and, on show(Context), shows
 * it in a plain AlertDialog titled with the share title, the text as message, and the platform
 * ("分享到" + platform name) on the confirm button when one was set. When the context is not an
 * Activity (no window for a dialog) it shows the title and text as a Toast instead.
 * Nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

	private int notificationIcon;
	private String notificationTitle;
	private String address;
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String imageUrl;
	private String comment;
	private String site;
	private String siteUrl;
	private String venueName;
	private String venueDescription;
	private boolean silent;
	private String platform;
	private boolean dialogMode;
	private boolean disableSSO;

	public void setNotification(int icon, String title) {
		this.notificationIcon = icon;
		this.notificationTitle = title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
		this.dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		this.disableSSO = true;
	}

	/**
	 * Only title, text and platform are read here; the notification, URLs, image, comment, site,
	 * venue, silent, dialog-mode and SSO settings are stored but change nothing in this stub. The
	 * real OnekeyShare uses them when it shares.
	 */
	public void show(Context context) {
		if (context instanceof Activity) {
			new AlertDialog.Builder(context)
					.setTitle(title)
					.setMessage(text)
					.setPositiveButton(platform != null ? "分享到" + platform : "分享", null)
					.show();
		} else {
			Toast.makeText(context, title + "\n" + text, Toast.LENGTH_LONG).show();
		}
	}
}
