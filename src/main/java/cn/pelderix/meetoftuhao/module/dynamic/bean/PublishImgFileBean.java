/*
 * Holds one picture of a post while it is being published: the local file, an optional compressed
 * copy, the quality and size used for upload, and the three addresses the server returns.
 * PublishTask fills the compressed path, quality and size while compressing. ImageUploadTask reads
 * them for the upload and then stores the returned addresses, and a non-empty url marks the
 * picture as already uploaded.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.meetoftuhao.StringHelper;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
    private static final long serialVersionUID = -5326026218814308475L;

    // 图片本地路径
    private String localPath;
    // 压缩后图片路径
    private String compressedPath;
    /**
     * JPEG quality recorded by compressImage only when quality compression alone was enough;
     * otherwise it stays 0 and is passed to the upload request as 0.
     */
    private int quality;
    /**
     * Width and height start as the caller set them and are replaced by the scaled bitmap's pixel
     * size when compression falls back to resizing.
     */
    private double width;
    private double height;
    private String url;
    private String thumbUrl;
    private String previewUrl;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    @Override
    public String toString() {
        // Joins the local path, size and server addresses, each after a looked-up prefix;
        // compressedPath and quality are left out.
        String s = StringHelper.lookup("") + localPath;
        s += StringHelper.lookup("") + width;
        s += StringHelper.lookup("") + height;
        s += StringHelper.lookup("") + url;
        s += StringHelper.lookup("") + thumbUrl;
        s += StringHelper.lookup("") + previewUrl;
        return s;
    }

}
