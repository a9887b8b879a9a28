/*
 * Lists a child's stories as rows with a title, last-viewed text, view count, a cover image and up
 * to three video buttons. The title decides whether a row is drawn as a free story, which shows an
 * add button and spacer in place of the read-along and mime buttons. A story with an empty
 * read-along or mime URL also loses that button. Rows are recycled through a holder kept in the
 * view tag, and every visibility is set again on each call. As in the rhymes list, adjustFontScale
 * forces a font scale of 1.0 before inflating. Listeners are reattached each time so they launch
 * AppVideoPlayer with the current item's video and fromID "1".
 */
package com.jalrolix.app.karadipathfirstapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Activities.AppVideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.Items.ChildStoriesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChildStoriesListAdapter extends ArrayAdapter<ChildStoriesItem> implements View.OnClickListener{
    private ArrayList<ChildStoriesItem> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName, lastSeen ,views;
        Button btnListen, btnReadAlong, btnMiming, btnAddFreeStory;
        ImageView storyImage;
        /**
         * A plain View that is made visible only together with the add-free-story button.
         */
        View viewSpacer;
    }

    public ChildStoriesListAdapter(ArrayList<ChildStoriesItem> data, Context context) {
        super(context, R.layout.child_stories_item, data);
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
        final ChildStoriesItem dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Loaded on every call, but only set on rows inflated here.
        Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        if (convertView == null) {


            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            //  For device specific font sizes
            Configuration config1 = getContext().getResources().getConfiguration();
            // Must run before inflate so the new row's sp text sizes use the forced scale of 1.0.
            adjustFontScale(config1,1.0f);

            convertView = inflater.inflate(R.layout.child_stories_item, parent, false);
            viewHolder.storyName = (TextView) convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = (TextView) convertView.findViewById(R.id.lastSeen);
            viewHolder.views = (TextView) convertView.findViewById(R.id.views);
            viewHolder.storyImage = (ImageView) convertView.findViewById(R.id.storyImage);
            viewHolder.viewSpacer = convertView.findViewById(R.id.spacerStory);
            viewHolder.btnAddFreeStory = (Button) convertView.findViewById(R.id.btnAddFreeStory);

            viewHolder.storyName.setTypeface(andika);
            viewHolder.lastSeen.setTypeface(andika);
            viewHolder.views.setTypeface(andika);

            viewHolder.btnListen = (Button) convertView.findViewById(R.id.btnListen);
            viewHolder.btnReadAlong = (Button) convertView.findViewById(R.id.btnReadAlong);
            viewHolder.btnMiming = (Button) convertView.findViewById(R.id.btnMime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For an empty value, replace("","-") yields a single dash, giving "|  Last Viewed : -".
        // Other values are shown as given.
        if (dataModel.getLastSeen().equals(""))
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen().replace("","-"));
        else
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen());
        // An empty view count is shown the same way, as "Views : -".
        if (dataModel.getViews().equals(""))
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("","-"));
        else
            viewHolder.views.setText("Views : " + dataModel.getViews());

        // Picasso replaces any pending load for this ImageView, so a recycled row shows only its
        // current story's cover.
        Picasso.with(getContext()).load(dataModel.getStoryImgURL()).into(viewHolder.storyImage);


        // Only a match after the first character counts as a free story. For "Ant (Free Story)"
        // the index is 5, so the row is free. A title that starts with "Free " gives 0, and one
        // without the word gives -1; both are treated as regular stories.
        String singleWord = "Free ";
        String fullText = dataModel.getStoryName();
        int firstIndex = fullText.indexOf(singleWord);

        // The tag is cut out of the shown title but the space before it is not, so "Ant (Free
        // Story)" is shown as "Ant ". Any literal "null" then becomes "-".
        String revised = fullText.replace("(Free Story)","");
        viewHolder.storyName.setText(revised.replace("null","-"));

        // Every branch sets all four visibilities because a recycled row keeps whatever the
        // previous story left.
        if (firstIndex > 0) {
        viewHolder.btnMiming.setVisibility(View.GONE);
        viewHolder.btnReadAlong.setVisibility(View.GONE);
        viewHolder.viewSpacer.setVisibility(View.VISIBLE);
        viewHolder.btnAddFreeStory.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.btnMiming.setVisibility(View.VISIBLE);
            viewHolder.btnReadAlong.setVisibility(View.VISIBLE);
            viewHolder.viewSpacer.setVisibility(View.GONE);
            viewHolder.btnAddFreeStory.setVisibility(View.GONE);
        }

//      If URL not exist, button should be gone
        if (dataModel.getCpVideoURL().equals(""))
            viewHolder.btnReadAlong.setVisibility(View.GONE);
        // These URL checks run after the free/regular choice, so they can hide a button the
        // regular branch has just made visible.
        if (dataModel.getMiVideoURL().equals(""))
            viewHolder.btnMiming.setVisibility(View.GONE);

        // No code here changes the Listen button's visibility. It sends the main video id and URL.
        viewHolder.btnListen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                intent = new Intent (mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getVideoID());
                intent.putExtra("videoURL", dataModel.getVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                // "1" is the fromID this stories list sends; the rhymes list sends "2".
                intent.putExtra("fromID", "1");
                intent.putExtra("gender",dataModel.getChildSex());
                intent.putExtra("kidName",dataModel.getKidName());
                intent.putExtra("schoolName",dataModel.getSchoolName());
                intent.putExtra("childID",dataModel.getChildID());

                // A plain Context, not an Activity, starts the player, and that requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });


        // Read Along sends the item's read-along video id and URL.
        viewHolder.btnReadAlong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                intent = new Intent (mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getCpVideoId());
                intent.putExtra("videoURL", dataModel.getCpVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("fromID", "1");
                intent.putExtra("gender",dataModel.getChildSex());
                intent.putExtra("kidName",dataModel.getKidName());
                intent.putExtra("schoolName",dataModel.getSchoolName());
                intent.putExtra("childID",dataModel.getChildID());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // The mime button sends the item's mime video id and URL.
        viewHolder.btnMiming.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                intent = new Intent (mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getMiVideoId());
                intent.putExtra("videoURL", dataModel.getMiVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("fromID", "1");
                intent.putExtra("gender",dataModel.getChildSex());
                intent.putExtra("kidName",dataModel.getKidName());
                intent.putExtra("schoolName",dataModel.getSchoolName());
                intent.putExtra("childID",dataModel.getChildID());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * Forces fontScale to fontSize and sets scaledDensity to fontScale times density. For example,
     * 1.0 times a density of 3.0 gives 3.0, so sp text matches dp text. The change is written into
     * mContext's resources, so it lasts for later inflations as well.
     */
    public void adjustFontScale(Configuration configuration, float fontSize) {

        configuration.fontScale = fontSize;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        mContext.getResources().updateConfiguration(configuration, metrics);

    }


}
