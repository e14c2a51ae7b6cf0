/*
 * Shows the topics that contain at least one dua marked as favourite, as a list in which tapping a
 * topic opens its detail screen. Each time the fragment resumes it runs two queries on the shared
 * database adapter. is_fav_topic_id collects the topic ids of favourite duas into a quoted,
 * comma-separated string. get_topic_name feeds that string into an IN clause and rebuilds
 * topic_datas_list sorted by English topic name. A new adapter is then bound to that list, and
 * either the list with a banner or the empty-state view is shown; the first visible row is saved
 * on pause and restored on the next resume.
 */
package com.bridenor.islamicdua.ui.main.fragmnet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Data.TopicData;
import com.bridenor.islamicdua.Data.TopicIdDataFav;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.ui.DuaDetailsActivity;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.util.ArrayList;

public class FavouriteDuasFragment extends Fragment {
    private ListView lstdata;
    private MainActivity mainActivity;
    /**
     * get_topic_name replaces this list with a new instance on every resume instead of clearing
     * it, so an adapter built on an earlier instance would keep the old rows; onResume therefore
     * builds a new adapter after each reload.
     */
    private ArrayList<TopicData> topic_datas_list = new ArrayList<>();
    private LinearLayout adContainerView;
    private Favourite_Duas_Adapter fevorit_CustomBaseAdapter;
    /**
     * -1 means onPause has not run yet and there is no position to restore; any other value is a
     * row index passed to setSelection.
     */
    private int savedScrollPosition = -1; // Store the scroll position
    private LinearLayoutCompat llNoRecordFound;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database adapter is a static shared with other screens: whichever screen runs first
        // creates and opens it, and later ones reuse that open instance.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }
        FBAnalytics.onFirebaseEventLog(getActivity(), "dua_favourite_page_visit");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favourite_duas_fragment, container, false);
        // Initialize the ListView
        lstdata = view.findViewById(R.id.fev_lstdata);
        llNoRecordFound = view.findViewById(R.id.llNoRecordFound);
        adContainerView = view.findViewById(R.id.adContainerView);
        // mainActivity is already set here because onAttach runs before onCreateView.
        mainActivity.setHeaderTitle(getString(R.string.str_nav_favorite));
        return view;

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment, so it can
        // only be added to MainActivity.
        mainActivity = (MainActivity) context;
    }

    private void loadBannerAd() {
        AppAdmob.Companion.loadBannerAds(getActivity(), adContainerView, "all");
    }

    @Override
    public void onResume() {
        super.onResume();

        //Retrive All fav duas id array
        String str_topic_ids = is_fav_topic_id(1);
        Log.e("str_topic_ids", str_topic_ids + "");
        // Retrieve the topic names for the favorite duas
        get_topic_name(str_topic_ids);

        // With no favourites, the list and the ad container are hidden and the empty-state view is
        // shown; otherwise the banner is requested only once there is content to show.
        if (topic_datas_list.size() == 0) {
            llNoRecordFound.setVisibility(View.VISIBLE);
            lstdata.setVisibility(View.GONE);
            adContainerView.setVisibility(View.GONE);
        } else {
            lstdata.setVisibility(View.VISIBLE);
            llNoRecordFound.setVisibility(View.GONE);
            //Load Current All Duas Banner
            loadBannerAd();
        }

        // Log the size of the topic_datas_list
        Log.e("topic_datas_list", topic_datas_list.size() + "");
        // Initialize the adapter with the topic data list
        fevorit_CustomBaseAdapter = new Favourite_Duas_Adapter(getActivity(), topic_datas_list);
        lstdata.setAdapter(fevorit_CustomBaseAdapter);

        // Set an item click listener for the ListView
        lstdata.setOnItemClickListener((parent, view, position, id) -> {
            // Get the topic_id and topic_Name for the selected item
            int topic_id = topic_datas_list.get(position).getTopic_id();
            String topic_Name = topic_datas_list.get(position).getTopic_Name();

            // The detail screen receives the tapped topic as the int extra topic_id and the string
            // extra topic_name.
            Intent objint = new Intent(getActivity(), DuaDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("topic_id", topic_id);
            bundle.putString("topic_name", topic_Name);
            objint.putExtras(bundle);
            startActivity(objint);
        });

        // Restore the scroll position if it was saved
        if (savedScrollPosition != -1) {
            // This comes after setAdapter because setSelection needs the rows to exist; for
            // example, if row 12 was first visible when the fragment paused, it is the first row
            // again on return.
            lstdata.setSelection(savedScrollPosition);
        }

        // Notify the adapter that the data has changed
        fevorit_CustomBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Save the current scroll position before the fragment is paused
        if (lstdata != null) {
            // getFirstVisiblePosition keeps only the index of the top row, not the pixel offset
            // within it, so the restored list can be shifted by part of a row.
            savedScrollPosition = lstdata.getFirstVisiblePosition();
        }
    }

    /**
     * Each matching topic row becomes a TopicData holding only topicID and en_topicName; IN
     * matches each topic once, so a topic with several favourite duas still shows as a single row.
     */
    private void get_topic_name(String topic_ids) {
        try {
            // The list is renewed before the query runs, so if the query throws, the catch leaves
            // it empty and the screen shows the empty state rather than stale rows.
            topic_datas_list = new ArrayList<>();
            String sql = "SELECT * FROM topic WHERE topicID IN (" + topic_ids + ") ORDER BY en_topicName ASC";
            Log.e("sql", sql);
            Cursor cursor = Constant_Data.dbAdapter.execQuery(sql, null);
            if (cursor != null) {
                Log.e("cursor.getCount()", cursor.getCount() + "");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        TopicData topicData_obj = new TopicData();
                        topicData_obj.setTopic_id(cursor.getInt(cursor.getColumnIndex("topicID")));
                        String topicName = cursor.getString(cursor.getColumnIndex("en_topicName"));
                        topicData_obj.setTopic_Name(topicName);
                        Log.e(" topicName", topicName + "");
                        topic_datas_list.add(topicData_obj);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("record_isExits", e + "");

        }
    }

  /*Retrive All fav duas id array*/

    public String is_fav_topic_id(int is_favroite) {
        // Returns the topic_id of every dua whose is_favroite column equals the argument,
        // formatted for an SQL IN list. For example, ids 3, 7, 3 give '3','7','3'; a single id 5
        // gives '5'; no rows give an empty string. Duplicates are kept, and the IN clause in
        // get_topic_name makes them harmless.
        String str = "";
        ArrayList<TopicIdDataFav> topicIdDataFav = new ArrayList<>();


        // A query failure is only logged and leaves the id list empty, so the method then returns
        // an empty string.
        try {

            String sql = "SELECT topic_id from dua WHERE is_favroite=" + is_favroite;
            Cursor cursor = Constant_Data.dbAdapter.execQuery(sql, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        TopicIdDataFav topicIdDataFavobj = new TopicIdDataFav();

                        topicIdDataFavobj.setTopic_id(cursor.getInt(cursor.getColumnIndex("topic_id")));

                        topicIdDataFav.add(topicIdDataFavobj);

                    }
                }

                cursor.close();
            }
        } catch (Exception e) {
            AppLog.e("Exception" + e);

        }

        // Build a quoted, comma-separated id list for the SQL IN clause
        StringBuilder sb = new StringBuilder();
        // Every id is wrapped in single quotes, and a comma follows its closing quote except after
        // the last id. With two ids, i=0 appends '3', with a trailing comma and i=1 appends '7'
        // with no comma.
        for (int i = 0; i < topicIdDataFav.size(); i++) {
            sb.append("'");
            sb.append(topicIdDataFav.get(i).getTopic_id());
            if (i != topicIdDataFav.size() - 1) {
                sb.append("',");
            } else {
                sb.append("'");
            }
        }

        str = sb.toString();

        Log.e("str", str + "");
        return str;
    }

    /**
     * Binds the list it was given at construction, one row per topic, and each row shows the topic
     * name beside the filled favourite icon tinted white.
     */
    public class Favourite_Duas_Adapter extends BaseAdapter {
        Context context;
        LayoutInflater mInflater;
        private final ArrayList<TopicData> topic_datas_list;

        public Favourite_Duas_Adapter(Context context, ArrayList<TopicData> topic_datas_list) {
            this.context = context;
            this.topic_datas_list = topic_datas_list;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return topic_datas_list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the TopicData, so the row data is read from
            // the fragment's list by position, as the click listener does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // convertView is overwritten with a freshly inflated row on every call, so each row
            // gets its own views and holder.
            convertView = mInflater.inflate(R.layout.row_sub_cat, null);
            holder.txt_dua_name = convertView.findViewById(R.id.txt_sub_cat);
            holder.imgicon = convertView.findViewById(R.id.img_dua_img);
            holder.txt_dua_name.setText(topic_datas_list.get(position).getTopic_Name());
            holder.imgicon.setImageResource(R.drawable.fev_dua_fill);
            holder.imgicon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));

            convertView.setTag(holder);
            return convertView;
        }


        private class ViewHolder {

            ImageView imgicon;
            TextView txt_dua_name;
        }
    }
}
