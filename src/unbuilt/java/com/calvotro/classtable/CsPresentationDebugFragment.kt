/*
 * Debug screen for presentation and ad start events: it shows the package name and a debug switch,
 * offers buttons that fire start events, load or clear test ad JSON and clear stored start info
 * and history, and lets the cloud page, user and sync base URLs be edited and saved. Most buttons
 * call ClassTableAnalytics and then renderPresentationInfo, which rebuilds a styled text dump of
 * the app start info and every presentation item from ClassTableConfig. rootView is set in
 * onCreateView and read by the render method and the URL buttons, so neither may run before the
 * view exists.
 */
package com.calvotro.classtable

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.l
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.google.gson.Gson
import org.json.JSONObject

class CsPresentationDebugFragment : l() {
    
    /**
     * Holds the layout inflated in onCreateView; being lateinit, any read before that call throws.
     */
    lateinit var rootView: View
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("ARG_PARAM_AD_JSON")
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_c_s_presentaiton_debug, container, false)
        rootView = view
        view.findViewById<TextView>(R.id.text_package_name).also { packageName->
            packageName.text = packageName.context.packageName
        }
        val swIsDebug = view.findViewById<Switch>(R.id.switch_is_debug)
        swIsDebug.also { switch ->
            switch.isChecked = ClassTableConfig.appIsDebugCallback.invoke(null)
            switch.setOnCheckedChangeListener { _, isChecked ->
                ClassTableConfig.appSetDebugCallback!!.invoke(isChecked)
            }
        }
        val tvTriggerLaunch = view.findViewById<TextView>(R.id.trigger_launch).also { tv ->
            tv.setOnClickListener {
                // Each of the three trigger buttons fires triggerStartEvtMayBeWithAd with its own
                // start event constant and then redraws, so the new start info shows at once.
                ClassTableAnalytics.triggerStartEvtMayBeWithAd(context, ClassTableAnalytics.START_EVT_LAUNCH_APP)
                renderPresentationInfo()
            }
        }
        val tvTriggerLaunchDouble = view.findViewById<TextView>(R.id.trigger_launch_double).also { tv ->
            tv.setOnClickListener {
                ClassTableAnalytics.triggerStartEvtMayBeWithAd(context, ClassTableAnalytics.START_EVT_DOUBLE_LAUNCH_APP)
                renderPresentationInfo()
            }
        }
        val tvTriggerForeground = view.findViewById<TextView>(R.id.trigger_foreground).also { tv ->
            tv.setOnClickListener {
                ClassTableAnalytics.triggerStartEvtMayBeWithAd(context, ClassTableAnalytics.START_EVT_APP_RETURN_FOREGROUND)
                renderPresentationInfo()
            }
        }
        
        val tvTriggerUrl = view.findViewById<TextView>(R.id.trigger_url).also { tv ->
            tv.setOnClickListener {
                // Unlike the other triggers this one does not redraw; the toast tells the tester
                // to send the app to the background and come back to fire the start event.
                ClassTableAnalytics.startAdFromUrl(ClassTableUtils.getFullUrl("/ads/tag/event/test"))
                Toast.makeText(view.context, "完成，在退到后台后再回来触发启动事件", Toast.LENGTH_LONG).show()
            }
        }
        
        val tvTriggerInView = view.findViewById<TextView>(R.id.trigger_in_view).also { tv ->
            tv.setOnClickListener {
                // The in-view, pre-in-view and custom triggers go through startEvtWithAdEventName
                // instead; the custom one passes the literal event name "custom".
                ClassTableAnalytics.startEvtWithAdEventName(ClassTableAnalytics.START_EVT_IN_VIEW)
                renderPresentationInfo()
                Toast.makeText(tv.context, "完成", Toast.LENGTH_LONG).show()
            }
        }
        
        val tvTriggerPreInView = view.findViewById<TextView>(R.id.trigger_pre_in_view).also { tv ->
            tv.setOnClickListener {
                ClassTableAnalytics.startEvtWithAdEventName(ClassTableAnalytics.START_EVT_PRE_IN_VIEW)
                renderPresentationInfo()
                Toast.makeText(tv.context, "完成", Toast.LENGTH_LONG).show()
            }
        }
        
        val tvTriggerCustom = view.findViewById<TextView>(R.id.trigger_custom).also { tv ->
            tv.setOnClickListener {
                ClassTableAnalytics.startEvtWithAdEventName("custom")
                renderPresentationInfo()
                Toast.makeText(tv.context, "完成", Toast.LENGTH_LONG).show()
            }
        }
        
        
        val tvClearAppStartInfo = view.findViewById<TextView>(R.id.clear_app_start_info).also { tv ->
            tv.setOnClickListener {
                // Both clear buttons wipe stored state and then redraw so the emptied info is
                // visible.
                ClassTableAnalytics.clearCurrentStartInfo(tv.context)
                renderPresentationInfo()
            }
        }
        val tvClearHistory = view.findViewById<TextView>(R.id.clear_history).also { tv ->
            tv.setOnClickListener {
                ClassTableAnalytics.clearHistory(tv.context)
                renderPresentationInfo()
            }
        }
        val tvAddAdJson = view.findViewById<TextView>(R.id.add_ad_json).also { tv ->
            tv.setOnClickListener {
                // Adds ad JSON from the test path; as with the URL trigger, the toast tells the
                // tester to leave and return to the app to fire the start event.
                ClassTableAnalytics.addAdJsonFromUrl(ClassTableUtils.getFullUrl("/ads/h/test/ad.json"))
                renderPresentationInfo()
                Toast.makeText(tv.context, "完成，在退到后台后再回来触发启动事件", Toast.LENGTH_LONG).show()
            }
        }
        val tvClearAdJson = view.findViewById<TextView>(R.id.clear_ad_json).also { tv ->
            tv.setOnClickListener {
                ClassTableAnalytics.clearAdJson(tv.context)
                renderPresentationInfo()
            }
        }
        // The three URL fields are filled from CSAnalyticsStore when the view is created, and each
        // loaded value is logged under the CSAnalyticsStore tag.
        val editCloudPageUrl = view.findViewById<TextView>(R.id.edit_cloud_page_url).also { editText->
            val url = CSAnalyticsStore.getCustomCloudPageUrl(editText.context)
            Log.d("CSAnalyticsStore", "getCustomCloudPageUrl: $url")
            editText.setText(url)
         }
        val editUserUrl = view.findViewById<TextView>(R.id.edit_user_url).also { editText->
            val url = CSAnalyticsStore.getCustomUserUrl(editText.context)
            Log.d("CSAnalyticsStore", "getCustomUserUrl: $url")
            editText.setText(url)
        }
        val editSyncUrl = view.findViewById<TextView>(R.id.edit_sync_url).also { editText->
            val url = CSAnalyticsStore.getCustomSyncUrl(editText.context)
            Log.d("CSAnalyticsStore", "getCustomSyncUrl: $url")
            editText.setText(url)
        }
        view.findViewById<TextView>(R.id.button_use_cloud_page_url).also {  button ->
            button.setOnClickListener {
                // The cloud page URL is applied to CSPageStartInfoDataBuilder right away and also
                // persisted; the field is read through rootView at click time, so the currently
                // edited text is used.
                CSPageStartInfoDataBuilder.setBaseUrl(rootView.findViewById<TextView>(R.id.edit_cloud_page_url).text.toString())
                CSAnalyticsStore.setCustomCloudPageUrl(button.context, rootView.findViewById<TextView>(R.id.edit_cloud_page_url).text.toString())
            }
        }
        view.findViewById<TextView>(R.id.button_use_sync_url).also { button ->
            button.setOnClickListener {
                val baseUrl = rootView.findViewById<TextView>(R.id.edit_sync_url).text.toString()
                // Entering exactly the default sync URL stores null instead of the string; any
                // other text is stored as typed.
                if (baseUrl == CSAnalyticsStore.SYNC_URL_STRING_DEFAULT) {
                    CSAnalyticsStore.setCustomSyncUrl(button.context, null)
                } else {
                    CSAnalyticsStore.setCustomSyncUrl(button.context, baseUrl)
                }
            }
        }
        view.findViewById<TextView>(R.id.button_use_user_url).also {  button ->
            button.setOnClickListener {
                // The user URL is stored as typed, with no comparison against a default.
                CSAnalyticsStore.setCustomUserUrl(button.context, rootView.findViewById<TextView>(R.id.edit_user_url).text.toString())
            }
        }

        renderPresentationInfo()

        return rootView
    }
    
    override fun onResume() {
        super.onResume()
        // Rendering again on resume shows changes made while the screen was not visible, such as
        // start events fired when the app returns to the foreground.
        renderPresentationInfo()
    }
    
    /**
     * Builds one SpannableStringBuilder: for each presentation item, its bold name, the item as
     * JSON with a 4-space indent, then in red the JSON of whatever findPresentation returns for
     * that name. Each span starts at the builder's length before an append and ends after the
     * appended text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from taking on the style.
     */
    fun renderPresentationInfo() {
        val pre = rootView.findViewById<TextView>(R.id.text_app_start_info)
        pre.text =  ClassTableConfig.appStartInfo().toString()
        
        val tvPresentation = rootView.findViewById<TextView>(R.id.text_presentation)
        val s = SpannableStringBuilder()
        val items = ClassTableConfig.presentationItems
        val gson = Gson()
        items.forEach { item ->
            var touchedText = item.presentationName
            var touchedStart = s.length
            s.append(touchedText)
            s.setSpan(StyleSpan(Typeface.BOLD), touchedStart, touchedStart + touchedText.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            s.append("\n")


            // Gson serializes the model, and JSONObject parses that string again only to print it
            // with indentation.
            var json = gson.toJson(item)
            s.append(JSONObject(json).toString(4))
            s.append("\n\n")
            json = gson.toJson(ClassTableConfig.findPresentation(item.presentationName))
            touchedText = JSONObject(json).toString(4)
            touchedStart = s.length
            s.append(touchedText)
            s.setSpan(ForegroundColorSpan(Color.RED), touchedStart, touchedStart + touchedText.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // For each group name, a bold red "Group History" header is followed by the red JSON
            // of findPresentation for that group; items with groups get an extra pair of line
            // breaks after the last group.
            if (null != item.groups) {
                item.groups!!.forEach { name ->
                    s.append("\n\n")
                    val groupTitle = "Group History: ${name}"
                    val groupTitleStart = s.length
                    s.append(groupTitle)
                    s.setSpan(StyleSpan(Typeface.BOLD), groupTitleStart, groupTitleStart + groupTitle.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    s.setSpan(ForegroundColorSpan(Color.RED), groupTitleStart, groupTitleStart + groupTitle.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    s.append("\n")
                    json = gson.toJson(ClassTableConfig.findPresentation(name))
                    touchedText = JSONObject(json).toString(4)
                    touchedStart = s.length
                    s.append(touchedText)
                    s.setSpan(ForegroundColorSpan(Color.RED), touchedStart, touchedStart + touchedText.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                s.append("\n\n")
            }

            s.append("\n\n")
        }

        tvPresentation.text = s
    }

}
