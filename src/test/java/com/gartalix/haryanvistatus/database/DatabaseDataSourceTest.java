/*
 * Exercises DatabaseDataSource on Robolectric's SQLite. Posts are found by id and category
 * together, so the same id can be stored under two categories. Lists come back in insertion order,
 * and deleteShayari removes a post id from every category.
 */
package com.gartalix.haryanvistatus.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartalix.haryanvistatus.model.ShayariDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDataSourceTest {

    @Test
    public void postsAreFoundByIdAndCategoryAndDeletedByIdInEveryCategory() {
        DatabaseDataSource db = new DatabaseDataSource(RuntimeEnvironment.getApplication());
        db.open();
        db.createShayari("1", "<i>one</i>", "a");
        db.createShayari("2", "two", "a");
        // The same id under b adds a second row instead of replacing the first.
        db.createShayari("1", "one again", "b");

        assertEquals("one again", db.getSingleShayari("1", "b").get(0).getPostData());
        assertTrue(db.getSingleShayari("2", "b").isEmpty());
        List<ShayariDataModel> inA = db.getSingleCatShayari("a");
        assertEquals(2, inA.size());
        // Stored text keeps its markup unchanged.
        assertEquals("<i>one</i>", inA.get(0).getPostData());
        assertEquals("a", inA.get(1).getCatId());

        // Deleting id 1 also removes its row under b, so the three rows become one, post 2.
        db.deleteShayari(inA.get(0));
        List<ShayariDataModel> left = db.getAllShayari();
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).getId());
    }

    @Test
    public void categoriesAreStoredAndFoundById() {
        DatabaseDataSource db = new DatabaseDataSource(RuntimeEnvironment.getApplication());
        db.open();
        db.createCategory("5", "Love");
        db.createCategory("6", "Dosti");

        assertEquals("Dosti", db.getAllCat().get(1).getName());
        assertEquals("Love", db.getSingleCat("5").get(0).getName());
        // An unknown id gives an empty list, not null.
        assertTrue(db.getSingleCat("7").isEmpty());
    }
}
