package br.com.lanretix.lanretix.models;

import android.content.Context;

import br.com.lanretix.lanretix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Genders come from the "genders" string array; each id is its position there plus one.
 */
public class Gender {

    private Integer id;
    private String name;

    public Gender(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public static List<Gender> getGenders(Context context) {
        List<Gender> genders = new ArrayList<>();
        String[] names = context.getResources().getStringArray(R.array.genders);
        for (int i = 0; i < names.length; i++) {
            Gender gender = new Gender(names[i]);
            gender.id = i + 1;
            genders.add(gender);
        }
        return genders;
    }

    /**
     * The text a spinner shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
