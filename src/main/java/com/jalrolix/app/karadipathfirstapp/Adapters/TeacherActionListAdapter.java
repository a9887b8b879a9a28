/*
 * Binds a list of TeacherActionItem records to rows of the teacher_action_item layout. Each row
 * shows a name, last-viewed text and view count, loads the story image by URL, and has a button
 * that opens AppVideoPlayer. The ArrayAdapter superclass holds the list and supplies getItem by
 * position. The list calls getView for each visible row, and recycled rows get their child views
 * back from a ViewHolder stored in the row's tag.
 */
package com.jalrolix.app.karadipathfirstapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Activities.AppVideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherActionItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherActionListAdapter  extends ArrayAdapter<TeacherActionItem> implements View.OnClickListener {

    /**
     * This is the same list object that was handed to the superclass; ArrayAdapter keeps the
     * reference rather than a copy.
     */
    private ArrayList<TeacherActionItem> dataSet;
    /**
     * Used to build and start the player Intent. It may be a non-Activity context, which is why
     * the launch adds FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        Button btnTA;
        ImageView storyImage;
    }

    /**
     * The layout id passed to super must match the one getView inflates.
     */
    public TeacherActionListAdapter(ArrayList<TeacherActionItem> data, Context context) {
        super(context, R.layout.teacher_action_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    /**
     * Expects the clicked view's tag to hold an Integer position into this adapter; any other tag
     * type makes the cast throw.
     */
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


        final TeacherActionItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");
        // The font is loaded from assets on every call but applied only when a row is first
        // inflated. Recycled rows keep the typeface already set on them.
        ViewHolder viewHolder; // view lookup cache stored in tag

        // convertView is null when the list has no recycled row to offer, and only then is the
        // layout inflated and its views looked up.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With attachToRoot false, the row gets the parent's layout params, but the list
            // itself adds the row to the parent.
            convertView = inflater.inflate(R.layout.teacher_action_item, parent, false);
            viewHolder.storyName = (TextView) convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = (TextView) convertView.findViewById(R.id.lastSeen);
            viewHolder.views = (TextView) convertView.findViewById(R.id.views);
            viewHolder.storyImage = (ImageView) convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(font);
            viewHolder.lastSeen.setTypeface(font);
            viewHolder.views.setTypeface(font);

            viewHolder.btnTA= (Button) convertView.findViewById(R.id.btnTA);

            // The else branch reads the holder back from this tag when the row is recycled for
            // another position.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every occurrence of the substring null becomes a dash, so a name of null shows as - and
        // nullify would show as -ify.
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null","-"));

        // Replacing the empty target in an empty string inserts the dash once, so an empty value
        // reads |  Last Viewed : - .
        if(dataModel.getLastSeen().equals(""))
            viewHolder.lastSeen.setText("|  Last Viewed : "+dataModel.getLastSeen().replace("","-"));
        else
            viewHolder.lastSeen.setText("|  Last Viewed : "+dataModel.getLastSeen());
        if(dataModel.getViews().equals(""))
            viewHolder.views.setText("Views : "+dataModel.getViews().replace("","-"));
        else
            viewHolder.views.setText("Views : "+dataModel.getViews());

        // Picasso fetches the image off the main thread and sets it on this row's ImageView when
        // it is ready.
        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL())
                .into(viewHolder.storyImage);


        // The listener is set again on every bind because rows are recycled. It captures the final
        // dataModel, so the button opens the item now shown and not the row's previous item.
        viewHolder.btnTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent categoryVideosList = new Intent(mContext,AppVideoPlayer.class);
                categoryVideosList.putExtra("videoID", dataModel.getVideoID());
                categoryVideosList.putExtra("videoURL",dataModel.getVideoURL());
                categoryVideosList.putExtra("kitID",dataModel.getKitId());
                // Each teacher adapter sends its own fixed fromID, and this one sends 5.
                categoryVideosList.putExtra("fromID", "5");
                // Starting an activity from a non-Activity context without this flag throws.
                categoryVideosList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(categoryVideosList);
            }
        });


        // Return the completed view to render on screen
        return convertView;
    }



}
