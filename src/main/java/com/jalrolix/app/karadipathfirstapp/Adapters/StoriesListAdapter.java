/*
 * Shows stories as rows with a title, last-seen text, view count and a cover image loaded by
 * Picasso, using the Andika font. A row is inflated only when no recycled view is passed in. Its
 * views are cached in a holder kept in the row's tag, and each call refills the text and image for
 * the item at that position. These rows carry no buttons.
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

import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.Items.StoriesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoriesListAdapter extends ArrayAdapter<StoriesItem> implements View.OnClickListener{
    private ArrayList<StoriesItem> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {

        ImageView storyImage;
        TextView storyName, lastSeen ,views;
    }

    public StoriesListAdapter(ArrayList<StoriesItem> data, Context context) {
        super(context, R.layout.stories_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        int position=(Integer) v.getTag();
        Object object= getItem(position);
        ChildItems dataModel=(ChildItems)object;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StoriesItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Loaded on each call, but only applied to rows inflated in this call.
        Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        if (convertView == null) {


            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.stories_item, parent, false);
            viewHolder.storyName = (TextView) convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = (TextView) convertView.findViewById(R.id.lastSeen);
            viewHolder.views = (TextView) convertView.findViewById(R.id.views);
            viewHolder.storyImage = (ImageView) convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(andika);
            viewHolder.lastSeen.setTypeface(andika);
            viewHolder.views.setTypeface(andika);

            // Keeping the holder in the tag is what the else branch below relies on to reuse these
            // views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Any literal "null" inside the title is shown as "-".
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null","-"));
        // For an empty value, replace("","-") gives a single dash, so the label reads "Last seen :
        // -".
        if (dataModel.getLastSeen().equals(""))
            viewHolder.lastSeen.setText("Last seen : " + dataModel.getLastSeen().replace("","-"));
        else
            viewHolder.lastSeen.setText("Last seen : " + dataModel.getLastSeen());
        // Here "null" becomes "0", not "-". A count of "null" shows as "Views : 0", and "12" stays
        // "Views : 12".
        viewHolder.views.setText("Views : " + dataModel.getViews().replace("null","0"));
        // Picasso loads the cover asynchronously and drops any earlier request for the same
        // ImageView when a row is reused.
        Picasso.with(getContext()).load(dataModel.getStoryImgURL()).into(viewHolder.storyImage);

        return convertView;
    }

}
