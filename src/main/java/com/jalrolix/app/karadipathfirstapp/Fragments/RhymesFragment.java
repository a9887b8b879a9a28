/*
 * Lists one category of a learning kit and opens a tapped entry in VideoPlayer. onCreate reads the
 * child, parent and kit IDs from the host activity's intent, and every request sends all three.
 * Each onResume empties item and calls GetStories, which posts to the kit-info endpoint and, on
 * HTTP 200, rebuilds item from the category's KitDetails and binds a new StoriesListAdapter.
 * Tapping a row calls changePrivacy with that row's video ID; on HTTP 200 it posts stats through
 * UploadStats and starts VideoPlayer. All requests are MultipartUploadRequest uploads; on an
 * error, each delegate dismisses the one shared ProgressDialog and shows a toast.
 */
package com.jalrolix.app.karadipathfirstapp.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.Activities.VideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Adapters.StoriesListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.StoriesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class RhymesFragment extends Fragment {


    /**
     * Shared by all three requests' callbacks; onResume replaces it with a fresh dialog before
     * each fetch.
     */
    private ProgressDialog progressDialog;
    /**
     * Set once in onCreate from the host activity's intent; an absent extra stays null.
     */
    private String childID, parentID,kitID;
    /**
     * Last parsed kit-info response, overwritten by each successful GetStories.
     */
    private JSONObject data;
    /**
     * Endpoints for GetStories and UploadStats; changePrivacy uses APIStrings.UPDATE_STATUS
     * directly.
     */
    private String kitInforURL = APIStrings.GET_LEARNING_KIT_INFO;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;
    /**
     * Rows behind the list. The adapter is built on this same list, so list positions index it
     * directly.
     */
    private ArrayList<StoriesItem> item = new ArrayList<>();
    private ListView listView;

    /** The key of this list in the kit info's data: "2" holds the rhymes, "1" the stories. */
    protected String category = "2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The IDs come from the intent that started the host activity, not from fragment
        // arguments.
        Intent intent = getActivity().getIntent();
        childID = intent.getStringExtra("childID");
        parentID = intent.getStringExtra("parentID");
        kitID = intent.getStringExtra("kitID");
        progressDialog = new ProgressDialog(getContext());      }

    /**
     * Inflates fragment_stories. Tapping a row reads from item, so a tap can only happen once
     * GetStories has bound an adapter with rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_stories, container, false);
        listView = (ListView) view.findViewById(R.id.storiesListView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into item because the adapter shows item in order.
                changePrivacy(item.get(position).getVideoID());
            }
        });


        return view;
    }

    /**
     * Runs on first display and on every return, so the list is always fetched again rather than
     * kept.
     */
    @Override
    public void onResume() {
        super.onResume();

        // GetStories appends to item, so the list is emptied first. Otherwise each return to this
        // fragment, for example back from VideoPlayer, would duplicate every row. The bound
        // adapter is told, so the list does not lay out or tap rows that are gone.
        item.clear();
        // An adapter exists only after a successful GetStories, hence the null check; the cast
        // holds because GetStories binds only StoriesListAdapter.
        if (listView.getAdapter() != null) {
            ((StoriesListAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
        // The field now points at this new dialog, so later callbacks show and dismiss this one.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Getting Awesome Content..");
        progressDialog.show();
        GetStories();
    }

    /**
     * Posts Status "2" with videoID and the three IDs to UPDATE_STATUS; here the child ID goes
     * under the key KidID. Only a completed request with HTTP 200 goes on to stats and playback;
     * any other outcome ends with a toast or a dismissed dialog.
     */
    public void changePrivacy(String videoID) {

        try {
            MultipartUploadRequest req = new MultipartUploadRequest(getContext(), APIStrings.UPDATE_STATUS);
            req.addParameter("Status", "2");
            req.addParameter("VideoID", videoID);
            req.addParameter("ParentID", parentID);
            req.addParameter("KidID", childID);
            req.addParameter("KitID", kitID);
            req.addHeader("Content-Type", "application/x-www-form-urlencoded");
            req.addHeader("x-api-key", "YOUR_API_KEY");

            req.setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                    progressDialog.setMessage("Please wait....");
                    progressDialog.show();
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    progressDialog.dismiss();
                    // The message is cut out of the raw JSON text, not parsed. Example:
                    // {"error":"Kit expired"} splits into {" and Kit expired"}, and removing "}
                    // leaves Kit expired. With no such key, or no response body, the generic toast
                    // is shown.
                    String body = serverResponse != null ? serverResponse.getBodyAsString() : null;
                    String[] parts = body != null ? body.split("error\":\"") : new String[0];
                    if (parts.length > 1) {
                        String erMsg = parts[1].replace("\"}", "");
                        Toast.makeText(context, erMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                    }
                    if (body != null) {
                        Log.e("ser", body);
                    }
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    progressDialog.dismiss();
                    // Any code other than 200 counts as failure, including other 2xx codes.
                    if (serverResponse.getHttpCode() == 200)
                    {
                        // Stats are posted before the player opens, and for the same video as the
                        // one launched.
                        UploadStats(videoID);
                        // VideoPlayer gets the tapped video plus the same three IDs this fragment
                        // was started with.
                        Intent video = new Intent(getContext(), VideoPlayer.class);
                        video.putExtra("videoID", videoID);
                        video.putExtra("childID", childID);
                        video.putExtra("parentID",parentID);
                        video.putExtra("kitID",kitID);
                        startActivity(video);
                    }
                    else
                        {
                        Toast.makeText(context,"Something went wrong..",Toast.LENGTH_SHORT).show();
                            }

                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                    progressDialog.dismiss();
                }
            });
            // Lets the upload service retry a failed request up to twice before reporting the
            // error.
            req.setMaxRetries(2);
            req.startUpload();

        } catch (Exception e) {
            // Any exception while the request is built or started ends here with the generic
            // toast.
            Toast.makeText(getContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts the IDs, CategoryType "1" and the given video ID to the stats endpoint. Completion and
     * cancellation do nothing; only an error touches the UI, by dismissing the shared dialog and
     * showing a toast.
     */
    public void UploadStats(String VideoID) {

        try {
            MultipartUploadRequest req = new MultipartUploadRequest(getContext(), learningKitStats);
            req.addParameter("ChildID", childID);
            req.addParameter("ParentID", parentID);
            // Sent as "1" whatever value the category field holds.
            req.addParameter("CategoryType", "1");
            req.addParameter("KitID", kitID);
            req.addParameter("VideoID", VideoID);

            req.addHeader("Content-Type", "application/x-www-form-urlencoded");
            req.addHeader("x-api-key", "YOUR_API_KEY");

            req.setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {

                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    progressDialog.dismiss();
                    // Same message extraction as in changePrivacy's error handler.
                    String body = serverResponse != null ? serverResponse.getBodyAsString() : null;
                    String[] parts = body != null ? body.split("error\":\"") : new String[0];
                    if (parts.length > 1) {
                        String erMsg = parts[1].replace("\"}", "");
                        Toast.makeText(context, erMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                    }
                    if (body != null) {
                        Log.e("ser", body);
                    }
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {

                }
            });
            req.setMaxRetries(2);
            req.startUpload();

        } catch (Exception e) {
            Toast.makeText(getContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the kit info, fills item from the KitDetails of data.category and binds a new
     * StoriesListAdapter. Rows are appended, so callers clear item first.
     */
    public void GetStories() {

        try {
            // Sends only the three IDs; the category is chosen locally, when the response is read.
            MultipartUploadRequest req = new MultipartUploadRequest(getContext(), kitInforURL);
            req.addParameter("ChildID", childID);
            req.addParameter("ParentID", parentID);
            req.addParameter("KitID", kitID);

            req.addHeader("Content-Type", "application/x-www-form-urlencoded");
            req.addHeader("x-api-key", "YOUR_API_KEY");

            req.setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                    // Runs on each progress callback; calling show on a dialog that is already
                    // visible just keeps it on screen.
                    progressDialog.setMessage("Getting Awesome Content..");
                    progressDialog.show();
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    progressDialog.dismiss();
                    // Same message extraction as in changePrivacy's error handler.
                    String body = serverResponse != null ? serverResponse.getBodyAsString() : null;
                    String[] parts = body != null ? body.split("error\":\"") : new String[0];
                    if (parts.length > 1) {
                        String erMsg = parts[1].replace("\"}", "");
                        Toast.makeText(context, erMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                    }
                    if (body != null) {
                        Log.e("ser", body);
                    }
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    // The body is parsed only on 200; any other code dismisses the dialog and
                    // shows a toast.
                    if (serverResponse.getHttpCode() == 200)
                    {
                        try {
                            data = new JSONObject(serverResponse.getBodyAsString());

                            // Kit details are keyed "1".."n"
                            for (int i = 1; i <= data.getJSONObject("data").getJSONObject(category).getJSONObject("KitDetails").length(); i++) {

                                // If KitDetails has length 3, the loop reads keys "1", "2" and
                                // "3". A gap such as "1" and "3" only makes getJSONObject("2")
                                // throw, as does any missing field. The catch below then runs,
                                // leaving rows added so far in item, and no adapter is bound.
                                String imgURL = data.getJSONObject("data").getJSONObject(category).getJSONObject("KitDetails").getJSONObject(i + "").getString("ProductImg");
                                String videoID = data.getJSONObject("data").getJSONObject(category).getJSONObject("KitDetails").getJSONObject(i + "").getString("VideoID");
                                String topic = data.getJSONObject("data").getJSONObject(category).getJSONObject("KitDetails").getJSONObject(i + "").getString("TopicName");
                                String views = data.getJSONObject("data").getJSONObject(category).getJSONObject("KitDetails").getJSONObject(i + "").getString("NoOfView");
                                String lastSeen = data.getJSONObject("data").getJSONObject(category).getJSONObject("KitDetails").getJSONObject(i + "").getString("LastSeen");
                                StoriesItem module = new StoriesItem(imgURL, topic, videoID, views, lastSeen);
                                item.add(module);
                            }

                            // A new adapter is built over the same item list on every successful
                            // fetch, rather than the old one being refreshed.
                            StoriesListAdapter adapter = new StoriesListAdapter(item, getActivity());
                            listView.setAdapter(adapter);
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            // Malformed JSON or any missing key lands here: the dialog is
                            // dismissed and a toast is shown.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(context,"Something went wrong..",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        Toast.makeText(context,"Something went wrong..",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {

                }
            });
            // Same retry limit as the other two requests.
            req.setMaxRetries(2);
            req.startUpload();

        } catch (Exception e) {
            // An exception while building or starting the fetch only shows a toast; item stays as
            // onResume left it, empty.
            Toast.makeText(getContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }

    }
}
