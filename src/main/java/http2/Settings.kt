package http2

/**
 * Holds up to ten integer settings, with a bit mask recording which of them have been set.
 */
class Settings {
    /**
     * Bit i is set once values[i] has been assigned. For example, setting indexes 1 and 7 gives
     * 0b10000010 = 130, and size() returns 2.
     */
    private var assigned: Int = 0
    private val values = IntArray(10)

    /** @param index between 0 and 10, exclusive; other indexes are ignored.  */
    operator fun set(index: Int, value: Int): Settings {
        if (index >= 0 && index < values.size) {
            assigned = assigned or (1 shl index)
            values[index] = value
        }
        return this
    }

    /** @param index between 0 and 10, exclusive.  */
    operator fun get(index: Int): Int {
        // Does not consult the mask. An unset index returns 0, and an index outside 0..9 throws.
        return values[index]
    }

    fun isSet(index: Int): Boolean {
        val bit = 1 shl index
        return (assigned and bit) != 0
    }

    fun size(): Int {
        return Integer.bitCount(assigned)
    }

    /** Copies every setting that is set in [other] into this one. */
    fun set(other: Settings) {
        for (i in 0 until 10) {
            if (other.isSet(i)) {
                set(i, other[i])
            }
        }
    }

    fun headerTableSize(): Int {
        return if (assigned and (0x1 shl 1) != 0) values[1] else -1
    }

    /**
     * Defaults when unset: 65535 here, Int.MAX_VALUE for maxFrameSize, -1 for headerTableSize, and
     * the caller's value for maxConcurrentStreams.
     */
    fun initialWindowSize(): Int {
        return if (assigned and (0x1 shl 7) != 0) values[7] else 65535
    }

    fun maxFrameSize(): Int {
        return if (assigned and (0x1 shl 4) != 0) values[4] else Integer.MAX_VALUE
    }

    fun maxConcurrentStreams(defaultValue: Int): Int {
        return if (assigned and (0x1 shl 5) != 0) values[5] else defaultValue
    }

    companion object
}
