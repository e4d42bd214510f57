/*
 * Shows a bottom sheet that lists country codes grouped under headings. When the view is bound, it
 * reads the CountryCode.json asset in full and parses it with Gson into CountryGroup objects. It
 * then flattens the groups into one list of HomeListItem headers and CountryItem rows and submits
 * that list to the adapter. The sheet height is the real screen height minus a fixed 50dp margin.
 */
package com.torreno.cleaner.login

import app.recycler.models.ItemAdapter
import android.content.Context.WINDOW_SERVICE
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding2.RecyclerDataBinding
import app.callbacks.ItemDelegate
import com.factory.framework.ui.BaseBottomSheetFragment
import com.google.gson.reflect.TypeToken
import com.torreno.cleaner.R
import com.torreno.cleaner.bean.CountryGroup
import app.cleaner.media.CountryItem
import app.yearcard.ui.HomeListItem
import app.json.GsonHolder
import app.login.LoginFragmentCallback
import stats.ResultUtils
import app.util2.AppUtils
import java.io.ByteArrayOutputStream
import java.lang.reflect.Method

class CountryCodeFragment : BaseBottomSheetFragment<RecyclerDataBinding>() {

    /**
     * Holds the mixed list built in onViewBound, so it mixes header items and country rows rather
     * than a single item type.
     */
    val adapter = ItemAdapter()
    var callback: LoginFragmentCallback? = null

    override fun getSheetHeight(): Int {
        val wm = ResultUtils.appContext.getSystemService(WINDOW_SERVICE) as WindowManager
        var screenHeight = 0
        val display: Display = wm.getDefaultDisplay()
        val realMetrics: DisplayMetrics = DisplayMetrics()
        // Real screen height through reflection; falls back to the display metrics below.
        try {
            val c: Class<*> = Class.forName("android.view.Display")
            val method: Method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, realMetrics)
            screenHeight = realMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A zero height means the reflective call threw or gave nothing, so the ordinary display
        // metrics are used instead.
        if(screenHeight <= 0) screenHeight = AppUtils.getDisplayMetrics2().heightPixels
        // Worked example: with a real height of 2400 px and dpToPx(50f) returning 150, the sheet
        // is 2250 px tall.
        return screenHeight - AppUtils.dpToPx(50f)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_country_code
    }

    override fun onViewBound() {
        adapter.setItemDelegate(ItemDelegate(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        val inputStream = ResultUtils.appContext.assets.open("CountryCode.json")
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        var bytesRead: Int
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
        }
        inputStream.close()
        // The bytes are decoded only after the whole stream is collected, so a multi-byte UTF-8
        // character split across two 4096-byte reads still decodes correctly.
        val json = outputStream.toByteArray().toString(Charsets.UTF_8)
        // The anonymous subclass keeps the generic ArrayList<CountryGroup> type at runtime so that
        // Gson can build typed elements.
        val type = object : TypeToken<ArrayList<CountryGroup>>() {

        }.type
        val list = GsonHolder.gson.fromJson(json,type) as List<CountryGroup>
        val items = mutableListOf<Any>()
        // A group with a non-empty name adds a header followed by its countries, and a group with
        // a null or empty name adds only its countries; for example, groups ("A", [x, y]) and ("",
        // [z]) become [header A, x, y, z].
        for(item in list){
            if(item.name?.isNotEmpty() == true){
                items.add(HomeListItem(item.name))
            }
            for(cc in item.list){
                items.add(CountryItem(cc))
            }
        }
        ItemAdapter.submitItems(adapter,items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
    }
}
