/*
 * Shows one row per child record in the child_list_item layout, with the child's name, school and
 * a boy or girl icon on a yellow background. The ArrayAdapter base hands getView the item for each
 * position. A row is inflated only when the list passes no recycled view. Its child views are
 * found once and kept in a holder stored in the row's tag, so reused rows skip the lookups and
 * only get new text and a new icon.
 */
package com.jalrolix.app.karadipathfirstapp.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ChildListAdapter extends ArrayAdapter<ChildItems> implements View.OnClickListener{
    private ArrayList<ChildItems> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Filled once, when the row is inflated, and read back from the view tag each time the row
         * is reused.
         */
        TextView childName,childSchoolName;
        CircleImageView childIcon;
    }

    public ChildListAdapter(ArrayList<ChildItems> data, Context context) {
        super(context, R.layout.child_list_item, data);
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
        ChildItems dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // The Andika font is read from the assets on every call, but it is only applied to newly
        // inflated rows. Reused rows keep the font they were given when they were built.
        Typeface andika = Typeface.createFromAsset(getContext().getAssets(), "fonts/andika.ttf");

        if (convertView == null) {


            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.child_list_item, parent, false);
            viewHolder.childName = (TextView) convertView.findViewById(R.id.childName);
            viewHolder.childSchoolName = (TextView) convertView.findViewById(R.id.schoolName);
            viewHolder.childIcon = (CircleImageView) convertView.findViewById(R.id.childIcon);

            viewHolder.childName.setTypeface(andika);
            viewHolder.childSchoolName.setTypeface(andika);

            // Storing the holder in the tag is what lets the else branch below get these views
            // back when the list passes this row in again as convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any literal "null" inside the name is replaced, so a name of "null" shows as "-". The
        // name itself must not be a null reference.
        viewHolder.childName.setText(dataModel.getChildName().replace("null","-"));
        // Only the code "1" picks the boy icon; any other value picks the girl icon. Both branches
        // set the background and the icon, so a recycled row never keeps the previous child's
        // image.
        if (dataModel.getChildSex().equals("1")) {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow));
            viewHolder.childIcon.setImageResource(R.drawable.boy);
        }
        else {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow));
            viewHolder.childIcon.setImageResource(R.drawable.girl);
        }
        viewHolder.childSchoolName.setText(dataModel.getChildSchool().replace("null","-"));


        return convertView;
    }

}
