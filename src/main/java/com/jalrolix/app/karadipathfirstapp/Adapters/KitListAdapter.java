/*
 * Shows each learning kit as a row with its name in the Schoolbell font and its cover image loaded
 * by Picasso. A row is inflated only when the list gives no recycled view. The name and image
 * views are then cached in a holder kept in the row's tag, so reused rows only get new text and a
 * new image.
 */
package com.jalrolix.app.karadipathfirstapp.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Items.LearningKitItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class KitListAdapter extends ArrayAdapter<LearningKitItem> implements View.OnClickListener {
    private ArrayList<LearningKitItem> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView kitName;
        ImageView kitImage;
    }

    public KitListAdapter(ArrayList<LearningKitItem> data, Context context) {
        super(context, R.layout.learning_kit_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        int position=(Integer) v.getTag();
        Object object= getItem(position);
        LearningKitItem dataModel=(LearningKitItem)object;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        LearningKitItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Read from the assets on every call, but only applied when a row is first inflated.
        Typeface scl = Typeface.createFromAsset(getContext().getAssets(), "fonts/schoolbell-regular.ttf");

        if (convertView == null) {


            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.learning_kit_item, parent, false);
            viewHolder.kitName = (TextView) convertView.findViewById(R.id.kitName);
            viewHolder.kitImage = (ImageView) convertView.findViewById(R.id.kitImage);

            viewHolder.kitName.setTypeface(scl);

            // The tag holds the holder so that the else branch can get these views back when the
            // row is reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Any literal "null" inside the kit name is shown as "-".
        viewHolder.kitName.setText(dataModel.getKitName().replace("null","-"));
        // An asynchronous load; a newer load into the same ImageView replaces the older one on
        // reused rows.
        Picasso.with(getContext()).load(dataModel.getKitCoverImage()).into(viewHolder.kitImage);

        return convertView;
    }

}
