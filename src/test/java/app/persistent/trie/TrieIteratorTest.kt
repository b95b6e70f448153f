/*
 * Tests TrieIterator on tries built by the trie helper: a full walk both ways at height two, a
 * start at the end at height three with NoSuchElementException past either end, and reuse through
 * reset on another trie.
 */
package app.persistent.trie

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TrieIteratorTest {
    // Node whose children start at from + i * 2^shift; leaves (shift 0) hold the element indices.
    private fun trie(size: Int, shift: Int, from: Int = 0): Array<Any?> = Array(32) {
        // With size 70 and shift 5, the top slots 0..2 start at 0, 32 and 64; the third leaf holds
        // 64..69 then nulls, and slots 3..31 stay null.
        val start = from + (it shl shift)
        if (start >= size) null else if (shift == 0) start else trie(size, shift - 5, start)
    }

    private fun TrieIterator<Int>.forwards() = buildList { while (hasNext()) add(next()) }
    private fun TrieIterator<Int>.backwards() = buildList { while (hasPrevious()) add(previous()) }

    @Test
    fun walksAFullHeightTwoTrieBothWays() {
        val it = TrieIterator<Int>(trie(1024, 5), 0, 1024, 2)
        assertEquals((0 until 1024).toList(), it.forwards())
        assertEquals((1023 downTo 0).toList(), it.backwards())
    }

    @Test
    fun startsAtTheEndOfHeightThree() {
        // At shift 10, 1024 elements fill only slot 0 of the top node.
        val it = TrieIterator<Int>(trie(1024, 10), 1024, 1024, 3)
        assertEquals((1023 downTo 0).toList(), it.backwards())
        assertThrows(NoSuchElementException::class.java) { it.previous() }
        assertEquals((0 until 1024).toList(), it.forwards())
        assertThrows(NoSuchElementException::class.java) { it.next() }
    }

    @Test
    fun resetReusesTheIteratorForAnotherTrie() {
        val it = TrieIterator<Int>(trie(70, 5), 70, 70, 2)
        it.reset(trie(1100, 10), 1024, 1100, 3)
        // previous then next give the same element; 1024 starts the top node's second child.
        assertEquals(listOf(1023, 1023, 1024), listOf(it.previous(), it.next(), it.next()))
        it.reset(trie(1024, 10), 1024, 1024, 3)
        assertEquals(1023, it.previous())
    }
}
