/*
 * Runs Google Play in-app updates for one activity. checkForUpdates fetches update info
 * asynchronously, then startUpdateIfAvailable compares the version's staleness in days against the
 * configured thresholds and picks an immediate or flexible flow, which startUpdate launches. When
 * a flexible flow is accepted, monitorFlexibleUpdate registers an install listener, and a
 * completed download shows a persistent snackbar whose action installs the update. The isDestroyed
 * flag, the time of the last flexible offer and the stored listener are shared across these
 * callbacks, so the host must call onDestroy when the activity goes away.
 */
package fi.selbenix.maggio.library

import android.app.Activity
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import fi.selbenix.common.Log
import fi.selbenix.maggio.library.io.model.InAppUpdateConfig
import fi.selbenix.maggio.library.standalone.R
import fi.selbenix.maggio.library.util.LocaleContext

import java.util.Date

/**
 * The activity hosts the update flow and supplies resources, snackbarView anchors the snackbar,
 * and localeContext resolves its strings.
 */
public class InAppUpdater(
    private val activity: Activity,
    private val config: InAppUpdateConfig,
    private val snackbarView: View,
    private val localeContext: LocaleContext,
) {
    private val appUpdateManager: AppUpdateManager
    private var isDestroyed = false
    /**
     * Set each time a flexible flow is launched; checkForUpdates uses it to skip any query for
     * twenty hours afterwards.
     */
    private var lastFlexibleUpdateShown: Date? = null
    /**
     * Held only so onDestroy can unregister the listener if it is still attached.
     */
    private var installStateListener: InstallStateUpdatedListener? = null

    init {
        appUpdateManager = AppUpdateManagerFactory.create(activity)
    }

    private fun startUpdateIfAvailable(info: AppUpdateInfo) {
        fun chooseUpdateOptions(): AppUpdateOptions? {
            // A null staleness counts as 0 days, so only thresholds of 0 or less are met. With
            // flexible 3 and immediate 7, 5 days gives flexible and 8 days gives immediate.
            val staleDays = info.clientVersionStalenessDays() ?: 0
            val flexibleDue = staleDays >= config.flexibleUpdateThreshold
            // The immediate threshold is checked first, so once it is reached the flexible-only
            // branch below is never used.
            if (staleDays >= config.immediateUpdateThreshold) {
                // Past the immediate threshold, fall back to a flexible update if immediate isn't allowed
                if (info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                    return AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                }
                if (info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                    return AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                }
                // Neither type is allowed, so no flow starts even though the update is overdue.
                return null
            }
            if (flexibleDue && info.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                return AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
            }
            return null
        }

        when (info.updateAvailability()) {
            UpdateAvailability.UNKNOWN -> Unit
            UpdateAvailability.UPDATE_AVAILABLE -> {
                val options = chooseUpdateOptions()
                if (options != null) {
                    startUpdate(info, options)
                }
            }
            UpdateAvailability.UPDATE_NOT_AVAILABLE -> Unit
            // An immediate update that is already running is resumed as immediate, without
            // checking thresholds or allowed types.
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                val options = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                startUpdate(info, options)
            }
            else -> Log.warn {
                "Unknown update availability: ${info.updateAvailability()}"
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun startUpdate(info: AppUpdateInfo, options: AppUpdateOptions) {
        if (isDestroyed) return
        if (options.appUpdateType() == AppUpdateType.FLEXIBLE) {
            // Recorded before the flow starts, so the twenty-hour pause applies even when the user
            // cancels.
            lastFlexibleUpdateShown = Date()
        }
        val task = appUpdateManager.startUpdateFlow(info, this.activity, options)
        // The result is delivered on the main thread, where the listener registration and snackbar
        // work happen.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, { resultCode ->
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (options.appUpdateType() == AppUpdateType.FLEXIBLE) {
                        // Only a flexible flow needs to be followed to its download; an immediate
                        // flow runs inside the Play UI.
                        monitorFlexibleUpdate()
                    }
                }
                Activity.RESULT_CANCELED -> {
                    Log.info {
                        "User canceled in-app-update for result: $resultCode!"
                    }
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Log.info {
                        "In-app-update has failed for result: $resultCode!"
                    }
                }
                else -> {
                    Log.info {
                        "Unsupported in-app-update result: $resultCode!"
                    }
                }
            }
        })
    }

    fun checkForUpdates() {
        val lastUpdate = lastFlexibleUpdateShown
        if (lastUpdate != null) {
            val now = Date()
            val sinceShown = now.getTime() - lastUpdate.getTime()
            // This is 72,000,000 ms. An offer made 19 hours ago returns early, and one made 21
            // hours ago goes on to query.
            val twentyHours = 1000 * 60 * 60 * 20.toLong()
            // Don't check again within twenty hours of offering a flexible update
            if (sinceShown < twentyHours) {
                return
            }
        }

        // The throttle is checked before this flag, and when updates are disabled nothing is
        // queried.
        if (!config.isEnabled) {
            return
        }

        val task = appUpdateManager.getAppUpdateInfo()
        // Only success is handled; a failed query leads to no action and no log.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { info ->
            startUpdateIfAvailable(info)
        }
    }

    private fun monitorFlexibleUpdate() {
        val stateListener = object : InstallStateUpdatedListener {
            override fun onStateUpdate(state: InstallState) {
                when (state.installStatus()) {
                    InstallStatus.DOWNLOADED -> {
                        showUpdateCompletedNotification()
                        // The listener removes itself at its final states so it does not fire for
                        // later installs.
                        appUpdateManager.unregisterListener(this)
                    }
                    InstallStatus.INSTALLED,
                    InstallStatus.FAILED,
                    InstallStatus.CANCELED -> appUpdateManager.unregisterListener(this)
                    else -> Unit
                }
            }
        }
        appUpdateManager.registerListener(stateListener)
        installStateListener = stateListener
    }

    private fun showUpdateCompletedNotification() {
        if (isDestroyed) return
        val title = localeContext.getString(R.string.ui_app_update_snackbar_title)
        val button = localeContext.getString(R.string.ui_app_update_snackbar_button)
        val listener = View.OnClickListener {
            // Installs the downloaded flexible update, which restarts the app.
            appUpdateManager.completeUpdate()
        }
        // Indefinite length keeps the prompt on screen until the user acts on it or it is
        // dismissed.
        val snackbar = Snackbar.make(snackbarView, title, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(button, listener)
        snackbar.setActionTextColor(ResourcesCompat.getColor(activity.resources, R.color.m_app_update_button_color, null))
        snackbar.show()
    }

    /**
     * After this, pending callbacks neither start update flows nor show the snackbar, and the
     * install listener no longer holds the activity.
     */
    public fun onDestroy() {
        // Set first so that callbacks still pending see the flag even though their tasks cannot be
        // cancelled.
        isDestroyed = true
        installStateListener?.let { appUpdateManager.unregisterListener(it) }
    }
}
