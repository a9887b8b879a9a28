/*
 * Binds each TeacherStoriesItem to a teacher_stories_item row. The row shows the story name, the
 * last-viewed text and the view count in the Andika font, loads the cover image with Picasso, and
 * chooses which play buttons are visible. Each visible play button starts AppVideoPlayer with the
 * kit ID and the video ID and URL of its kind of video: main, read-along or mime. A name
 * containing "Free " after its first character marks a free row, which shows only Listen plus the
 * spacer and the add-free-story button. Rows are recycled through a ViewHolder kept in each row's
 * tag, so getView resets every per-item setting on each call.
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
import com.jalrolix.app.karadipathfirstapp.Items.TeacherStoriesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherStoriesListAdapter extends ArrayAdapter<TeacherStoriesItem> implements View.OnClickListener {

    /**
     * Same list object that was passed to the constructor and that the ArrayAdapter superclass
     * serves items from.
     */
    private ArrayList<TeacherStoriesItem> dataSet;
    /**
     * Context that the button listeners start AppVideoPlayer from; it need not be an Activity,
     * which is why each launch adds FLAG_ACTIVITY_NEW_TASK.
     */
    Context mContext;
    /**
     * Scratch values rewritten on every getView call: the marker searched for, and the raw story
     * name it is searched in.
     */
    private String singleWord;
    private String fullText;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Child views are found once, when a row is inflated, and kept here so that recycled rows
         * skip findViewById.
         */
        TextView storyName;
        TextView lastSeen;
        TextView views;
        ImageView storyImage;
        Button btnListen, btnReadAlong, btnMiming,btnAddFreeStory;
        View viewSpacer;

    }

    /**
     * Each row is inflated from R.layout.teacher_stories_item, and items appear in list order.
     */
    public TeacherStoriesListAdapter(ArrayList<TeacherStoriesItem> data, Context context) {
        super(context, R.layout.teacher_stories_item, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

        // The tag must hold the row position as an Integer, or the unboxing cast throws.
        int position = (Integer) v.getTag();
        Object object = getItem(position);
        ChildItems dataModel = (ChildItems) object;

    }

    private int lastPosition = -1;

    /**
     * Reuses convertView when one is given, else inflates a row and caches its children in a
     * ViewHolder, then fills every field from the item at position. Text, image, visibility and
     * listeners are all set on each call, so a recycled row keeps nothing from its previous item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final TeacherStoriesItem dataModel = getItem(position);
        // The font is loaded from assets on every call but applied only when a row is newly
        // inflated; a recycled row already carries it.
        Typeface Font = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.teacher_stories_item, parent, false);
            viewHolder.storyName = (TextView) convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = (TextView) convertView.findViewById(R.id.lastSeen);
            viewHolder.views = (TextView) convertView.findViewById(R.id.views);
            viewHolder.storyImage = (ImageView) convertView.findViewById(R.id.storyImage);
            viewHolder.storyName.setTypeface(Font);
            viewHolder.lastSeen.setTypeface(Font);
            viewHolder.views.setTypeface(Font);
            viewHolder.btnListen = (Button) convertView.findViewById(R.id.btnListen);
            viewHolder.btnReadAlong = (Button) convertView.findViewById(R.id.btnReadAlong);
            viewHolder.btnMiming = (Button) convertView.findViewById(R.id.btnMime);
            viewHolder.viewSpacer = convertView.findViewById(R.id.spacerStory);
            viewHolder.btnAddFreeStory = (Button) convertView.findViewById(R.id.btnAddFreeStory);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        singleWord = "Free ";
        fullText = dataModel.getStoryName();
        // index is where "Free " first occurs, or -1. Only a value above 0 marks a free story, so
        // a name that begins with "Free " is not treated as free. Example: "Lion (Free Story)"
        // gives 6.
        int index = fullText.indexOf(singleWord);
        // Only the bracketed tag is cut, so "Lion (Free Story)" is shown as "Lion " with its
        // trailing space; after that, each "null" substring becomes "-".
        String story = fullText.replace("(Free Story)", "");
        viewHolder.storyName.setText(story.replace("null", "-"));
        // For an empty value, replacing the empty string inserts "-" once, so the text reads "|
        // Last Viewed : -".
        if(dataModel.getLastSeen().equals(""))
        {
            viewHolder.lastSeen.setText("|  Last Viewed : "+ dataModel.getLastSeen().replace("", "-"));

        }
        else {

            viewHolder.lastSeen.setText("|  Last Viewed : "+ dataModel.getLastSeen());
        }
        // Same rule for the count: an empty value shows "Views : -".
        if(dataModel.getViews().equals(""))
        {
            viewHolder.views.setText("Views : "+dataModel.getViews().replace("", "-"));
        }
        else {
            viewHolder.views.setText("Views : "+dataModel.getViews());
        }

        // Picasso cancels any earlier request aimed at this recycled ImageView, so a previous
        // item's cover does not land on this row.
        Picasso.with(getContext()).load(dataModel.getStoryImgURL()).into(viewHolder.storyImage);

        // Every visibility is set on each bind, so a recycled row drops the layout of the item it
        // showed before. Read Along and Mime are hidden when their video IDs are empty. Free
        // stories hide both below either way.
        viewHolder.btnReadAlong.setVisibility(View.VISIBLE);
        viewHolder.btnMiming.setVisibility(View.VISIBLE);
        viewHolder.viewSpacer.setVisibility(View.GONE);
        viewHolder.btnAddFreeStory.setVisibility(View.GONE);
        // The two checks are independent, so an item with neither extra ID shows only Listen.
        if(dataModel.getCpVideoId().equals(""))
        {
            viewHolder.btnReadAlong.setVisibility(View.GONE);
        }
        if(dataModel.getMiVideoId().equals(""))
        {
            viewHolder.btnMiming.setVisibility(View.GONE);
        }

        // Free stories only offer the listen option
        if( index > 0)
        {
            viewHolder.btnMiming.setVisibility(View.GONE);
            viewHolder.btnReadAlong.setVisibility(View.GONE);
            viewHolder.viewSpacer.setVisibility(View.VISIBLE);
            viewHolder.btnAddFreeStory.setVisibility(View.VISIBLE);
        }


        // Listeners are replaced on every bind and capture this call's dataModel, so a recycled
        // row always plays its current item.
        viewHolder.btnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getVideoID());
                intent.putExtra("videoURL", dataModel.getVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("fromID", "1");
                // Starting an activity from a Context that is not an Activity requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Sends the read-along (Cp) ID and URL; the button is reachable only when getCpVideoId()
        // is non-empty and the story is not free.
        viewHolder.btnReadAlong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getCpVideoId());
                intent.putExtra("videoURL", dataModel.getCpVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("fromID", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Sends the Mi ID and URL, and is reachable under the same two conditions, applied to
        // getMiVideoId().
        viewHolder.btnMiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getMiVideoId());
                intent.putExtra("videoURL", dataModel.getMiVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("fromID", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }
}
