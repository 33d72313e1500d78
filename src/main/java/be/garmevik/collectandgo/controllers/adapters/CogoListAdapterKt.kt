/*
 * Extension helpers that attach a CogoListAdapter to a RecyclerView and edit its itemsList in
 * place. Most edits cut the list around a position, run a caller block that appends new items,
 * then put the trailing items back. Each edit then notifies the adapter, either per item or with
 * notifyDataSetChanged.
 */
package be.garmevik.collectandgo.controllers.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets the layout manager, a LinearLayoutManager by default, installs a new adapter after block
 * has filled it, and returns that adapter.
 */
fun RecyclerView.cogoList(
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
        block: CogoListAdapter.() -> Unit) : CogoListAdapter {
    this.layoutManager = layoutManager
    this.adapter = CogoListAdapter().also(block)
    return adapter as CogoListAdapter
}

fun RecyclerView.cogoList(layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)): CogoListAdapter {
    this.layoutManager = layoutManager
    this.adapter = CogoListAdapter()
    return adapter as CogoListAdapter
}

/**
 * block gets the items as a sequence and returns a target index. Only a result above zero scrolls,
 * so 0 or a negative result leaves the list where it is. A LinearLayoutManager places the item at
 * the top with zero offset.
 */
fun RecyclerView.scrollToPositionBy(block: Sequence<Any>.() -> Int) {
    var position = 0
    if (adapter is CogoListAdapter) {
        (adapter as CogoListAdapter).itemsList.asSequence().run (block).let{
            position = it
        }
        if(position > 0){
            if(layoutManager is LinearLayoutManager)
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position,0)
            else scrollToPosition(position)
        }
    }
}

infix fun CogoListAdapter.add(block: CogoListAdapter.() -> Unit) {
    block(this)
    notifyDataSetChanged()
}

/**
 * Items from position onward are held back while block appends and are restored afterwards: for
 * [a, b, c], insertAt(1) adding x gives [a, x, b, c]. A position past the last index appends
 * through add.
 */
fun CogoListAdapter.insertAt(position: Int, block: CogoListAdapter.() -> Unit) {
    when {
        position <= itemsList.lastIndex -> {
            val pre = itemsList.filterIndexed { index, _ -> index < position }
            val post = itemsList.filterIndexed { index, _ -> index >= position }

            itemsList.apply {
                clear()
                addAll(pre)
            }
            block(this@insertAt)
            itemsList.addAll(post)
            notifyDataSetChanged()
        }
        else -> add(block)
    }
}

/**
 * Only the first equal item is removed; nothing happens when the item is absent.
 */
infix fun CogoListAdapter.remove(item: Any) {
    val position = itemsList.indexOf(item)
    if (position >= 0) {
        itemsList.removeAt(position)
        notifyItemRemoved(position)
    }
}

infix fun CogoListAdapter.removeAt(position: Int) {
    when {
        position <= itemsList.lastIndex -> {
            itemsList.removeAt(position)
            notifyItemRemoved(position)
        }
    }
}

fun CogoListAdapter.clear() {
    itemsList.clear()
    notifyDataSetChanged()
}

infix fun CogoListAdapter.replaceAll(block: CogoListAdapter.() -> Unit) {
    itemsList.clear()
    block(this)
    notifyDataSetChanged()
}

/**
 * The item at position is dropped, and block's items take its place. For [a, b, c] with block
 * adding x and y, diff is 2: position 1 is reported changed and one item inserted at 2. If block
 * adds nothing, a removal is reported.
 */
fun CogoListAdapter.replaceAt(position: Int, block: CogoListAdapter.() -> Unit) {
    if (position >= itemsList.size) throw IndexOutOfBoundsException("position $position >= size ${itemsList.size}")
    itemsList.filterIndexed { index, _ -> index < position }.also { pre ->
        itemsList.filterIndexed { index, _ -> index > position }.also { post ->
            itemsList.clear()
            itemsList.addAll(pre)
            block(this@replaceAt)
            val diff = itemsList.size - pre.size
            itemsList.addAll(post)

            when {
                diff == 1 -> {
                    notifyItemChanged(position)
                }
                diff == 0 -> {
                    notifyItemRemoved(position)
                }
                diff > 0 -> {
                    notifyItemChanged(position)
                    notifyItemRangeInserted(position + 1, diff - 1)
                }
            }
        }
    }
}

/**
 * Both branches drop the range and rebuild the list as the items before it, block's items, then
 * the items after it, and refresh the whole list. For [a, b, c, d] with range 1..2 and block
 * adding x, the result is [a, x, d].
 */
fun CogoListAdapter.replaceRange(range: IntRange, listBlock: CogoListAdapter.() -> Unit) {
    require(range.start >= 0) { "Range start ($range) cannot be less then 0" }
    require(range.endInclusive <= itemsList.lastIndex) { "Range end   ($range) is larger than the last index of itemslist (${itemsList.lastIndex}" }
    // Rebuilds the list as the kept items before, the new items and the kept items after
    val logicBlock = { pre: List<Any>, post: List<Any> ->
        itemsList.clear()
        itemsList.addAll(pre)
        listBlock(this)
        itemsList.addAll(post)

        notifyDataSetChanged()
    }
    when {
        range.start == range.endInclusive -> {
            val position = range.start
            if (position >= itemsList.size) throw IndexOutOfBoundsException("position $position >= size ${itemsList.size}")
            val pre = itemsList.filterIndexed { index, _ -> index < position }
            val post = itemsList.filterIndexed { index, _ -> index > position }
            logicBlock(pre, post)
        }
        else -> {
            if (range.start >= itemsList.size) throw IndexOutOfBoundsException("fromIndex ${range.start} >= size ${itemsList.size}")
            if (range.endInclusive > itemsList.size) throw IndexOutOfBoundsException("toIndex ${range.endInclusive} > size ${itemsList.size}")
            if (range.start > range.endInclusive) throw IndexOutOfBoundsException("fromIndex ${range.start} > toIndex ${range.endInclusive}")
            val pre = itemsList.filterIndexed { index, _ -> index < range.start }
            val mid = itemsList.filterIndexed { index, _ -> index in range }
            val post = itemsList.filterIndexed { index, _ -> index > range.endInclusive }
            logicBlock(pre, post)
        }
    }
}
