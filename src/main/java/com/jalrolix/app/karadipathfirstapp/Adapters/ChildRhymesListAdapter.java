/*
 * Lists a child's rhymes as rows, each with a title, last-viewed text, view count, a cover image
 * and three buttons that open AppVideoPlayer. Rows are inflated once and then recycled through a
 * holder kept in the view tag. Before a row is inflated, adjustFontScale forces a font scale of
 * 1.0 on the context's resources, so layout text sizes ignore the device font setting. Click
 * listeners are attached again on every getView call and capture that call's item, so a recycled
 * row always opens the video of the rhyme it now shows. All three launches send the same kit and
 * child extras with fromID "2", and differ only in which video id and URL they pass.
 */
package com.jalrolix.app.karadipathfirstapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Activities.AppVideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Items.ChildRhymesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChildRhymesListAdapter extends ArrayAdapter<ChildRhymesItem> implements View.OnClickListener{
    private ArrayList<ChildRhymesItem> dataSet;
    /**
     * Used to start the player and to push the changed configuration. It is the same context that
     * was handed to super, which getContext() returns.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView storyName, lastSeen ,views;
        Button btnListen, btnSingAlong, btnTeachingAid;
        ImageView storyImage;
    }

    public ChildRhymesListAdapter(ArrayList<ChildRhymesItem> data, Context context) {
        super(context, R.layout.child_rhymes_item, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {

        int position=(Integer) v.getTag();
        Object object= getItem(position);
        ChildRhymesItem dataModel=(ChildRhymesItem)object;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final ChildRhymesItem dataModel = getItem(position);



        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // Read from the assets on every call, but only applied to rows that are inflated in this
        // call.
        Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        if (convertView == null) {


            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());


            //  For device specific font sizes
            Configuration config = getContext().getResources().getConfiguration();
            // Runs before inflate, so the sp text sizes in the new layout are resolved with the
            // forced scale and not the user's setting.
            adjustFontScale(config,1.0f);

            convertView = inflater.inflate(R.layout.child_rhymes_item, parent, false);
            viewHolder.storyName = (TextView) convertView.findViewById(R.id.storyName);
            viewHolder.lastSeen = (TextView) convertView.findViewById(R.id.lastSeen);
            viewHolder.views = (TextView) convertView.findViewById(R.id.views);
            viewHolder.storyImage = (ImageView) convertView.findViewById(R.id.storyImage);

            viewHolder.storyName.setTypeface(andika);
            viewHolder.lastSeen.setTypeface(andika);
            viewHolder.views.setTypeface(andika);

            viewHolder.btnListen = (Button) convertView.findViewById(R.id.btnListen);
            viewHolder.btnSingAlong = (Button) convertView.findViewById(R.id.btnSingAlong);
            viewHolder.btnTeachingAid = (Button) convertView.findViewById(R.id.btnTeachingAid);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A literal "null" inside the title is shown as "-".
        viewHolder.storyName.setText(dataModel.getStoryName().replace("null","-"));
        // For an empty value, replace("","-") puts a dash at the single empty match, so the label
        // reads "|  Last Viewed : -". Any other value is shown unchanged.
        if (dataModel.getLastSeen().equals(""))
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen().replace("","-"));
        else
            viewHolder.lastSeen.setText("|  Last Viewed : " + dataModel.getLastSeen());
        // The view count follows the same rule: an empty value gives "Views : -".
        if (dataModel.getViews().equals(""))
            viewHolder.views.setText("Views : " + dataModel.getViews().replace("","-"));
        else
            viewHolder.views.setText("Views : " + dataModel.getViews());

        // Picasso loads the cover image asynchronously. Loading again into the same ImageView on
        // reuse replaces the earlier request for that view, so a late image cannot land on the
        // wrong row.
        Picasso.with(getContext()).load(dataModel.getStoryImgURL()).into(viewHolder.storyImage);


        // Listen sends the item's listen video id and URL. The id is logged first, and Log.d needs
        // a non-null message.
        viewHolder.btnListen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("btn Listen",dataModel.getListenVideoId());
                Intent intent;
                intent = new Intent (mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getListenVideoId());
                intent.putExtra("videoURL", dataModel.getListenVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                // "2" is the fromID this rhymes list sends; the stories adapter sends "1" to the
                // same player.
                intent.putExtra("fromID", "2");

                intent.putExtra("gender",dataModel.getChildSex());
                intent.putExtra("kidName",dataModel.getKidName());
                intent.putExtra("schoolName",dataModel.getSchoolName());
                intent.putExtra("childID",dataModel.getChildID());

                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and the adapter only holds a plain Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Sing Along sends the item's main video id and URL, with no log line.
        viewHolder.btnSingAlong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                intent = new Intent (mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getVideoID());
                intent.putExtra("videoURL", dataModel.getVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("fromID", "2");

                intent.putExtra("gender",dataModel.getChildSex());
                intent.putExtra("kidName",dataModel.getKidName());
                intent.putExtra("schoolName",dataModel.getSchoolName());
                intent.putExtra("childID",dataModel.getChildID());

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Teaching Aid sends the teaching-aid video id and URL, and logs the id first.
        viewHolder.btnTeachingAid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("btn Teaching Aid",dataModel.getTaVideoId());
                Intent intent;
                intent = new Intent (mContext, AppVideoPlayer.class);
                intent.putExtra("videoID", dataModel.getTaVideoId());
                intent.putExtra("videoURL", dataModel.getTaVideoURL());
                intent.putExtra("kitID", dataModel.getKitId());
                intent.putExtra("fromID", "2");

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
     * Sets fontScale to fontSize and derives scaledDensity from it. With fontSize 1.0 and a
     * density of 2.0, one sp becomes two pixels, the same as one dp, whatever the user chose. The
     * metrics are first refreshed from the default display. The configuration and metrics are then
     * written back into mContext's resources, which affects every later inflation that uses those
     * resources.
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
