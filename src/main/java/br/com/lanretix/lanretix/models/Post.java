/*
 * A club post with its text, content type, image, author, club and creation time. Text and content
 * type have setters, so a new post can be built locally and sent through ApiPost.create.
 */
package br.com.lanretix.lanretix.models;

import br.com.lanretix.lanretix.utils.Util;

import java.io.Serializable;
import java.util.Date;

/**
 * A post in a club. Content type 2 is text only, 3 text with an image.
 */
public class Post implements Serializable {

    private long id;
    private String text;
    /**
     * Primitive, so a post built locally has type 0 until setContentType is called.
     */
    private int contentType;
    private String image;
    private String createdAt;
    private User user;
    private Entity entity;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getImage() {
        return image;
    }

    public Date getCreatedAtAsDate() {
        return Util.parseDateTime(createdAt);
    }

    public User getUser() {
        return user;
    }

    public Entity getEntity() {
        return entity;
    }
}
