package com.jalrolix.app.karadipathfirstapp.Adapters;

import android.content.Context;

import com.jalrolix.app.karadipathfirstapp.Items.LearningKitItem;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherLearningKitItem;

import java.util.ArrayList;

/**
 * The teacher's kit grid, shown as KitListAdapter shows a child's kits.
 */
public class TeacherKitListAdapter extends KitListAdapter {

    public TeacherKitListAdapter(ArrayList<TeacherLearningKitItem> data, Context context) {
        super(new ArrayList<LearningKitItem>(data), context);
    }
}
