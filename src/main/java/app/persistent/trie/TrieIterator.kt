/*
 * Two-way iterator over a trie whose nodes hold 32 slots, with five index bits per level. path
 * keeps the node array at each level from root to leaf, so reading an element is a single leaf
 * lookup. next and previous refill only the levels below the point where the index crossed into a
 * new subtree.
 */
package app.persistent.trie

class TrieIterator<E>(root: Array<Any?>, index: Int, size: Int, height: Int) : TrieIteratorBase<E>(index, size) {
    private var height = height
    private var path = arrayOfNulls<Any>(height)
    /**
     * At the end, path is filled for index - 1 so previous can return the last element without
     * refilling.
     */
    private var atEnd = index == size

    init {
        path[0] = root
        fillPath(index - if (atEnd) 1 else 0, 1)
    }

    private fun currentElement(): E {
        val array = path[height - 1] as Array<E>
        return array[index() and 0x1f]
    }

    // Walks down from the given level, storing the child array of each level along the path to the index.
    private fun fillPath(index: Int, shift: Int) {
        var shiftLocal = shift
        // The shift for level shiftLocal is (height - shiftLocal) * 5. With height 3 and shift 1,
        // the loop uses 10 and then 5.
        var shiftBy = (height - shiftLocal) * 5
        while (shiftLocal < height) {
            path[shiftLocal] = (path[shiftLocal - 1] as Array<Any?>)[TrieUtils.indexAt(index, shiftBy)]
            shiftLocal++
            shiftBy -= 5
        }
    }

    // Refills the path below the lowest level whose segment of the index differs from the expected value.
    private fun reseatPath(expected: Int) {
        var expectedLocal = expected
        var i = 0
        // next passes 0 and previous passes 31. Low segments equal to that value mean the index
        // just wrapped into another leaf. For example, moving from 31 to 32 with height 2 gives i
        // = 5, so path is refilled from level 1.
        while (TrieUtils.indexAt(index(), i) == expectedLocal) {
            i += 5
        }
        if (i > 0) {
            val level = height - 1 - i / 5
            fillPath(index(), level + 1)
        }
    }

    fun reset(buffer: Array<Any?>?, index: Int, size: Int, height: Int) {
        setIndex(index)
        setSize(size)
        this.height = height
        if (path.size < height) {
            path = arrayOfNulls(height)
        }
        path[0] = buffer
        this.atEnd = index == size
        fillPath(index - if (this.atEnd) 1 else 0, 1)
    }

    override fun next(): E {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val res = currentElement()
        setIndex(index() + 1)
        if (index() == size()) {
            atEnd = true
            return res
        }
        reseatPath(0)
        return res
    }

    override fun previous(): E {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }
        setIndex(index() - 1)
        if (atEnd) {
            atEnd = false
            return currentElement()
        }
        reseatPath(31)
        return currentElement()
    }
}
