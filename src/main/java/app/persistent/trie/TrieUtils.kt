package app.persistent.trie

internal object TrieUtils {
    /** The 5-bit segment of index that starts at bit shift: a child's slot in a 32-wide node. */
    fun indexAt(index: Int, shift: Int) = (index shr shift) and 0x1f
}
