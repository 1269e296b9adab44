/*
 * A user as the server sends it, including profile fields, wallet, clubs, images and follow
 * counts. The editable fields have setters that ApiUser.update reads back. The birth date is held
 * as yyyy-MM-dd text, with Date conversions on top.
 */
package br.com.lanretix.lanretix.models;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class User implements Serializable {

    private long id;
    private String name;
    private String lastName;
    private String email;
    /**
     * Computed by the server. There is no setter, and update does not send it.
     */
    private Integer age;
    private String city;
    private String state;
    private String phone;
    private Integer countryId;
    private Integer gender;
    private Integer civilStatus;
    /**
     * Held as the server's text, which ApiUser.update sends back unchanged.
     */
    private String birthDate;
    private Long wallet;
    private List<Entity> entities;
    private Medias medias;
    private Details details;

    /**
     * A new formatter per call, because SimpleDateFormat keeps parse state and is not safe to
     * share across threads. Locale.US keeps the digits ASCII.
     */
    private static SimpleDateFormat birthDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * String concatenation turns a null part into the word null, so name X with no last name gives
     * "X null".
     */
    public String getFullName() {
        return name + " " + lastName;
    }

    public String getEmail() {
        return email;
    }

    public Integer getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getCivilStatus() {
        return civilStatus;
    }

    public void setCivilStatus(Integer civilStatus) {
        this.civilStatus = civilStatus;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Null when the user has no birth date or the server sent one that does not parse.
     */
    public Date getBirthDateAsDate() {
        try {
            // The formatter is lenient, so a day past the month's end rolls into the next month
            // instead of failing. Text without the dashes fails to parse and gives null.
            return birthDate == null ? null : birthDateFormat().parse(birthDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public void setBirthDateAsDate(Date date) {
        // The date must be non-null. Month and day are zero-padded, so the third day of the fifth
        // month comes out as year-05-03.
        this.birthDate = birthDateFormat().format(date);
    }

    public Long getWallet() {
        return wallet;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Medias getMedias() {
        return medias;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Counts about the user, and whether the signed-in user follows them.
     */
    public static class Details implements Serializable {
        private Long followersCount;
        private Long followingCount;
        private Long postsCount;
        /**
         * Primitive, so a missing value reads as not following.
         */
        private boolean myFollowing;

        public Long getFollowersCount() {
            return followersCount;
        }

        public Long getFollowingCount() {
            return followingCount;
        }

        /**
         * The only setter in Details, so the following count is the one figure a local copy can
         * change.
         */
        public void setFollowingCount(Long followingCount) {
            this.followingCount = followingCount;
        }

        public Long getPostsCount() {
            return postsCount;
        }

        public boolean isMyFollowing() {
            return myFollowing;
        }
    }
}
