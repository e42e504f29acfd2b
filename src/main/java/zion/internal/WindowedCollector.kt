package zion.internal

/**
 * Hands every window of two consecutive elements of this iterator to the handler. A single ring
 * buffer is reused for all windows; after each window its oldest element is dropped.
 */
fun <T> Iterator<T>.collectWindows(): suspend EventHandler<T>.() -> Unit = {
    val windowSize = 2
    var buffer = RingBuffer<T>(arrayOfNulls<Any>(windowSize), 0)
    this@collectWindows.forEach {
        val capacity = buffer.capacity
        // Writing into a full buffer would overwrite an element of the current window, so it fails
        // instead.
        if (buffer.size == capacity) {
            error("ring buffer is full")
        }
        // Appends after the newest element with wraparound: head 1, size 1, capacity 2 gives slot
        // (1 + 1) % 2 = 0.
        buffer.elements[(buffer.head + buffer.size) % capacity] = it
        buffer.length = buffer.size + 1
        if (buffer.size == capacity) {
            if (buffer.size < windowSize) {
                // Grow by half the capacity plus one, but never beyond the window size.
                var newCapacity = capacity + (capacity shr 1) + 1
                if (newCapacity > windowSize) {
                    newCapacity = windowSize
                }
                val copy =
                    if (buffer.head == 0) {
                        buffer.elements.copyOf(newCapacity)
                    } else {
                        buffer.toArray(arrayOfNulls<Any>(newCapacity))
                    }
                buffer = RingBuffer(copy, buffer.size)
            } else {
                // The handler gets this same buffer, which is cleared as soon as it returns, so it
                // must copy anything it keeps.
                onEvent(buffer)
                buffer.clear()
            }
        }
    }
}
