package fi.selbenix.common

/**
 * Logs to android.util.Log; the message is built only when the call is made.
 */
object Log {
    /**
     * MainActivityTest reads log messages by this tag; change both together.
     */
    private const val TAG = "App"

    fun info(message: () -> String) {
        android.util.Log.i(TAG, message())
    }

    fun warn(message: () -> String) {
        android.util.Log.w(TAG, message())
    }
}
