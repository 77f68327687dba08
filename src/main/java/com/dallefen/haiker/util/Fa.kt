package com.dallefen.haiker.util

import android.content.Context
import app.logger.Lg

/**
 * Usage events: which file types are imported, which maps are chosen, how the tutorials end.
 * They go to the app log through Lg; no analytics service receives them. The context is taken so
 * callers stay the same if events are ever sent somewhere that needs one.
 */
@Suppress("UNUSED_PARAMETER")
class Fa(context: Context) {

    /**
     * The tutorial outcomes, logged under their enum names.
     */
    enum class TutorialActions {
        ShowcaseIntroDone,
        ShowcaseIntroCancelled,
        ShowcaseTrackDone,
        ShowcaseTrackCancelled,
        ShowcaseGpsRecordingDone,
        ShowcaseGpsRecordingCancelled
    }

    /**
     * @param type - the imported format, e.g. "gpx".
     */
    fun logImportType(type: String) {
        log(EVENT_IMPORT_TYPE, type)
    }

    /**
     * @param type - the exported format, e.g. "gpx".
     */
    fun logExportType(type: String) {
        log(EVENT_EXPORT_TYPE, type)
    }

    /**
     * @param type - the chosen map type as text.
     */
    fun logMapType(type: String) {
        log(EVENT_MAP_TYPE, type)
    }

    companion object {
        private const val TAG = "Fa"
        private const val EVENT_IMPORT_TYPE = "import_type"
        private const val EVENT_EXPORT_TYPE = "export_type"
        private const val EVENT_MAP_TYPE = "map_type"
        private const val EVENT_ACTION = "action"

        @Suppress("UNUSED_PARAMETER")
        fun logAction(context: Context, action: TutorialActions) {
            log(EVENT_ACTION, action.name)
        }

        private fun log(event: String, value: String) {
            Lg.i(TAG, "$event: $value")
        }
    }
}
