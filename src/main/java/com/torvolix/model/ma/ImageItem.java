/*
 * Serializable image record with id, thumbnail path, full path and a selection flag that starts
 * false.
 */
package com.torvolix.model.ma;

import java.io.Serializable;

/**
 * 功能：分装图片的象-----ImageItem
 */
public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
