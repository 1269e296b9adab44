package br.com.lanretix.lanretix.models;

import java.io.Serializable;

/**
 * The images of a user, a club or an experience, each in the sizes the server serves.
 */
public class Medias implements Serializable {

    private Image avatar;
    private Image cover;

    public Image getAvatar() {
        return avatar;
    }

    public Image getCover() {
        return cover;
    }

    /**
     * URLs of one image in each size.
     */
    public static class Image implements Serializable {
        private String thumb;
        private String small;
        private String medium;
        private String big;
        private String original;

        public String getThumb() {
            return thumb;
        }

        public String getSmall() {
            return small;
        }

        public String getMedium() {
            return medium;
        }

        public String getBig() {
            return big;
        }

        public String getOriginal() {
            return original;
        }
    }
}
