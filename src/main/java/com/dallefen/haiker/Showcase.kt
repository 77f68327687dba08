/*
 * Builds and launches guided tutorials that highlight views one after another using the
 * TapTargetView library. Each method looks up its views by id, turns each into a TapTarget styled
 * through the setUi extension, and passes them to a new TapTargetSequence, which shows them in the
 * order given to targets(). The object holds no state between calls, so each call starts an
 * independent sequence. Three sequences report completion or cancellation through Fa.logAction,
 * and every method catches any exception and logs it through Lg instead of letting it reach the
 * caller.
 */
package com.dallefen.haiker

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.logger.Lg
import com.dallefen.haiker.util.Fa
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

object Showcase {
    /**
     * Applies the shared look: a white dim layer, a translucent primary-colored outer circle, a
     * white target circle and white texts, and lets the user dismiss by tapping outside. The
     * transparent flag, false by default, makes the target circle see-through; the same target is
     * returned so the call can end a builder chain.
     */
    fun TapTarget.setUi(transparent: Boolean = false): TapTarget {
        return this.dimColor(android.R.color.white)
            .outerCircleColor(R.color.colorPrimaryTransparent)
            .targetCircleColor(android.R.color.white)
            .cancelable(true).textColor(R.color.white)
            .descriptionTextColor(R.color.white)
            .transparentTarget(transparent)
    }

