package fi.selbenix.maggio.library.io.model

/**
 * When in-app updates are offered; thresholds are in days of staleness.
 */
data class InAppUpdateConfig(
    val isEnabled: Boolean,
    val flexibleUpdateThreshold: Int,
    val immediateUpdateThreshold: Int,
)
