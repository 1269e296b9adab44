/*
 * A civil status option as the server lists it, with its name used as the display text.
 */
package br.com.lanretix.lanretix.models;

import java.io.Serializable;

public class CivilStatus implements Serializable {

    private Integer id;
    private String name;

    public CivilStatus() {
    }

    /**
     * Leaves id null until setId is called.
     */
    public CivilStatus(String name) {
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

    /**
     * The text a spinner shows.
     */
    @Override
    public String toString() {
        // Returns null when no name was set.
        return name;
    }
}
