/*
 * Shows the topics that hold favourite duas by running two queries against the shared database.
 * is_fav_topic_id reads the topic id of every dua whose is_favroite column equals its argument
 * into data_fev_list, and returns those ids as a quoted, comma-separated string. get_topic_name
 * feeds that string into an IN clause and fills topic_datas_list with one TopicData per matching
 * topic. The pair runs in that order in onCreateView and again in onResume, where copying into the
 * adapter and calling notifyDataSetChanged redraws the list. The inner adapter takes its row count
 * and names from topic_datas_list, and a tapped row sends that topic's id and name to
 * DuaDetailsActivity.
 */
package com.bridenor.islamicdua.Navigation_View.Fragment;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bridenor.islamicdua.Coustom_Componant.Constant_Data;
import com.bridenor.islamicdua.Data.TopicData;
import com.bridenor.islamicdua.Data.TopicIdDataFav;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.Navigation_View.Navigation_Activity;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.ui.DuaDetailsActivity;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.util.ArrayList;

/**
 * Lists the topics that have at least one dua marked favourite; tapping a row opens
 * DuaDetailsActivity for that topic. Both lists are rebuilt when the view is created and on resume.
 */
public class Favourite_Duas_Fragment extends Fragment {
    /**
     * Static, so it holds the action bar of the most recently resumed instance; onResume sets it
     * and sets its title each time.
     */
    public static ActionBar mActionBar;
    private Favourite_Duas_Adapter fevorit_CustomBaseAdapter;

    /**
     * Holds the rows shown and tapped. get_topic_name replaces this reference with a new list
     * rather than clearing it, and the adapter sees the change because it reads this field
     * directly.
     */
    private ArrayList<TopicData> topic_datas_list = new ArrayList<TopicData>();

