/*
 * A country option with an id, a name and a code, shown in spinners by its name.
 */
package br.com.lanretix.lanretix.models;

import java.io.Serializable;

public class Country implements Serializable {

    /**
     * Holds the same text as the countries path in ApiUser. Nothing in this class reads it.
     */
    public static final String TABLE = "countries";

    private Integer id;
    private String name;
    private String code;

    public Country() {
    }

    /**
     * Name-only constructor; id and code stay null.
     */
    public Country(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The text a spinner shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
