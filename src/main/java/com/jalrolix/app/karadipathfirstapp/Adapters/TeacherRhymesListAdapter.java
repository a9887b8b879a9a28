/*
 * Binds TeacherRhymesItem records to teacher_rhymes_item rows, showing name, last-viewed text,
 * view count and image. Each row has three buttons, and each opens AppVideoPlayer with a different
 * video of the same item. Listen uses the listen ID and URL, sing-along uses the main ID and URL,
 * and teaching aid uses the TA ID and URL. All three send the item's kit ID and fromID 2.
 * ArrayAdapter owns the list, and getView recycles rows through a ViewHolder stored in the tag.
 * Every bind attaches fresh listeners that capture the current item.
 */
package com.jalrolix.app.karadipathfirstapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Activities.AppVideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherRhymesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TeacherRhymesListAdapter  extends ArrayAdapter<TeacherRhymesItem> implements View.OnClickListener {

    /**
     * The same list object given to the superclass, not a separate copy.
     */
    private ArrayList<TeacherRhymesItem> dataSet;
    /**
     * Starts the player; the NEW_TASK flag on each launch allows this to be a non-Activity
     * context.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName;
        TextView lastSeen;
        TextView views;
        Button btnListen;
        Button btnSingAlong;
        Button btnTeachingAid;
        ImageView storyImage;
    }

    /**
     * Items show in list order, and the layout id must match the one getView inflates.
     */
    public TeacherRhymesListAdapter(ArrayList<TeacherRhymesItem> data, Context context) {
        super(context, R.layout.teacher_rhymes_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    /**
     * Needs an Integer position in the clicked view's tag, which is used to fetch the item;
     * another tag type makes the cast throw.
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


        final TeacherRhymesItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");
        // The font loaded above on each call is set only on newly inflated rows, and recycled rows
        // keep it from then on.
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means no recycled row exists, so one is inflated and its seven child
        // views are looked up once.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot false gives the row the parent's layout params while the list performs
            // the actual add.
            convertView = inflater.inflate(R.layout.teacher_rhymes_item, parent, false);
            viewHolder.storyName = (TextView) convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = (TextView) convertView.findViewById(R.id.lastSeen);
            viewHolder.views = (TextView) convertView.findViewById(R.id.views);
            viewHolder.storyImage = (ImageView) convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(font);
            viewHolder.lastSeen.setTypeface(font);
            viewHolder.views.setTypeface(font);

            viewHolder.btnListen= (Button) convertView.findViewById(R.id.btnListen);
            viewHolder.btnSingAlong= (Button) convertView.findViewById(R.id.btnSingAlong);
            viewHolder.btnTeachingAid= (Button) convertView.findViewById(R.id.btnTeachingAid);

            // Later binds of this recycled row read the holder back from the tag.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every substring null becomes a dash, so null reads - and a title containing null in the
        // middle has just that part replaced.
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null","-"));
        // An empty value gets a single dash inserted, giving |  Last Viewed : - ; otherwise the
        // value is shown unchanged.
        if(dataModel.getLastSeen().equals(""))
        viewHolder.lastSeen.setText("|  Last Viewed : "+dataModel.getLastSeen().replace("","-"));
        else
            viewHolder.lastSeen.setText("|  Last Viewed : "+dataModel.getLastSeen());
        // An empty count shows Views : - by the same rule.
        if(dataModel.getViews().equals(""))
        viewHolder.views.setText("Views : "+dataModel.getViews().replace("","-"));
        else
            viewHolder.views.setText("Views : "+dataModel.getViews());

        // Picasso loads the image off the main thread into this row's ImageView.
        Picasso.with(getContext())
                .load(dataModel.getStoryImgURL())
                .into(viewHolder.storyImage);

        // All three listeners are replaced on each bind so that a recycled row launches the videos
        // of the item it now shows.
        viewHolder.btnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the listen video ID before launching.
                Log.d("btn Listen",dataModel.getListenVideoId());
                Intent categoryVideosList = new Intent(mContext,AppVideoPlayer.class);
                // Listen sends the item's listen ID and URL, not the main video pair.
                categoryVideosList.putExtra("videoID", dataModel.getListenVideoId());
                categoryVideosList.putExtra("videoURL",dataModel.getListenVideoURL());
                categoryVideosList.putExtra("kitID",dataModel.getKitId());
                categoryVideosList.putExtra("fromID", "2");
                categoryVideosList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(categoryVideosList);
            }
        });

        // Sing-along uses the item's main video ID and URL.
        viewHolder.btnSingAlong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent categoryVideosList = new Intent(mContext,AppVideoPlayer.class);
                categoryVideosList.putExtra("videoID", dataModel.getVideoID());
                categoryVideosList.putExtra("videoURL",dataModel.getVideoURL());
                categoryVideosList.putExtra("kitID",dataModel.getKitId());
                categoryVideosList.putExtra("fromID", "2");
                categoryVideosList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(categoryVideosList);
            }
        });
        // Teaching aid uses the TA video ID and URL. The kit ID and fromID are the same for all
        // three buttons.
        viewHolder.btnTeachingAid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the teaching-aid video ID before launching.
                Log.d("btn Teaching Aid",dataModel.getTaVideoId());
                Intent categoryVideosList = new Intent(mContext,AppVideoPlayer.class);
                categoryVideosList.putExtra("videoID", dataModel.getTaVideoId());
                categoryVideosList.putExtra("videoURL",dataModel.getTaVideoURL());
                categoryVideosList.putExtra("kitID",dataModel.getKitId());
                categoryVideosList.putExtra("fromID", "2");
                // Without this flag, starting an activity from a non-Activity context throws.
                categoryVideosList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(categoryVideosList);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }



}
