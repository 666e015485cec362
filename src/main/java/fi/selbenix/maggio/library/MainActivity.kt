/*
 * Builds one InAppUpdater in onCreate over the content view, with updates on and thresholds of 3
 * days for a flexible and 7 for an immediate update. It checks for updates on every resume and
 * releases the updater before the activity is destroyed.
 */
package fi.selbenix.maggio.library

import android.app.Activity
import android.os.Bundle

import fi.selbenix.maggio.library.io.model.InAppUpdateConfig
import fi.selbenix.maggio.library.util.LocaleContext

public class MainActivity : Activity() {
    private lateinit var inAppUpdater: InAppUpdater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = InAppUpdateConfig(isEnabled = true, flexibleUpdateThreshold = 3, immediateUpdateThreshold = 7)
        inAppUpdater = InAppUpdater(this, config, requireViewById(android.R.id.content), LocaleContext(this))
    }

    override fun onResume() {
        super.onResume()
        inAppUpdater.checkForUpdates()
    }

    override fun onDestroy() {
        inAppUpdater.onDestroy()
        super.onDestroy()
    }
}
