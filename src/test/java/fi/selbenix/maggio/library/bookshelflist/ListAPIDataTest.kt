/*
 * Decodes lists of items keyed by name. mapToItem returns the items under a key in order, and an
 * empty list for a key that is absent.
 */
package fi.selbenix.maggio.library.bookshelflist

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class ListAPIDataTest {
    @Test
    fun decodedListsGiveTheirItems() {
        val data = Json.decodeFromString<ListAPIData>("""{"data":{"a":[{"id":"1"},{"id":"2"}],"b":[{"id":"3"}]}}""")
        assertEquals(listOf(ListAPIItem("1"), ListAPIItem("2")), data.mapToItem("a"))
        assertEquals(emptyList<ListAPIItem>(), data.mapToItem("c"))
    }
}
