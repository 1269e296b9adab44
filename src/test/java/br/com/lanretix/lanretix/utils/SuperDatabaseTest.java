/*
 * Tests SuperDatabase's local store of countries and civil statuses. A save into a table that
 * already holds rows still returns true but adds nothing, and reads return the rows in the order
 * they were saved, with id and code kept.
 */
package br.com.lanretix.lanretix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.lanretix.lanretix.AppTestCase;
import br.com.lanretix.lanretix.models.CivilStatus;
import br.com.lanretix.lanretix.models.Country;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SuperDatabaseTest extends AppTestCase {

    private static Country country(int id, String name) {
        Country c = new Country(name);
        c.setId(id);
        // The code is the first two letters of the name, which is why Portugal reads back as code
        // Po below.
        c.setCode(name.substring(0, 2));
        return c;
    }

    private static CivilStatus status(int id, String name) {
        CivilStatus c = new CivilStatus(name);
        c.setId(id);
        return c;
    }

    @Test
    public void savesOnlyIntoAnEmptyTableAndReadsBackInOrder() {
        SuperDatabase db = SuperDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("[] []", db.getCountries() + " " + db.getCivilStatus());
        assertTrue(db.saveCountries(Arrays.asList(country(4, "Brasil"), country(5, "Portugal"))));
        // This save returns true, yet the later assertion shows Argentina was never added because
        // the table already had rows; the same holds for the third civil status.
        assertTrue(db.saveCountries(Arrays.asList(country(6, "Argentina"))));
        assertTrue(db.saveCivilStatus(Arrays.asList(status(1, "Solteiro(a)"), status(2, "Casado(a)"))));
        assertTrue(db.saveCivilStatus(Arrays.asList(status(3, "Viúvo(a)"))));
        assertEquals("[Brasil, Portugal] [Solteiro(a), Casado(a)]", db.getCountries() + " " + db.getCivilStatus());
        assertEquals("5 Po", db.getCountries().get(1).getId() + " " + db.getCountries().get(1).getCode());
    }
}