    /**
     * Main-screen tour of nine steps: crosshair, FAB, my-location and layers are looked up in
     * view, the list, visibility and overflow buttons in toolbar.
     */
    fun intro(activity: FragmentActivity, view: View, toolbar: Toolbar) {
        try {
            val seq = TapTargetSequence(activity)
            val start = TapTarget.forView(
                view.findViewById(R.id.crosshair),
                activity.getString(R.string.tut_start_title),
                activity.getString(R.string.tut_start_text)
            ).setUi()

            val fab = TapTarget.forView(
                view.findViewById(R.id.fab_main),
                activity.getString(R.string.tut_fab_title),
                activity.getString(R.string.tut_fab_text)
            ).setUi(true)

            val location = TapTarget.forView(
                view.findViewById(R.id.myLocation),
                activity.getString(R.string.tut_location_title),
                activity.getString(R.string.tut_location_text)
            ).setUi(true)

            val layers = TapTarget.forView(
                view.findViewById(R.id.layers),
                activity.getString(R.string.tut_layers_title),
                activity.getString(R.string.tut_layers_text)
            ).setUi(true)

            // Targets the same myLocation view as location, two steps later, so that button is
            // introduced twice: once with the location text and once with the follow-GPS text.
            val locationFollow = TapTarget.forView(
                view.findViewById(R.id.myLocation),
                activity.getString(R.string.tut_follow_gps_title),
                activity.getString(R.string.tut_follow_gps_text)
            ).setUi(true)

            // This id comes from app.tracklia.R rather than this package's R, and like the next
            // two it is searched in toolbar, not view.
            val list = TapTarget.forView(
                toolbar.findViewById(app.tracklia.R.id.list),
                activity.getString(R.string.tut_list_title),
                activity.getString(R.string.tut_list_text)
            ).setUi()

            val visibility = TapTarget.forView(
                toolbar.findViewById(R.id.visibility),
                activity.getString(R.string.tut_visibility_title),
                activity.getString(R.string.tut_visibility_text)
            ).setUi()

            val overflow = TapTarget.forView(
                toolbar.findViewById(R.id.more_actions),
                activity.getString(R.string.tut_overflow_title),
                activity.getString(R.string.tut_overflow_text)
            ).setUi()

            // Uses forToolbarNavigationIcon, which finds the toolbar's navigation button itself
            // instead of taking a view by id.
            val navigation = TapTarget.forToolbarNavigationIcon(
                toolbar,
                activity.getString(R.string.tut_navigation_title),
                activity.getString(R.string.tut_navigation_text)
            ).setUi()

            // The order of this list is the order the tour shows; the listener only records
            // whether the whole sequence ended or was cancelled.
            seq.targets(
                start, fab, location, layers, locationFollow, list, visibility, overflow, navigation
            ).
            listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    Fa.logAction(activity, Fa.TutorialActions.ShowcaseIntroDone)
                }

                // Individual steps are not tracked; only the outcome of the whole tour is logged.
                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

                // Fires when the user dismisses a step early, which cancelable(true) in setUi
                // allows; lastTarget is not used.
                override fun onSequenceCanceled(lastTarget: TapTarget?) {
                    Fa.logAction(activity, Fa.TutorialActions.ShowcaseIntroCancelled)
                }
            }).
            start()
        } catch (e: Exception) {
            // Any exception thrown while finding views, building targets or starting the sequence
            // is logged and swallowed, so a failed tour never propagates to the calling screen.
            Lg.exception(e)
        }
    }

    /**
     * Tour for drawing a track by hand; all seven targets are looked up in view, with the close,
     * undo and save ids taken from app.tracklia.R.
     */
    fun track(activity: FragmentActivity, view: View) {
        try {
            val seq = TapTargetSequence(activity)
            // An explicit false has the same effect as the default.
            val crosshair = TapTarget.forView(
                view.findViewById(R.id.crosshair),
                activity.getString(R.string.tut_create_crosshair_title),
                activity.getString(R.string.tut_create_crosshair_text)
            ).setUi(false)

            val fab = TapTarget.forView(
                view.findViewById(R.id.markPoint),
                activity.getString(R.string.tut_create_add_title),
                activity.getString(R.string.tut_create_add_text)
            ).setUi(true)

            // Highlights the crosshair a second time, now with the add-crosshair text, right after
            // the markPoint step.
            val addCrosshair = TapTarget.forView(
                view.findViewById(R.id.crosshair),
                activity.getString(R.string.tut_create_add_crosshair_title),
                activity.getString(R.string.tut_create_add_crosshair_text)
            ).setUi()

            val close = TapTarget.forView(
                view.findViewById(app.tracklia.R.id.close),
                activity.getString(R.string.tut_create_close_title),
                activity.getString(R.string.tut_create_close_text)
            ).setUi()

            val distance = TapTarget.forView(
                view.findViewById(R.id.track_distance),
                activity.getString(R.string.tut_create_distance_title),
                activity.getString(R.string.tut_create_distance_text)
            ).setUi()

            val undo = TapTarget.forView(
                view.findViewById(app.tracklia.R.id.undo),
                activity.getString(R.string.tut_create_undo_title),
                activity.getString(R.string.tut_create_undo_text)
            ).setUi()

            val save = TapTarget.forView(
                view.findViewById(app.tracklia.R.id.save),
                activity.getString(R.string.tut_create_save_title),
                activity.getString(R.string.tut_create_save_text)
            ).setUi()

            // Outcomes are logged with the Track variants of Fa.TutorialActions, keeping them
            // apart from the intro tour's entries.
            seq.targets(crosshair, fab, addCrosshair, close, distance, undo, save).
            listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    Fa.logAction(activity, Fa.TutorialActions.ShowcaseTrackDone)
                }

                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

                override fun onSequenceCanceled(lastTarget: TapTarget?) {
                    Fa.logAction(activity, Fa.TutorialActions.ShowcaseTrackCancelled)
                }
            }).
            start()
        } catch (e: Exception) {
            Lg.exception(e)
        }
    }

    /**
     * Tour for recording a track by GPS; it reuses the distance, save and close texts of the
     * manual-track tour, shows save before close, and adds the start-recording button and the
     * location-details toggle.
     */
    fun gpsRecording(activity: FragmentActivity, view: View) {
        try {
            val seq = TapTargetSequence(activity)
            val gps = TapTarget.forView(
                view.findViewById(R.id.start_gps_recording),
                activity.getString(R.string.tut_start_gps_track_title),
                activity.getString(R.string.tut_start_gps_track_text)
            ).setUi(true)

            val distance = TapTarget.forView(
                view.findViewById(R.id.track_distance),
                activity.getString(R.string.tut_create_distance_title),
                activity.getString(R.string.tut_create_distance_text)
            ).setUi()

            val visibility = TapTarget.forView(
                view.findViewById(R.id.show_hide_location_details),
                activity.getString(R.string.tut_gps_hide_show_title),
                activity.getString(R.string.tut_gps_hide_show_text)
            ).setUi()

            val save = TapTarget.forView(
                view.findViewById(app.tracklia.R.id.save),
                activity.getString(R.string.tut_create_save_title),
                activity.getString(R.string.tut_create_save_text)
            ).setUi()

            val close = TapTarget.forView(
                view.findViewById(app.tracklia.R.id.close),
                activity.getString(R.string.tut_create_close_title),
                activity.getString(R.string.tut_create_close_text)
            ).setUi()

            seq.targets(
                gps, distance, visibility, save, close
            ).
            listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    Fa.logAction(activity, Fa.TutorialActions.ShowcaseGpsRecordingDone)
                }

                override fun onSequenceStep(lastTarget: TapTarget?, targetClicked: Boolean) {}

                override fun onSequenceCanceled(lastTarget: TapTarget?) {
                    Fa.logAction(activity, Fa.TutorialActions.ShowcaseGpsRecordingCancelled)
                }
            }).
            start()
        } catch (e: Exception) {
            Lg.exception(e)
        }
    }

    /**
     * One-step sequence pointing at myLocation with the follow-GPS text; no listener is set, so
     * neither finishing nor cancelling is logged.
     */
    fun newGpsFollow(activity: FragmentActivity, view: View) {
        try {
            val seq = TapTargetSequence(activity)
            val location = TapTarget.forView(
                view.findViewById(R.id.myLocation),
                activity.getString(R.string.tut_follow_gps_title),
                activity.getString(R.string.tut_follow_gps_text)
            ).setUi(true)

            seq.targets(
                location
            ).start()
        } catch (e: Exception) {
            Lg.exception(e)
        }
    }
    /**
     * Here view is the target itself rather than a container searched by id, so the caller chooses
     * what is highlighted. The step pairs the overflow title with the colors-and-icons text and
     * logs nothing, as no listener is set.
     */
    fun importMoreActions(activity: FragmentActivity, view: View) {
        try {
            val seq = TapTargetSequence(activity)
            val moreActions = TapTarget.forView(
                view,
                activity.getString(R.string.tut_overflow_title),
                activity.getString(R.string.tut_change_colors_and_icons)
            ).setUi(true)

            seq.targets(
                moreActions
            ).start()
        } catch (e: Exception) {
            Lg.exception(e)
        }
    }
}
