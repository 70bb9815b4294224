/*
 * Groups ImageItem objects under a name; count is set independently of imageList.
 */
package com.torvolix.model.ma;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
