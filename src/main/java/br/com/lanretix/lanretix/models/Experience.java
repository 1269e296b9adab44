/*
 * An experience as the server sends it: name, coin value, descriptions, expiry, images and the
 * signed-in user's part in it. Dates are kept as text and parsed on request.
 */
package br.com.lanretix.lanretix.models;

import br.com.lanretix.lanretix.utils.Util;

import java.io.Serializable;
import java.util.Date;

public class Experience implements Serializable {

    private long id;
    private String name;
    private Long coins;
    private String shortDescription;
    private String description;
    /**
     * Server text; getExpireAtAsDate parses it through Util on every call.
     */
    private String expireAt;
    private Medias medias;
    private Details details;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getCoins() {
        return coins;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public Date getExpireAtAsDate() {
        return Util.parseDateTime(expireAt);
    }

    public Medias getMedias() {
        return medias;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * The signed-in user's part in the experience.
     */
    public static class Details implements Serializable {
        /**
         * Boxed, so getJoined can return null even though setJoined takes a primitive. Unboxing a
         * null result throws a NullPointerException.
         */
        private Boolean joined;
        private Long position;

        public Boolean getJoined() {
            return joined;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }

        public Long getPosition() {
            return position;
        }
    }
}
