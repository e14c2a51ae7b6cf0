/*
 * Shows the dua topics of one category picked on an earlier screen, with a search box that filters
 * topics by name; tapping a topic opens DuaDetailsActivity for it. onCreate reads the cat_id,
 * cat_name and cat_position extras and wires up the header, the keyboard insets and the search
 * listeners. onResume reloads the topic list from the shared Constant_Data.dbAdapter on every
 * resume, builds a new Dua_Sub_Topic_Adapter over it and restores the scroll row saved in onPause.
 * The inner adapter keeps the full list and swaps in filtered results each time the search text
 * changes. The activity also handles the in-app review callbacks and stores their outcome in
 * shared preferences.
 */
package com.bridenor.islamicdua.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bridenor.islamicdua.Data.TopicData;
import com.bridenor.islamicdua.Data.TopicIdDataFav;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.InsetsWithKeyboardCallback;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppRatings;
import com.bridenor.islamicdua.utils.AppTheme;
import com.bridenor.islamicdua.utils.AppToast;
import com.bridenor.islamicdua.utils.FBAnalytics;

import java.util.ArrayList;
import java.util.List;

public class DuaSubCatogryActivity extends BaseActivityMain implements AppRatings.Companion.OnAppReviewListener {

    /**
     * Each loader call replaces this list with a new one, and onResume then hands it to a new
     * adapter, so the adapter never sees a list that is still being filled.
     */
    private ArrayList<TopicData> topic_datas_list = new ArrayList<>();
    private ListView lst_dua_sub_catogry;
    private Dua_Sub_Topic_Adapter sub_cat_Adapter;
    /**
     * These stay 0 if the intent has no extras. cat_position picks the row icon: 1 selects the
     * favourite icon, and any other value is used as an index into Constant_Data.dua_topic_img.
     */
    private int Catogry_id, cat_position;
    private String cat_dua_name;
    private TextView txt_no_data, tvHeaderTitle;
    LinearLayout adContainerView;
    private AppCompatImageView img_close;
    private ActionBar mActionBar;
    private ImageView ivBackArrow, ivInfo;
    private EditText edtSearch;
    /**
     * -1 means no position has been saved yet. onPause stores the first visible row here, and
     * onResume scrolls back to it after the adapter is rebuilt.
     */
    private int savedScrollPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dua_sub_catogry);
        // Opens the shared adapter when the process was restarted on this screen.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(this);
            Constant_Data.dbAdapter.open();
        }
        FBAnalytics.onFirebaseEventLog(this, "dua_sub_category_page_visit");
        lst_dua_sub_catogry = findViewById(R.id.lst_dua_sub_catogry);
        txt_no_data = findViewById(R.id.txt_no_data);
        adContainerView = findViewById(R.id.adContainerView);
        ivBackArrow = findViewById(R.id.imgSetting);
        ivInfo = findViewById(R.id.imgPlaceFinder);
        tvHeaderTitle = findViewById(R.id.tvTitle);
        edtSearch = findViewById(R.id.edtSearch);
        img_close = findViewById(R.id.img_close);
 LinearLayout root = findViewById(R.id.llMain);
        // One callback object is registered both as the insets listener and as the insets
        // animation callback, so it receives the keyboard's static insets and its animation on the
        // same root view.
        InsetsWithKeyboardCallback callback = new InsetsWithKeyboardCallback(getWindow());
        ViewCompat.setOnApplyWindowInsetsListener(root, callback);
        ViewCompat.setWindowInsetsAnimationCallback(root, callback);

        // This local variable shadows the field of the same name; onResume fetches the action bar
        // again and hides it after applying the theme colour.
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Catogry_id = extras.getInt("cat_id");
            cat_dua_name = extras.getString("cat_name");
            cat_position = extras.getInt("cat_position");
        }
        // The rating prompt is considered only when checkInterstitialAdTimer returns false.
        if (!AppAdmob.Companion.checkInterstitialAdTimer(this, this)) {
            checkForAppRatings();
        }
        setHeader();
        searchView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the query here means the adapter built further down starts unfiltered, which
        // matches the empty search box.
        edtSearch.setText("");

        try {
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                AppTheme.Companion.setActionbarColor(mActionBar,this);
                mActionBar.hide();
            }
        } catch (Exception e) {
            Log.e("getSupportActionBar ", e.toString());
        }

        // Category id 2 is handled as favourites. Its topic ids come from duas flagged is_favroite
        // = 1, so favourite duas in topics 4 and 9 give "'4','9'", and get_topic_name loads those
        // topics. With no favourites, or if a query fails, the list stays empty and the no-data
        // text is shown.
        if (Catogry_id == 2) {
            String str_topic_ids = is_fav_topic_id(1);
            Log.e("str_topic_ids", "" + str_topic_ids);
            get_topic_name(str_topic_ids);
        } else {
            get_dua_topic(Catogry_id);
        }
        // The banner ad loads only when there is something to list and the Ad_Remove_Count
        // preference is false. The adapter is recreated on every resume because the list it
        // wrapped has just been replaced.
        if (topic_datas_list.size() > 0) {
            if (!SharedPreference.getInstance(this).getBoolean("Ad_Remove_Count", false)) {
                AppAdmob.Companion.loadBannerAds(this, adContainerView, "all");
            }
            lst_dua_sub_catogry.setVisibility(View.VISIBLE);
            txt_no_data.setVisibility(View.GONE);
            sub_cat_Adapter = new Dua_Sub_Topic_Adapter(this, topic_datas_list);
            lst_dua_sub_catogry.setAdapter(sub_cat_Adapter);
            if (savedScrollPosition != -1) {
                lst_dua_sub_catogry.setSelection(savedScrollPosition);
            }
        } else {
            lst_dua_sub_catogry.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        // onPause always runs before the next onResume, so the row saved here is the one onResume
        // restores.
        super.onPause();
        if (lst_dua_sub_catogry != null) {
            savedScrollPosition = lst_dua_sub_catogry.getFirstVisiblePosition();
        }
    }

    /**
     * The back arrow finishes this screen. The info icon is INVISIBLE rather than GONE, so it
     * still takes up its space in the header.
     */
    private void setHeader() {
        tvHeaderTitle.setText(cat_dua_name);
        ivBackArrow.setImageResource(R.drawable.left_arrow);
        ivBackArrow.setColorFilter(getColor(R.color.background_whitecolor));
        ivBackArrow.setOnClickListener(view -> finish());
        ivInfo.setVisibility(View.INVISIBLE);

    }

    /**
     * The trailing icon shows a close mark while there is text and a search mark otherwise. Every
     * text change filters the current adapter and logs a dua_search analytics event. Tapping the
     * icon clears the text, which triggers the watcher again and filters with an empty query,
     * bringing back the full list.
     */
    private void searchView() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    img_close.setImageResource(R.drawable.ic_close_icon);
                } else {
                    img_close.setImageResource(R.drawable.ic_search_icon);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("onQueryTextChange", ":::" + editable);
                FBAnalytics.onFirebaseEventLog(DuaSubCatogryActivity.this, "dua_search");
                if (sub_cat_Adapter != null) {
                    sub_cat_Adapter.getFilter().filter(editable);
                }
            }
        });

        edtSearch.setOnFocusChangeListener((view, hasFocus) -> {
            // Losing focus always switches back to the search icon, even when text is still in the
            // box.
            if (!hasFocus) {
                img_close.setImageResource(R.drawable.ic_search_icon);
            }
        });

        img_close.setOnClickListener(v -> {
            if (!edtSearch.getText().toString().isEmpty()) {
                edtSearch.setText("");
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Enter hides the soft keyboard and is consumed here; every other key goes on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }


    /**
     * topic_ids must already be a comma-separated list of quoted ids, as returned by
     * is_fav_topic_id, because it is pasted directly into the IN clause. Matching topics come back
     * sorted by English name. Any exception is logged, and the list keeps whatever rows were read
     * before the failure.
     */
    private void get_topic_name(String topic_ids) {
        try {
            topic_datas_list = new ArrayList<>();
            TopicData obj;
            String sql_topic = "SELECT * FROM topic WHERE topicID IN (" + topic_ids + ") ORDER BY en_topicName ASC";

            Log.e("sql", sql_topic);
            Cursor cur = Constant_Data.dbAdapter.execQuery(
                    sql_topic, null);
            if (cur != null) {
                Log.e("cursor.getCount()", cur.getCount() + "");
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        obj = new TopicData();
                        obj.setTopic_id(cur.getInt(cur.getColumnIndex("topicID")));
                        obj.setTopic_Name(cur.getString(cur.getColumnIndex("en_topicName")));
                        topic_datas_list.add(obj);
                    }
                }
                cur.close();

            }
        } catch (Exception e) {
            Log.e("record_isExits", "" + e);
        }
    }

    /**
     * Returns the topic ids of every dua whose is_favroite column equals the argument, as a
     * quoted, comma-separated list. Several favourite duas in one topic repeat its id, for example
     * "'3','3','7'", which the IN clause in get_topic_name treats as a single match. The result is
     * an empty string when nothing matches or the query throws.
     */
    public String is_fav_topic_id(int is_favroite) {
        ArrayList<TopicIdDataFav> topic_ids_list = new ArrayList<>();
        TopicIdDataFav topicIdData;
        try {
            String sql_topic_id = "SELECT topic_id from dua WHERE is_favroite='" + is_favroite + "'";
            Cursor cur = Constant_Data.dbAdapter.execQuery(
                    sql_topic_id, null);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        topicIdData = new TopicIdDataFav();
                        topicIdData.setTopic_id(cur.getInt(cur.getColumnIndex("topic_id")));
                        topic_ids_list.add(topicIdData);
                    }

                }
                cur.close();
            }
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
        StringBuilder ids = new StringBuilder();
        // Each id gets an opening quote. A closing quote and comma are added after every id except
        // the last, which gets only a closing quote, so ids 3 and 7 become "'3','7'" with no
        // trailing comma.
        for (int i = 0; i < topic_ids_list.size(); i++) {
            ids.append("'").append(topic_ids_list.get(i).getTopic_id());
            if (i != (topic_ids_list.size() - 1)) {
                ids.append("',");
            } else {
                ids.append("'");
            }
        }
        String str = ids.toString();
        Log.e("str", "" + str);
        return str;
    }

    private void get_dua_topic(int catId) {
        topic_datas_list = new ArrayList<>();
        ArrayList<TopicData> topic_id_list = new ArrayList<>();
        TopicData obj;
        // The all-dua category lists every topic directly, without going through topicCategory.
        if (catId == Constant_Data.All_Dua_Id) {
            try {

                String sql_topic = "SELECT * FROM topic ORDER BY en_topicName ASC";
                Log.e("sql", sql_topic);
                Cursor cur = Constant_Data.dbAdapter.execQuery(
                        sql_topic, null);
                if (cur != null) {
                    Log.e("cursor.getCount()", cur.getCount() + "");
                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            obj = new TopicData();
                            obj.setTopic_id(cur.getInt(cur.getColumnIndex("topicID")));
                            obj.setTopic_Name(cur.getString(cur.getColumnIndex("en_topicName")));
                            topic_datas_list.add(obj);

                        }

                    }
                    cur.close();

                }

            } catch (Exception e) {
                Log.e("record_isExits", "" + e);
            }
        } else {
            try {
                // Other categories take two queries: topicCategory maps the category to its topic
                // ids, and a second query loads those topics' names. Both results are tagged with
                // catId.
                String sql_topic = "SELECT * FROM topicCategory WHERE categoryID=" + catId;

                Log.e("sql", sql_topic);
                Cursor cur = Constant_Data.dbAdapter.execQuery(
                        sql_topic, null);
                if (cur != null) {
                    Log.e("cursor.getCount()", cur.getCount() + "");
                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            obj = new TopicData();
                            obj.setTopic_id(cur.getInt(cur.getColumnIndex("topicID")));
                            obj.setCat_id(catId);
                            topic_id_list.add(obj);

                        }
                    }
                    cur.close();
                }
            } catch (Exception e) {
                Log.e("record_isExits", "" + e);
            }
            // This builds the same quoted list as is_fav_topic_id. When the category has no topics
            // the string is empty and no topics are listed.
            StringBuilder ids = new StringBuilder();

            for (int i = 0; i < topic_id_list.size(); i++) {
                ids.append("'").append(topic_id_list.get(i).getTopic_id());
                if (i != (topic_id_list.size() - 1)) {
                    ids.append("',");
                } else {
                    ids.append("'");
                }
            }
            String str = ids.toString();
            Log.e("str", "" + str);
            try {
                // The list is reset again so that only rows from the name query end up in it.
                topic_datas_list = new ArrayList<>();
                String sql_topic = "SELECT * FROM topic WHERE topicID IN (" + str + ") ORDER BY en_topicName ASC";

                Log.e("sql", sql_topic);
                Cursor cur = Constant_Data.dbAdapter.execQuery(
                        sql_topic, null);
                if (cur != null) {
                    Log.e("cursor.getCount()", cur.getCount() + "");
                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            obj = new TopicData();
                            obj.setCat_id(catId);
                            obj.setTopic_id(cur.getInt(cur.getColumnIndex("topicID")));
                            obj.setTopic_Name(cur.getString(cur.getColumnIndex("en_topicName")));
                            topic_datas_list.add(obj);
                        }

                    }
                    cur.close();

                }
            } catch (Exception e) {
                Log.e("record_isExits", "" + e);
            }
        }
        Log.e("topic_datas_list", topic_datas_list.size() + "");

    }

    /**
     * When the ratings counter is 0, the review dialog is shown and Rate_My_App is set to 1, and
     * the method returns true; otherwise nothing happens and it returns false.
     */
    private boolean checkForAppRatings() {
        if (AppRatings.Companion.checkRatingsCounter(this) == 0) {
            AppRatings.Companion.showRatingsDialog(this, this);
            SharedPreference.getInstance(this).putInt("Rate_My_App", 1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReviewRequestFailed(String errorMessage) {
        // A failed review request and a cancelled one both show the same "try again later" toast.
        AppToast.sBottom(this, getString(R.string.str_something_went_wrong_please_try_again_later));
    }

    @Override
    public void onReviewRequestCancel() {
        AppToast.sBottom(this, getString(R.string.str_something_went_wrong_please_try_again_later));
    }

    @Override
    public void onReviewRequestSuccess() {

    }

    @Override
    public void onReviewRequestCompleted() {
        // A completed review sets Rate_My_App to -1, which differs from the 1 stored when the
        // dialog was shown.
        SharedPreference.getInstance(this).putInt("Rate_My_App", -1);
    }

    /**
     * The adapter's rows are identified only by their position: getItem returns null and getItemId
     * returns 0, and clicks read the position stored in the row's tag.
     */
    public class Dua_Sub_Topic_Adapter extends BaseAdapter implements Filterable {
        private final LayoutInflater layoutInflater;
        private ArrayList<TopicData> category_datas_list_adpt;
        private final ArrayList<TopicData> mStringFilterList;
        private ValueFilter valueFilter;

        public Dua_Sub_Topic_Adapter(DuaSubCatogryActivity duaSubCatogryActivity, ArrayList<TopicData> category_datas_list_adpt) {
            layoutInflater = (LayoutInflater) DuaSubCatogryActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.category_datas_list_adpt = category_datas_list_adpt;
            // mStringFilterList keeps the full, unfiltered list (the same object as the one passed
            // in). Filtering always reads from it, while category_datas_list_adpt is replaced with
            // each set of results.
            this.mStringFilterList = this.category_datas_list_adpt;
        }

        public int getCount() {
            return category_datas_list_adpt.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and the recycled convertView is ignored, so a
            // holder is never reused.
            ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.row_sub_cat, null);
            holder.txt_sub_cat = convertView.findViewById(R.id.txt_sub_cat);
            holder.img_dua_img = convertView.findViewById(R.id.img_dua_img);
            convertView.setTag(holder);

            holder.txt_sub_cat.setText(category_datas_list_adpt.get(position).getTopic_Name());

            // The favourite icon is used when cat_position is 1; otherwise the icon comes from the
            // dua_topic_img array at cat_position. Both icons are tinted white.
            if (cat_position == 1) {
                holder.img_dua_img.setImageResource(R.drawable.fev_dua_fill);
                holder.img_dua_img.setColorFilter(ContextCompat.getColor(DuaSubCatogryActivity.this, R.color.white));

            } else {
                holder.img_dua_img.setImageResource(Constant_Data.dua_topic_img[cat_position]);
                holder.img_dua_img.setColorFilter(ContextCompat.getColor(DuaSubCatogryActivity.this, R.color.white));
            }
            // The row position replaces the holder as tag and is read back on click
            convertView.setTag(position);
            convertView.setOnClickListener(v -> {
                // pos indexes the list currently on display, which may be filtered, so a tap opens
                // the topic shown in that row.
                final int pos = (int) v.getTag();
                int Topic_Id = category_datas_list_adpt.get(pos).getTopic_id();
                String str_name = category_datas_list_adpt.get(pos).getTopic_Name();

                // DuaDetailsActivity receives the topic_id and topic_name extras.
                Intent i1 = new Intent(getApplicationContext(), DuaDetailsActivity.class);
                Bundle dua_list_bundle = new Bundle();
                dua_list_bundle.putInt("topic_id", Topic_Id);
                dua_list_bundle.putString("topic_name", str_name);
                i1.putExtras(dua_list_bundle);
                startActivity(i1);

            });

            return convertView;
        }


        public class ViewHolder {
            TextView txt_sub_cat;
            ImageView img_dua_img;
        }

        @Override
        public Filter getFilter() {
            // The filter is created once, on the first call, and then reused.
            if (valueFilter == null) {
                valueFilter = new ValueFilter();
            }
            return valueFilter;
        }

        private class ValueFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                try {
                    if (constraint != null && constraint.length() > 0) {
                        List<TopicData> filterList = new ArrayList<>();
                        for (int i = 0; i < mStringFilterList.size(); i++) {
                            try {
                                if ((mStringFilterList.get(i).getTopic_Name().toLowerCase())
                                        .contains(constraint.toString().toLowerCase())) {

                                    filterList.add(mStringFilterList.get(i));
                                }
                            } catch (Exception e) {
                                AppLog.e("getTopic_Name " + e);
                            }
                        }
                        results.count = filterList.size();
                        results.values = filterList;
                    } else {
                        results.count = mStringFilterList.size();
                        results.values = mStringFilterList;
                    }
                } catch (Exception e) {
                    AppLog.e("performFiltering " + e);
                }


                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filter framework calls this on the main thread after performFiltering. The
                // displayed list is swapped for the results and the ListView is redrawn from them.
                category_datas_list_adpt = (ArrayList<TopicData>) results.values;
                notifyDataSetChanged();
            }

        }
    }
}
