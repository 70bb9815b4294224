/*
 * Gathers everything about one tour: go entries with prices and a groupdate, back entries, images,
 * a tourDetailInfo record, and the reviews, vcr and likeLine lists. Each getter returns the stored
 * reference directly, so any of them may be null and no list is copied.
 */
package com.torvolix.model;

import java.util.List;

public class tourDetail {

    private List<setAddress> back;
    private List<goDate> go;
    private List<tourImage> img;
    private tourDetailInfo info;

    private List<Comment> reviews;
    private List<VCR> vcr;
    private List<TourRecomLine> likeLine;

    public List<Comment> getReviews() {
        return reviews;
    }

    public List<TourRecomLine> getLikeLine() {
        return likeLine;
    }

    public List<VCR> getVcr() {
        return vcr;
    }

    public List<tourImage> getImg() {
        return img;
    }

    public List<setAddress> getBack() {
        return back;
    }

    public tourDetailInfo getInfo() {
        return info;
    }

    public List<goDate> getGo() {
        return go;
    }
}
