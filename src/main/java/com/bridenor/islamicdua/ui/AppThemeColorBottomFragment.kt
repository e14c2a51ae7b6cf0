/*
 * Shows a bottom sheet where the user picks the app's theme color from a five-column grid. The
 * sheet reads the saved theme index in onCreate, builds one ThemeColor per entry of the color_list
 * array, and marks the saved index as checked. Tapping a cell updates the shared selectedTheme and
 * recolors the header. The select button saves that index, applies the theme and restarts
 * MainActivity on a cleared task.
 */
package com.bridenor.islamicdua.ui

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridenor.islamicdua.Data.ThemeColor
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.databinding.BsdChangeAppColorBinding
import com.bridenor.islamicdua.ui.main.MainActivity
import com.bridenor.islamicdua.utils.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AppThemeColorBottomFragment : BottomSheetDialogFragment() {

    private var sharedPreference: SharedPreference? = null
    private val colorDataList = ArrayList<ThemeColor>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, or the custom bottom
        // sheet theme is not applied.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        // Loads the saved index before onCreateView, which uses selectedTheme to mark the checked
        // cell and tint the header.
        getSharePrefIntent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = BsdChangeAppColorBinding.inflate(layoutInflater)
        sharedPreference = SharedPreference.getInstance(activity)

        // Once shown, the sheet opens fully expanded, and its peek height is set to the whole
        // screen height, so it never rests half-open.
        dialog!!.setOnShowListener {
            val d = it as BottomSheetDialog
            d.behavior.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = Resources.getSystem().displayMetrics.heightPixels
            }
        }

        // Only the number of titles is used here, so Constant_Data.themeColorList must have at
        // least that many entries. For example, 10 titles read indices 0 to 9.
        val themeColorTitle = resources.getStringArray(R.array.color_list)
        for (i in themeColorTitle.indices) {
            val themeColor = ThemeColor()
            themeColor.isChecked = false
            // Only the entry whose index equals the saved theme starts checked; every other entry
            // stays false.
            if (selectedTheme != null) {
                if (selectedTheme == i) {
                    themeColor.isChecked = true
                }
            }
            themeColor.selectedColor = Constant_Data.themeColorList[i]
            colorDataList.add(themeColor)
        }

        val appThemeColorListAdapter =
            AppThemeColorListAdapter(activity as AppCompatActivity, colorDataList)

        viewBinding?.rvThemeColor?.layoutManager =
            GridLayoutManager(activity, 5)
        viewBinding?.rvThemeColor?.adapter = appThemeColorListAdapter

        // Tints the title and button to the saved color when the sheet opens, before the user taps
        // anything.
        setHeaderApplyColor(selectedTheme!!)

        // The order matters: the index is saved first, then the theme is applied, then a new
        // MainActivity replaces the whole task. Finishing the current activity keeps the
        // old-themed screen from staying in the back stack.
        viewBinding?.btnSelect?.setOnClickListener {
            sharedPreference!!.putInt("APP_THEME", selectedTheme)
            val activityStr = activity as AppCompatActivity
            AppTheme.changeAppTheme(activityStr)
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            (activity as AppCompatActivity).startActivity(intent)
            // finish the current activity
            (activity as AppCompatActivity).finish()
            dialog!!.dismiss()
        }
        return viewBinding?.root
    }

    /**
     * The binding lives in the companion, so it is cleared here to release the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    private fun getSharePrefIntent() {
        selectedTheme =
            SharedPreference.getInstance(activity)
                .getInt("APP_THEME", Constant_Data.ThemeColorDefaultPosition)
    }

    /**
     * selectedPos indexes Constant_Data.themeColorList, which holds color resource ids. The same
     * color tints both the title text and the button background.
     */
    fun setHeaderApplyColor(selectedPos: Int) {
        viewBinding?.tvTitle?.setTextColor(
            requireActivity().resources.getColor(
                Constant_Data.themeColorList[selectedPos]
            )
        )
        viewBinding?.btnSelect?.background?.setTint(
            requireActivity().resources.getColor(
                Constant_Data.themeColorList[selectedPos]
            )
        )
    }

    inner class AppThemeColorListAdapter(
        private val activity: AppCompatActivity,
        private val colorArrayList: ArrayList<ThemeColor>
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.row_color_list,
                    parent, false
                )
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return colorArrayList.size
        }

        /**
         * Every row uses the one row_color_list layout, so a single view type is enough.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val userViewHolder = holder as MyViewHolder
            try {
                // selectedColor is a color resource id, which is resolved to a color here and used
                // to tint the swatch.
                userViewHolder.ivColorBackground.setColorFilter(activity.getColor(colorArrayList[position].selectedColor))

                if (colorArrayList[position].isChecked) {
                    userViewHolder.ivColorSelected.visibility = View.VISIBLE
                } else {
                    userViewHolder.ivColorSelected.visibility = View.INVISIBLE
                }

                // The position is kept in the tag, so the click handler reads the row it was bound
                // to.
                userViewHolder.clMain.tag = position
                // For example, tapping cell 3 while cell 0 is checked clears every flag, checks
                // cell 3, sets selectedTheme to 3, tints the header with themeColorList[3], then
                // redraws the grid so only cell 3 shows the mark.
                userViewHolder.clMain.setOnClickListener { view ->
                    val selectedPos = (view.tag).toString().toInt()
                    // make all select to false before selecting one position
                    for (i in 0 until colorArrayList.size) {
                        colorArrayList[i].isChecked = false
                    }
                    colorArrayList[selectedPos].isChecked = true
                    selectedTheme = selectedPos
                    setHeaderApplyColor(selectedTheme!!)
                    // A full refresh is needed because the previously checked cell may be anywhere
                    // in the list.
                    notifyDataSetChanged()
                }
            } catch (e: Exception) {
                // A failure while binding one row is logged with its position, and the other rows
                // still bind.
                Log.e("onBindViewHolder position$position", " $e")
            }
        }

        /**
         * Looks up the three views once per holder, so binding does not search the layout each
         * time.
         */
        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var clMain: ConstraintLayout = itemView.findViewById(R.id.clMain)
            var ivColorBackground: ImageView = itemView.findViewById(R.id.ivColorBackground)
            var ivColorSelected: ImageView = itemView.findViewById(R.id.ivColorSelected)
        }
    }

    companion object {
        /**
         * Both fields live in the companion, so they are shared by every instance of this sheet.
         * viewBinding is cleared when the view is destroyed; selectedTheme keeps its value after
         * the sheet closes, until the next onCreate reloads the theme.
         */
        private var viewBinding: BsdChangeAppColorBinding? = null
        private var selectedTheme: Int? = Constant_Data.ThemeColorDefaultPosition

        const val TAG = "AppThemeColorBottomFragment"
    }
}
