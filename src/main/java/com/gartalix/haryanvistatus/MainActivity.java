/*
 * Shows the category grid. onCreate opens the database source, which stays open until onDestroy,
 * then fills the grid. The grid is rebuilt each time the screen started with request code 1
 * returns.
 */
package com.gartalix.haryanvistatus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.gartalix.haryanvistatus.adapter.CatAdapter;
import com.gartalix.haryanvistatus.database.DatabaseDataSource;
import com.gartalix.haryanvistatus.model.ShayariCatModel;

import java.util.ArrayList;

/**
 * The launcher: a grid of the stored categories, after one cell (id "-1") for all of them.
 */
public class MainActivity extends AppCompatActivity {

    GridView gridView;
    private DatabaseDataSource datasource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gridView = findViewById(R.id.gridView);
        datasource = new DatabaseDataSource(this);
        // The source has to be open before loadCategories reads getAllCat.
        datasource.open();
        loadCategories();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HomeActivity, started by CatAdapter with request code 1, may have stored new categories.
        if (requestCode == 1) {
            loadCategories();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
    }

    private void loadCategories() {
        ArrayList<ShayariCatModel> categories = new ArrayList<>();
        ShayariCatModel all = new ShayariCatModel();
        all.setId("-1");
        all.setName(getString(R.string.all_categories));
        categories.add(all);
        // Stored categories follow in the order getAllCat returns them, so the "all" cell is
        // always at position 0.
        categories.addAll(datasource.getAllCat());
        // A new adapter replaces the old grid contents instead of adding to them, so a reload
        // never duplicates cells.
        gridView.setAdapter(new CatAdapter(this, categories));
    }
}
