package br.com.lanretix.lanretix.models;

import br.com.lanretix.lanretix.utils.Util;

import java.io.Serializable;
import java.util.Date;

/**
 * Something another user did that concerns the signed-in user: who, what and when.
 */
public class Notification implements Serializable {

    private long id;
    private User user;
    private String text;
    private String createdAt;

    public User getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public Date getCreatedAtAsDate() {
        return Util.parseDateTime(createdAt);
    }
}
