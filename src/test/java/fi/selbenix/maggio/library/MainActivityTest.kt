/*
 * Runs MainActivity under Robolectric against an AppUpdateManager the test builds and installs
 * through AppUpdateManagerFactory. Each case sets what the store offers and launches the activity.
 * It then reads back which update flows started, how many update infos were requested, which
 * install listeners remain and what the content view shows.
 */
package fi.selbenix.maggio.library

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import fi.selbenix.maggio.library.io.model.InAppUpdateConfig
import fi.selbenix.maggio.library.standalone.R
import fi.selbenix.maggio.library.util.LocaleContext

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var store: AppUpdateManager

    /**
     * Runs before each test and again inside tests that launch more than once, so each launch
     * starts from a new store.
     */
    @Before
    fun freshStore() {
        store = AppUpdateManager()
        AppUpdateManagerFactory.manager = store
    }

    /**
     * Sets the availability, the staleness in days (null for none) and the update types the store
     * allows; types add to any set earlier.
     */
    private fun offer(days: Int?, vararg types: Int, availability: Int = UpdateAvailability.UPDATE_AVAILABLE) {
        store.availability = availability
        store.stalenessDays = days
        types.forEach { store.allowedTypes.add(it) }
    }

    /**
     * setup() runs create, start and resume, so onResume's check runs. Idling the main looper then
     * runs the work posted to it.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(getMainLooper()).idle() }

    private fun flows() = store.startedFlows.map { it.appUpdateType() }

    private fun content(activity: Activity) = activity.requireViewById<ViewGroup>(android.R.id.content)

    @Test
    fun startOffersAnImmediateUpdateWhenStale() {
        // 10 days reaches the immediate threshold of 7, so only an immediate flow starts, even
        // though flexible is allowed too.
        offer(10, IMMEDIATE, FLEXIBLE)
        launch()
        assertEquals(listOf(IMMEDIATE), flows())
    }

    @Test
    fun updateCheckFollowsTheThresholds() {
        fun check(days: Int?, vararg types: Int, availability: Int = UpdateAvailability.UPDATE_AVAILABLE): List<Int> {
            freshStore()
            offer(days, *types, availability = availability)
            launch()
            return flows()
        }
        // 5 days lies between 3 and 7, so flexible. 10 days with only flexible allowed still gets
        // flexible. 2 days is under 3, and null staleness gives nothing. An update already in
        // progress gets immediate with no staleness and no allowed types.
        assertEquals(listOf(FLEXIBLE), check(5, IMMEDIATE, FLEXIBLE))
        assertEquals(listOf(FLEXIBLE), check(10, FLEXIBLE))
        assertEquals(emptyList<Int>(), check(2, IMMEDIATE, FLEXIBLE))
        assertEquals(emptyList<Int>(), check(null, IMMEDIATE, FLEXIBLE))
        assertEquals(listOf(IMMEDIATE), check(null, availability = UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS))

        freshStore()
        val activity = launch().get()
        // The launch made one info request; a second updater with updates disabled adds none, so
        // the count stays 1.
        InAppUpdater(activity, InAppUpdateConfig(false, 3, 7), content(activity), LocaleContext(activity)).checkForUpdates()
        assertEquals(1, store.infoRequests)

        freshStore()
        offer(5, FLEXIBLE)
        // Pausing and resuming after a flexible offer does not request update info a second time.
        launch().pause().resume()
        assertEquals(1, store.infoRequests)
    }

    @Test
    fun flexibleUpdateShowsTheSnackbarOnceAndCompletes() {
        offer(5, FLEXIBLE)
        store.flowResult = Activity.RESULT_OK
        val activity = launch().get()
        // The download is reported twice, yet the content view gains only one snackbar.
        store.reportInstallStatus(InstallStatus.DOWNLOADED)
        store.reportInstallStatus(InstallStatus.DOWNLOADED)
        assertEquals(1, content(activity).childCount)
        val bar = content(activity).getChildAt(0) as ViewGroup
        val button = bar.getChildAt(1) as Button
        assertEquals(activity.getString(R.string.ui_app_update_snackbar_title), (bar.getChildAt(0) as TextView).text)
        assertEquals(activity.getString(R.string.ui_app_update_snackbar_button), button.text)
        assertEquals(activity.getColor(R.color.m_app_update_button_color), button.currentTextColor)
        // Clicking the snackbar button completes the update exactly once.
        button.performClick()
        assertEquals(1, store.completedUpdates)

        // Without flowResult the flow ends with result 0, which counts as a cancel: the install
        // listener is removed and the cancel is logged under the tag App.
        freshStore()
        offer(5, FLEXIBLE)
        launch()
        assertTrue(store.listeners.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("App").any { it.msg == "User canceled in-app-update for result: 0!" })
    }

    @Test
    fun resultsAfterOnDestroyStartNothing() {
        val activity = launch().get()
        // The offer comes after the launch, so only this updater's check can start a flow.
        // onDestroy runs before the looper is idled, so the check's result starts none.
        offer(10, IMMEDIATE)
        val updater = InAppUpdater(activity, InAppUpdateConfig(true, 3, 7), content(activity), LocaleContext(activity))
        updater.checkForUpdates()
        updater.onDestroy()
        shadowOf(getMainLooper()).idle()
        assertEquals(emptyList<Int>(), flows())

        freshStore()
        offer(5, FLEXIBLE)
        store.flowResult = Activity.RESULT_OK
        val controller = launch()
        // Once the activity is destroyed, a later download report adds no snackbar.
        controller.destroy()
        store.reportInstallStatus(InstallStatus.DOWNLOADED)
        assertEquals(0, content(controller.get()).childCount)
    }
}
