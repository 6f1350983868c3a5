/*
 * A fixed-capacity, last-in-first-out pool: slots below size hold pooled objects. release rejects
 * an object already pooled and returns false when the pool is full, acquire takes the most
 * recently released object or returns null when the pool is empty, and releaseUnchecked skips the
 * duplicate scan and silently drops objects when the pool is full.
 */
package com.calvotro.classtable

open class ObjectPool<T : Any>(maxPoolSize: Int) : Pool<T> {
    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    private val pool = arrayOfNulls<Any>(maxPoolSize)
    private var size: Int = 0

    constructor() : this(256)

    override fun release(instance: T): Boolean {
        for (i in 0 until size) {
            // === compares identity, so an equal but distinct object is still accepted.
            if (pool[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    override fun acquire(): T? {
        if (size > 0) {
            size--
            val element = pool[size]
            // Release reference.
            pool[size] = null
            return element as T
        }
        return null
    }

    open fun releaseUnchecked(instance: T) {
        if (size < pool.size) {
            pool[size] = instance
            size++
        }
    }
}
