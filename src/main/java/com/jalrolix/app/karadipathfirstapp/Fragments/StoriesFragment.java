package com.jalrolix.app.karadipathfirstapp.Fragments;

/**
 * The kit's stories: the same list as RhymesFragment, read from the stories category, data."1".
 */
public class StoriesFragment extends RhymesFragment {

    public StoriesFragment() {
        category = "1";
    }
}
