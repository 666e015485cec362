package fi.selbenix.maggio.library.bookshelflist

import kotlinx.serialization.Serializable

/**
 * Response body keyed by list id; each key holds that list's items.
 */
@Serializable
internal data class ListAPIData(
    val data: Map<String, List<ListAPIItem>>,
) {
    // Items of the given list, or an empty list when the list is unknown.
    fun mapToItem(listId: String): List<ListAPIItem> {
        return data[listId] ?: emptyList()
    }
}
