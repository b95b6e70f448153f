package app.persistent.trie

/** A list iterator's position (index) within size elements; subclasses fetch the elements. */
abstract class TrieIteratorBase<E>(private var index: Int, private var size: Int) : ListIterator<E> {
    fun index() = index

    fun size() = size

    fun setIndex(index: Int) {
        this.index = index
    }

    fun setSize(size: Int) {
        this.size = size
    }

    override fun hasNext() = index < size

    override fun hasPrevious() = index > 0

    override fun nextIndex() = index

    override fun previousIndex() = index - 1
}
