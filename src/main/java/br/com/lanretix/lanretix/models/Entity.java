/*
 * A club as the server sends it, with its fan count, the signed-in user's fan flag, category and
 * images. Only the fan count and the flag can be changed locally.
 */
package br.com.lanretix.lanretix.models;

import java.io.Serializable;

/**
 * A club. The group id is its category, 1 to 8.
 */
public class Entity implements Serializable {

    private long id;
    private String name;
    private String biography;
    private Long countFans;
    /**
     * Primitive, so it reads false when the server omits it.
     */
    private boolean iamfan;
    /**
     * Boxed category id, null when absent.
     */
    private Integer groupId;
    private Medias medias;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBiography() {
        return biography;
    }

    public Long getCountFans() {
        return countFans;
    }

    public void setCountFans(Long countFans) {
        this.countFans = countFans;
    }

    public boolean getIamfan() {
        return iamfan;
    }

    public void setIamfan(boolean iamfan) {
        this.iamfan = iamfan;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Medias getMedias() {
        return medias;
    }
}
