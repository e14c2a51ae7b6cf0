/*
 * Shows the user's favourite topics: on every resume it reads the topic ids of duas flagged as
 * favourite, loads those topics' names in English-name order, and lists them in a ListView.
 * is_fav_topic_id builds a quoted id list that get_topic_name puts into an SQL IN clause.
 * get_topic_name refills topic_datas_list, which the adapter and the row click handler both read.
 * Tapping a row opens DuaDetailsActivity with that topic's id and name. An image and message
 * replace the list when there are no favourites.
 */
package com.bridenor.islamicdua.ui.navigation;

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
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Data.TopicData;
import com.bridenor.islamicdua.Data.TopicIdDataFav;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.DuaDetailsActivity;
import com.bridenor.islamicdua.ui.MainActivity;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.util.ArrayList;

public class FavouriteDuasFragment extends Fragment {

    /**
     * Assigned in onAttach and used in onCreateView for the header title and the ad timer check.
     */
    private MainActivity mainActivity;
    private ListView lstdata;
    private Favourite_Duas_Adapter fevorit_CustomBaseAdapter;
    /**
     * get_topic_name replaces this with a new list on each call, so any adapter built before that
     * call still points at the old list.
     */
    private ArrayList<TopicData> topic_datas_list = new ArrayList<>();

    private TextView txthistory_empty_detail;
    private ImageView imgNoResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database adapter is a shared static, so it is created and opened here only if no
        // other screen has done so already.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }
        FBAnalytics.onFirebaseEventLog(getActivity(), "dua_favourite_page_visit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.favourite_duas_fragment, container, false);
        lstdata = root.findViewById(R.id.fev_lstdata);
        txthistory_empty_detail = root.findViewById(R.id.txthistory_empty_detail);
        imgNoResult = root.findViewById(R.id.imgNoResult);
        // Fragment lifecycle calls onAttach before onCreateView, so mainActivity is already set
        // here.
        mainActivity.setHeaderTitle(getString(R.string.str_nav_favorite));
        AppAdmob.Companion.checkInterstitialAdTimer(mainActivity, mainActivity);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means favourites added or removed on the detail screen show up
        // when the user comes back.
        String str_topic_ids = is_fav_topic_id(1);
        Log.e("str_topic_ids", "" + str_topic_ids);
        get_topic_name(str_topic_ids);
        // An empty list covers both no favourites and a failed query, because get_topic_name
        // catches and logs its errors.
        if (topic_datas_list.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            imgNoResult.setVisibility(View.VISIBLE);
            lstdata.setVisibility(View.GONE);
            txthistory_empty_detail.setText(getString(R.string.str_no_record_founds));
        } else {
            lstdata.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setVisibility(View.GONE);
            imgNoResult.setVisibility(View.GONE);
        }
        Log.e("topic_datas_list", "" + topic_datas_list.size());
        // A new adapter is built each time because get_topic_name has just swapped in a new list
        // object.
        fevorit_CustomBaseAdapter = new Favourite_Duas_Adapter(getActivity(), topic_datas_list);
        lstdata.setAdapter(fevorit_CustomBaseAdapter);
        lstdata.setOnItemClickListener((parent, view, position, id) -> {
            // Rows are shown in list order, so the clicked position is also the index into
            // topic_datas_list.
            int topic_id = topic_datas_list.get(position).getTopic_id();
            String topic_Name = topic_datas_list.get(position).getTopic_Name();
            Intent intent = new Intent(getActivity(), DuaDetailsActivity.class);
            Bundle b = new Bundle();
            b.putInt("topic_id", topic_id);
            b.putString("topic_name", topic_Name);
            intent.putExtras(b);
            startActivity(intent);
        });
        fevorit_CustomBaseAdapter.notifyDataSetChanged();
    }

    private void get_topic_name(String str_topic_Id) {
        try {
            // Starting from a fresh list keeps rows from an earlier resume from piling up; if the
            // query throws part-way, the list keeps only the rows read before the failure.
            topic_datas_list = new ArrayList<TopicData>();
            // Several favourite duas can share a topic, so the id list may repeat a value; IN
            // matches each topic row once, so no topic is listed twice.
            String query = "SELECT * FROM topic WHERE topicID IN (" + str_topic_Id
                    + ") ORDER BY en_topicName ASC";
            Log.e("sql", query);
            Cursor cursor = Constant_Data.dbAdapter.execQuery(query, null);
            if (cursor != null) {
                Log.e("cursor.getCount()", "" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        TopicData dataObj = new TopicData();
                        dataObj.setTopic_id(cursor.getInt(cursor.getColumnIndex("topicID")));
                        String topicName = cursor.getString(cursor.getColumnIndex("en_topicName"));
                        dataObj.setTopic_Name(topicName);
                        Log.e(" topicName", "" + topicName);
                        topic_datas_list.add(dataObj);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("record_isExits", "" + e);
        }
    }

    public class Favourite_Duas_Adapter extends BaseAdapter {
        Context context;
        LayoutInflater mInflater;
        private final ArrayList<TopicData> topic_datas_list;

        public Favourite_Duas_Adapter(Context context, ArrayList<TopicData> topic_datas_list) {
            this.context = context;
            this.topic_datas_list = topic_datas_list;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One row per loaded topic.
            return topic_datas_list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than a TopicData; the click handler reads
            // topic_datas_list directly instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the passed-in view. The filled heart icon
            // is tinted white.
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_sub_cat, null);
            holder.txt_dua_name = (TextView) view.findViewById(R.id.txt_sub_cat);
            holder.imgicon = view.findViewById(R.id.img_dua_img);
            holder.txt_dua_name.setText(topic_datas_list.get(i).getTopic_Name());
            holder.imgicon.setImageResource(R.drawable.fev_dua_fill);
            holder.imgicon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
            view.setTag(holder);
            return view;
        }

        private class ViewHolder {
            TextView txt_dua_name;
            ImageView imgicon;
        }
    }

    // Returns the favourite topic ids as a quoted, comma-separated list for an SQL IN clause.
    public String is_fav_topic_id(int is_fav_int) {
        String str = null;
        ArrayList<TopicIdDataFav> listdata = new ArrayList<TopicIdDataFav>();
        try {
            // With is_fav_int = 1 this selects the topic_id of every dua whose favourite flag is
            // 1.
            String query = "SELECT topic_id from dua WHERE is_favroite=" + is_fav_int;
            Cursor cursor = Constant_Data.dbAdapter.execQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        TopicIdDataFav dataObj = new TopicIdDataFav();
                        dataObj.setTopic_id(cursor.getInt(cursor.getColumnIndex("topic_id")));
                        listdata.add(dataObj);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }

        // Each id is wrapped in single quotes and joined with commas. For ids 3 and 7, i = 0
        // appends ', 3, ', and i = 1 appends ', 7, ', which gives '3','7'.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listdata.size(); i++) {
            builder.append("'");
            builder.append(listdata.get(i).getTopic_id());
            if (i != listdata.size() - 1) {
                builder.append("',");
            } else {
                builder.append("'");
            }
        }
        str = builder.toString();
        Log.e("str", "" + str);
        return str;
    }

}
