/*
 * Shows every dua filed under one topic, whose id and name arrive as intent extras, in a list
 * where each row can be shared as text or starred as a favourite. onCreate makes sure the shared
 * database adapter is open, reads the extras, fills Dua_data_list through get_dua_id and only then
 * binds the inner adapter, which reads that outer field directly rather than its constructor
 * argument. Each row asks is_fav for its starred state, and star clicks write to the dua table
 * through the two static update helpers. The single is_fev flag is shared by all rows, so star
 * clicks on different rows affect one another.
 */
package com.bridenor.islamicdua.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bridenor.islamicdua.Data.DuaIdRemarksData;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.BaseActivityMain;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.InsetsWithKeyboardCallback;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.customComponant.TextView_Quran;
import com.bridenor.islamicdua.utils.AppAdmob;
import com.bridenor.islamicdua.utils.AppLog;
import com.bridenor.islamicdua.utils.AppTextUtils;
import com.bridenor.islamicdua.utils.AppTheme;
import com.bridenor.islamicdua.utils.FBAnalytics;
import com.bridenor.islamicdua.utils.SafeClickListener;

import java.util.ArrayList;

public class DuaDetailsActivity extends BaseActivityMain {
    private ActionBar mActionBar;
    private SharedPreference sharedPreference;
    private String str_deviceId_md5;
    private ListView dua_list;
    /**
     * Set from the "topic_id" extra; it stays 0 when there are no extras, and get_dua_id then
     * queries for topic 0. It is also written into the dua row when a favourite is added.
     */
    private int dua_topic_id;
    private String topic_name;
    /**
     * One flag for the whole screen, not one per row: a click that adds a favourite sets it, and
     * the next star click on any row takes the else branch, unmarks that row and clears it.
     */
    private boolean is_fev = false;
    /**
     * get_dua_id swaps in a new list, and the adapter reads this field on every call, so rows must
     * be loaded before setAdapter triggers the first getCount.
     */
    private ArrayList<DuaIdRemarksData> Dua_data_list = new ArrayList<>();
    private ImageView ivBackArrow, ivInfo;
    private TextView tvHeaderTitle;
    private LinearLayout adContainerView;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dua_detail_activity);
        // Opens the shared adapter when the process was restarted on this screen.
        if (Constant_Data.dbAdapter == null) {
            Constant_Data.dbAdapter = new DBAdapter(this);
            Constant_Data.dbAdapter.open();
        }
        FBAnalytics.onFirebaseEventLog(this, "dua_details_page_visit");
        dua_list = (ListView) findViewById(R.id.dua_list);
        ivBackArrow = (ImageView) findViewById(R.id.imgSetting);
        ivInfo = (ImageView) findViewById(R.id.imgPlaceFinder);
        tvHeaderTitle = (TextView) findViewById(R.id.tvTitle);


        LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
        InsetsWithKeyboardCallback insetsCallback = new InsetsWithKeyboardCallback(getWindow());

        ViewCompat.setOnApplyWindowInsetsListener(llMain, insetsCallback);
        ViewCompat.setWindowInsetsAnimationCallback(llMain, insetsCallback);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Without extras, topic_name stays null, so setHeader shows no title and shared text
        // starts with "null".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dua_topic_id = bundle.getInt("topic_id");
            topic_name = bundle.getString("topic_name");
            Log.e("DuaDetailsActivity", "dua_topic_id => " + dua_topic_id);
        }
        // Failures while reading preferences or loading the banner are only logged, so the list
        // still loads.
        try {
            sharedPreference = SharedPreference.getInstance(this);
            str_deviceId_md5 = sharedPreference.getString("device_ID_MD5");
            loadAdaptivBannerAd();
        } catch (Exception e) {
            AppLog.e("DuaDetailsActivityException => " + e);
        }

        // Runs synchronously on the main thread; both queries complete before the list is bound.
        get_dua_id(dua_topic_id);

        dua__Adapter dua__adapter = new dua__Adapter(this, Dua_data_list);
        dua_list.setAdapter(dua__adapter);

        com.bridenor.islamicdua.utils.AppAdmob.Companion.checkInterstitialAdTimer(this, this);
        setHeader();

    }

    /**
     * The theme colour is applied on every resume and the bar is hidden again, keeping the custom
     * header from onCreate as the only visible title.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                AppTheme.Companion.setActionbarColor(mActionBar, this);
                mActionBar.hide();
            }
        } catch (Exception e) {
            Log.e("DuaDetailsActivity" + "getSupportActionBar =>", e.toString());
        }
    }

    /**
     * Uses the custom header views in place of the action bar. The back arrow simply finishes the
     * activity, and INVISIBLE hides the info icon while keeping its space in the layout.
     */
    private void setHeader() {
        tvHeaderTitle.setText(topic_name);
        ivBackArrow.setImageResource(R.drawable.left_arrow);
        ivBackArrow.setColorFilter(getColor(R.color.background_whitecolor));
        ivBackArrow.setOnClickListener(v -> finish());
        ivInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads in two steps. First it reads the dua ids and remarks for the topic from duaTopic, then
     * it reads the matching rows from dua and copies each remark across by id. The final list is
     * ordered by duaID, so the en_remarks ordering of the first query only decides which remark
     * wins for a repeated id.
     */
    private void get_dua_id(int dua_topic_id) {
        Dua_data_list = new ArrayList<>();
        ArrayList<DuaIdRemarksData> dua_id_EnRemarks = new ArrayList<>();
        try {
            // The topic id is compared as a quoted literal; the same quoting style is used by
            // is_fav.
            String sql = "SELECT * FROM duaTopic WHERE topicID='" + dua_topic_id + "' ORDER BY en_remarks ASC";
            Log.e("DuaDetailsActivity", "sql => " + sql);
            Cursor cursor = Constant_Data.dbAdapter.execQuery(sql, null);
            if (cursor != null) {
                Log.e("DuaDetailsActivity", "cursor.getCount()" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        DuaIdRemarksData duaIdRemarksData = new DuaIdRemarksData();
                        duaIdRemarksData.setDua_id(cursor.getInt(cursor.getColumnIndex("duaID")));
                        duaIdRemarksData.setEn_remarks(cursor.getString(cursor.getColumnIndex("en_remarks")));
                        dua_id_EnRemarks.add(duaIdRemarksData);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("DuaDetailsActivity", "record_isExits" + e);
        }
        // Builds the IN list from the ids collected above. For ids 4, 7 and 9 the loop appends
        // '4', then '7', then '9 followed by a closing quote, giving '4','7','9'. No ids gives an
        // empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dua_id_EnRemarks.size(); i++) {
            builder.append("'");
            builder.append(dua_id_EnRemarks.get(i).getDua_id());
            if (i != dua_id_EnRemarks.size() - 1) {
                builder.append("',");
            } else builder.append("'");
        }
        String str = builder.toString();
        Log.e("DuaDetailsActivity", "str => " + str);
        // Any exception here is logged and leaves Dua_data_list with whatever rows were added
        // before it was thrown.
        try {
            String sql1 = "SELECT * FROM dua WHERE duaID IN (" + str + ") ORDER BY duaID ASC";
            Log.e("DuaDetailsActivity", "sql => " + sql1);
            Cursor cursor = Constant_Data.dbAdapter.execQuery(sql1, null);
            if (cursor != null) {
                Log.e("DuaDetailsActivity", "cursor.getCount()" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        DuaIdRemarksData duaIdRemarksData = new DuaIdRemarksData();
                        duaIdRemarksData.setDua_id(cursor.getInt(cursor.getColumnIndex("duaID")));
                        duaIdRemarksData.setDua(cursor.getString(cursor.getColumnIndex("dua")));
                        duaIdRemarksData.setTransliteration(cursor.getString(cursor.getColumnIndex("transliteration")));
                        duaIdRemarksData.setEn_meaning(cursor.getString(cursor.getColumnIndex("en_meaning")));
                        duaIdRemarksData.setEn_reference(cursor.getString(cursor.getColumnIndex("en_reference")));
                        Dua_data_list.add(duaIdRemarksData);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("DuaDetailsActivity ", "record_isExits => " + e);
        }

        // Merges remarks by matching ids, in time proportional to rows times remarks. The inner
        // loop does not stop at the first match, so if duaTopic lists the same duaID twice, the
        // last match in en_remarks order is kept.
        for (int i = 0; i < Dua_data_list.size(); i++) {
            for (int j = 0; j < dua_id_EnRemarks.size(); j++) {
                if (Dua_data_list.get(i).getDua_id() == dua_id_EnRemarks.get(j).getDua_id()) {
                    Dua_data_list.get(i).setEn_remarks(dua_id_EnRemarks.get(j).getEn_remarks());
                }
            }
        }
        Log.e("DuaDetailsActivity ", "Dua_data_list => " + Dua_data_list.size());
    }

    /**
     * Clears only the favourite flag. The en_remarks and topic_id written when the dua was starred
     * remain in the row.
     */
    private static void fev_Update_Data(int dua_id) {
        ContentValues values = new ContentValues();
        try {
            values.put("is_favroite", 0);
            String whereClause = "duaID=?";
            String[] whereArgs = {String.valueOf(dua_id)};
            Constant_Data.dbAdapter.updateTableData("dua", values, whereClause, whereArgs);
        } catch (Exception e) {
            Log.e("DuaDetailsActivityException => ", "" + e);
        }
    }

    /**
     * Marks the dua as a favourite and stores on the same dua row the combined remark text and the
     * topic it was starred from. Failures are only logged, so the star colour can change even when
     * the write failed.
     */
    private static void Dua_fev_Update_DAta(String en_remarks, int topic_id, int dua_id) {
        ContentValues values = new ContentValues();
        try {
            values.put("en_remarks", en_remarks);
            values.put("topic_id", topic_id);
            values.put("is_favroite", 1);
            String whereClause = "duaID=?";
            String[] whereArgs = {String.valueOf(dua_id)};
            Constant_Data.dbAdapter.updateTableData("dua", values, whereClause, whereArgs);

        } catch (Exception e) {
            Log.e("DuaDetailsActivityException => ", "" + e);

        }
    }

    /**
     * Items are reached only by position through the outer Dua_data_list. getItem and getItemId
     * return fixed values, so nothing here should rely on them.
     */
    public class dua__Adapter extends BaseAdapter {
        private final LayoutInflater layoutInflater;

        public dua__Adapter(DuaDetailsActivity duaDetailsActivity, ArrayList<DuaIdRemarksData> dua_data_list) {
            layoutInflater = (LayoutInflater) DuaDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return Dua_data_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView. Each bind therefore runs
            // a new is_fav query and attaches new listeners; the holder set as tag is not read
            // back.
            ViewHolder holder = new ViewHolder();
            View view = layoutInflater.inflate(R.layout.row_dua_list_activity, null);
            holder.txt_arbi_text = (TextView_Quran) view.findViewById(R.id.txt_arbi_text);
            holder.txt_translation = (TextView) view.findViewById(R.id.txt_translation_text);
            holder.txt_meaning_text = (TextView) view.findViewById(R.id.txt_meaning_text);
            holder.txt_remarks_refrence_txt = (TextView) view.findViewById(R.id.txt_remarks_refrence_txt);

            holder.img_favorite = (ImageView) view.findViewById(R.id.img_favorite);
            holder.img_share = (ImageView) view.findViewById(R.id.img_share);

            view.setTag(holder);
            holder.txt_arbi_text.setText(Dua_data_list.get(position).getDua());
            holder.txt_translation.setText(Dua_data_list.get(position).getTransliteration());
            holder.txt_meaning_text.setText(Dua_data_list.get(position).getEn_meaning());

            // Only the first row shows the star; on every other row it is GONE, so only that dua
            // can be starred from this screen.
            if (position == 0) {
                holder.img_favorite.setVisibility(View.VISIBLE);
            } else {
                holder.img_favorite.setVisibility(View.GONE);
            }
            int Dua_id = Dua_data_list.get(position).getDua_id();
            // is_fav gives 1 when starred, 0 when not, and -1 when the row is missing or the query
            // fails. Anything other than 1 draws the grey star.
            int is_feavorites = is_fav(Dua_id);
            AppLog.e("DuaDetailsActivity" + "is_feavorites =>" + is_feavorites + " Dua_id " + Dua_id);
            if (is_feavorites == 1) {
                int color = AppTheme.Companion.getColorFromTheme(DuaDetailsActivity.this);
                holder.img_favorite.setImageResource(R.drawable.fev_dua_fill);
                holder.img_favorite.setColorFilter(color);
            } else {

                holder.img_favorite.setImageResource(R.drawable.fev_dua_fill);
                holder.img_favorite.setColorFilter(ContextCompat.getColor(DuaDetailsActivity.this, R.color.grey));

            }
            // set refrence and remaks
            if (AppTextUtils.isNotNullOrEmptyText(Dua_data_list.get(position).getEn_remarks())) {
                holder.txt_remarks_refrence_txt.setText(Dua_data_list.get(position).getEn_remarks() + "\n\n" + Dua_data_list.get(position).getEn_reference());
            } else {
                holder.txt_remarks_refrence_txt.setText(Dua_data_list.get(position).getEn_reference());
            }


            // The row position is kept as a string tag and parsed back in the click handlers to
            // find the dua clicked.
            holder.img_share.setTag("" + position);
            holder.img_favorite.setTag("" + position);

            holder.img_share.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString());
                    FBAnalytics.onFirebaseEventLog(DuaDetailsActivity.this, "dua_share");

                    String str_ara = Dua_data_list.get(pos).getDua();
                    String str_translation = Dua_data_list.get(pos).getTransliteration();
                    String str_refrence = Dua_data_list.get(pos).getEn_meaning();
                    String str_remakes = Dua_data_list.get(pos).getEn_remarks();
                    String str_refrence_body = Dua_data_list.get(pos).getEn_reference();

                    // Builds an HTML body of topic name, Arabic text, transliteration, meaning,
                    // remarks and reference. lets_share flattens it to plain text, so the tags
                    // only shape line breaks and spacing.
                    String str_share_data = topic_name + "<p><p>" + str_ara + "</p></p>" + "<p><b>" +
                            getString(R.string.str_dua_transliteration) + ":" + "</b>" + str_translation + "</p>" + "<p><b>" +
                            getString(R.string.str_dua_meaning) + ":" + "</b>" + str_refrence + "<p>" + "<b>" +
                            getString(R.string.str_dua_remarks_reference) + ":" + "</b>" + "<p/>" + str_remakes + "<p>" + str_refrence_body + "</p>";
                    Log.e("DuaDetailsActivity", "str_share_data => " + str_share_data);
                    lets_share(str_share_data);
                }
            });

            holder.img_favorite.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    FBAnalytics.onFirebaseEventLog(DuaDetailsActivity.this, "dua_favourite");
                    int pos = Integer.parseInt(v.getTag().toString());
                    int Dua_id = Dua_data_list.get(pos).getDua_id();
                    // Remarks and reference are joined with no separator; for remarks "A" and
                    // reference "B" the stored text is "AB", and empty remarks give the reference
                    // alone.
                    String Dua_remark = (AppTextUtils.isNotNullOrEmptyText(Dua_data_list.get(pos).getEn_remarks()) ? Dua_data_list.get(pos).getEn_remarks() : "") + Dua_data_list.get(pos).getEn_reference();
                    Log.e("DuaDetailsActivity", "fav => " + Dua_id + ":" + is_fav(Dua_id));
                    // With the flag clear, a stored 0 adds the favourite and sets the flag, while
                    // a stored 1 or -1 unmarks the row. With the flag set, the click always
                    // unmarks the row and clears the flag.
                    if (!is_fev) {
                        if (is_fav(Dua_id) == 0) {
                            is_fev = true;

                            Dua_fev_Update_DAta(Dua_remark, dua_topic_id, Dua_id);
                            int color = AppTheme.Companion.getColorFromTheme(DuaDetailsActivity.this);
                            holder.img_favorite.setImageResource(R.drawable.fev_dua_fill);
                            holder.img_favorite.setColorFilter(color);
                        } else {
                            fev_Update_Data(Dua_id);
                            holder.img_favorite.setImageResource(R.drawable.fev_dua_fill);
                            holder.img_favorite.setColorFilter(ContextCompat.getColor(DuaDetailsActivity.this, R.color.grey));
                        }
                    } else {
                        fev_Update_Data(Dua_id);
                        holder.img_favorite.setImageResource(R.drawable.fev_dua_fill);
                        holder.img_favorite.setColorFilter(ContextCompat.getColor(DuaDetailsActivity.this, R.color.grey));
                        is_fev = false;
                    }
                }
            });

            return view;
        }

        public class ViewHolder {
            ImageView img_share;
            TextView txt_meaning_text, txt_remarks_refrence_txt, txt_translation;
            ImageView img_favorite;
            TextView_Quran txt_arbi_text;
        }

    }

    /**
     * Reads the stored flag for one dua. If several rows matched, the last one read wins; with no
     * row or an exception it returns -1.
     */
    public int is_fav(int dua_id) {
        int is_fav = -1;
        try {
            String sql = "SELECT is_favroite from dua WHERE duaID='" + dua_id + "'";
            Log.e("DuaDetailsActivity", "is_fav sql => " + sql);
            Cursor cursor = Constant_Data.dbAdapter.execQuery(sql, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        is_fav = cursor.getInt(cursor.getColumnIndex("is_favroite"));
                        Log.e("DuaDetailsActivity", "is_fav  => " + is_fav);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("DuaDetailsActivity ", "is_fav Exception => " + e);
        }
        Log.e("DuaDetailsActivity", "is_fav return  => " + is_fav);
        return is_fav;
    }

    /**
     * Html.fromHtml turns the body into styled text and String.valueOf drops the styling, leaving
     * plain text for the text/plain send intent. If no app can handle the chooser, the exception
     * is swallowed and nothing happens.
     */
    private void lets_share(String share_body) {
        String share_sub = String.valueOf(Html.fromHtml(share_body));
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, "");
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, share_sub);
        try {
            startActivity(Intent.createChooser(sharingIntent, "Send Message..."));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Looks up the banner container here rather than in onCreate, and hands it to AppAdmob
     * together with this activity.
     */
    private void loadAdaptivBannerAd() {
        adContainerView = findViewById(R.id.adContainerView);
        AppAdmob.Companion.loadBannerAds(this, adContainerView, "all");
    }

}
