/*
 * A comment on a post as the server returns it, with its author and creation time.
 */
package br.com.lanretix.lanretix.models;

import br.com.lanretix.lanretix.utils.Util;

import java.io.Serializable;
import java.util.Date;

public class Comment implements Serializable {

    private long id;
    private long postId;
    /**
     * Boxed, so it can be null when the server sends none, unlike postId.
     */
    private Long userId;
    private User user;
    private String comment;
    /**
     * Kept as the server's text and parsed only when getCreatedAtAsDate is called.
     */
    private String createdAt;

    public long getId() {
        return id;
    }

    public long getPostId() {
        return postId;
    }

    public Long getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }

    public String getComment() {
        return comment;
    }

    public Date getCreatedAtAsDate() {
        return Util.parseDateTime(createdAt);
    }
}