    /**
     * Holds one entry per favourite dua, so a topic with two favourite duas appears twice here but
     * once in topic_datas_list. is_fav_topic_id replaces the reference on every call.
     */
    private ArrayList<TopicIdDataFav> data_fev_list = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database adapter is a static field shared across screens, so it is created and
        // opened only when no earlier screen has done so.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(getActivity());
            Constant_Data.dbAdapter.open();
        }

        FBAnalytics.onFirebaseEventLog(getActivity(), "dua_favourite_page_visit");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favourite_duas_fragment, container, false);


        ListView lst_data = rootView.findViewById(R.id.fev_lstdata);
        final TextView txtresult = rootView.findViewById(R.id.txthistory_empty_detail);


        // Order matters: is_fav_topic_id both fills data_fev_list and returns the id list that
        // get_topic_name needs.
        String str_topic_ids = is_fav_topic_id(1);
        Log.e("str_topic_ids", "" + str_topic_ids);
        get_topic_name(str_topic_ids);

        // The empty message depends on the count of favourite duas, not on how many topic rows
        // came back.
        if (data_fev_list.size() == 0) {
            txtresult.setVisibility(View.VISIBLE);
            txtresult.setText(getString(R.string.str_no_fav));
        } else {
            txtresult.setVisibility(View.GONE);

        }


        // The adapter keeps the list object passed here. Later calls to is_fav_topic_id point the
        // field at a new list, so onResume copies data into the adapter's own list.
        fevorit_CustomBaseAdapter = new Favourite_Duas_Adapter(getActivity(), data_fev_list);
        lst_data.setAdapter(fevorit_CustomBaseAdapter);
        lst_data.setOnItemClickListener((parent, view, position, id) -> {
            // Position indexes topic_datas_list, the list filled by get_topic_name, which is the
            // list the adapter counts.
            int topic_id = topic_datas_list.get(position).getTopic_id();
            String topic_Name = topic_datas_list.get(position).getTopic_Name();

            Intent fvr_dua_data = new Intent(getActivity(), DuaDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("topic_id", topic_id);
            bundle.putString("topic_name", topic_Name);
            fvr_dua_data.putExtras(bundle);
            startActivity(fvr_dua_data);
        });

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be a Navigation_Activity, otherwise this cast throws ClassCastException
        // before super.onAttach runs.
        Navigation_Activity mainActivity = (Navigation_Activity) context;
        super.onAttach(context);
    }




    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.str_nav_favorite));
        // Queries the database again so changes made in the details screen are shown.
        get_topic_name(is_fav_topic_id(1));
        // The adapter still holds the list created for onCreateView, so the fresh results are
        // copied into that list instead of being assigned.
        fevorit_CustomBaseAdapter.data_fev_list.clear();
        fevorit_CustomBaseAdapter.data_fev_list.addAll(data_fev_list);
        // Looked up again from the fragment's view because the TextView found in onCreateView is
        // not kept in a field.
        TextView txtresult = getView().findViewById(R.id.txthistory_empty_detail);
        txtresult.setText(getString(R.string.str_no_fav));
        txtresult.setVisibility(data_fev_list.size() == 0 ? View.VISIBLE : View.GONE);
        // getCount reads topic_datas_list, which get_topic_name has just replaced, so this redraw
        // picks up the new topic rows.
        fevorit_CustomBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Expects a string such as '3','7' from is_fav_topic_id and pastes it into the IN clause. With
     * no favourites the clause becomes IN (). The list is reset before the try, so
     * topic_datas_list ends up empty whether that query returns nothing or throws.
     */
    private void get_topic_name(String str_allidios) {
        try {
            topic_datas_list = new ArrayList<TopicData>();
            String sql = "SELECT * FROM topic WHERE topicID IN ("
                    + str_allidios + ")";
            Log.e("sql", "" + sql);
            Cursor cursor = Constant_Data.dbAdapter.execQuery(sql, null);
            if (cursor != null) {
                Log.e("cursor.getCount()", "" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        TopicData data_list = new TopicData();
                        data_list.setTopic_id(cursor.getInt(cursor
                                .getColumnIndex("topicID")));
                        data_list.setTopic_Name(cursor.getString(cursor
                                .getColumnIndex("en_topicName")));
                        topic_datas_list.add(data_list);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("record_isExits", "" + e);
        }
    }

    /**
     * Reads the topic_id of each dua row whose is_favroite column equals is_fev; the callers here
     * pass 1.
     */
    public String is_fav_topic_id(int is_fev) {
        data_fev_list = new ArrayList<TopicIdDataFav>();
        try {
            String query = "SELECT topic_id from dua " + "WHERE is_favroite=" + is_fev;
            Cursor cursor = Constant_Data.dbAdapter.execQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        TopicIdDataFav subCat_iCons = new TopicIdDataFav();
                        subCat_iCons.setTopic_id(cursor.getInt(cursor
                                .getColumnIndex("topic_id")));
                        data_fev_list.add(subCat_iCons);

                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }


        // Builds a comma-separated list of quoted topic ids for an IN clause
        StringBuilder sBuilder = new StringBuilder();
        for (int j = 0; j < data_fev_list.size(); j++) {
            sBuilder.append("'");
            sBuilder.append(data_fev_list.get(j).getTopic_id());
            // Example: ids 3, 7, 3 give '3','7','3'. Every id except the last gets a closing quote
            // and a comma, the last gets only a quote, and an empty list gives an empty string.
            if (j != (data_fev_list.size() - 1)) {
                sBuilder.append("',");
            } else {
                sBuilder.append("'");
            }
        }
        String str = sBuilder.toString();
        Log.e("str", "" + str);
        return str;
    }


    /**
     * The row count and each row's text come from topic_datas_list.
     */
    public class Favourite_Duas_Adapter extends BaseAdapter {
        Context context;
        /**
         * Shadows the fragment field of the same name and holds the list passed to the
         * constructor, which onResume refills in place.
         */
        private final ArrayList<TopicIdDataFav> data_fev_list;
        LayoutInflater mInflater;

        public Favourite_Duas_Adapter(Context context, ArrayList<TopicIdDataFav> data_fev_list) {
            this.context = context;

            this.data_fev_list = data_fev_list;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return topic_datas_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, rather than a row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        private class ViewHolder {
            TextView txt_dua_name;
            ImageView imgicon;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in the tag, which skips the findViewById
            // lookups.
            if (view == null) {
                view = mInflater.inflate(R.layout.row_sub_cat, null);
                holder = new ViewHolder();
                holder.txt_dua_name = view.findViewById(R.id.txt_sub_cat);
                holder.imgicon = view.findViewById(R.id.img_dua_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.txt_dua_name.setText(topic_datas_list.get(i).getTopic_Name());
            // Every row gets the same filled icon tinted with the primary colour, because every
            // listed topic contains favourites.
            holder.imgicon.setImageResource(R.drawable.fev_dua_fill);
            holder.imgicon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            Log.e("is_fav", "::" + data_fev_list.get(i).getTopic_id());

            return view;
        }
    }
}
