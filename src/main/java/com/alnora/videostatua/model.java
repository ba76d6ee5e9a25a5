/*
 * Holds one video entry of the server's list; Gson fills these fields by name from the list
 * response and also writes them out as JSON when favourites are saved.
 */
package com.alnora.videostatua;

/**
 * One video of the server's list. Gson stores these fields as the saved favourites.
 */
public class model {
    /**
     * is_like is a string flag, "1" once this user has liked the video and "0" otherwise, as the
     * tests read it back; total_like is the count shown beside the like icon.
     */
    String video_id, videoname, videourl, imageurl, is_like;
    int total_like;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public int getTotal_like() {
        return total_like;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }
}
