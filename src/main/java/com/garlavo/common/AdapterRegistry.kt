/*
 * Resolves string keys through one swappable adapter and passes that adapter's change signals on
 * to registry listeners. A single observer stays attached to the current adapter; setAdapter moves
 * it over and then notifies listeners.
 */
package com.garlavo.common

import android.database.DataSetObservable
import android.database.DataSetObserver
import java.util.Collections
import java.util.HashSet

object AdapterRegistry {

    interface OnRegistryChangedListener {
        fun onRegistryChanged(registry: AdapterRegistry)
    }

    abstract class KeyedAdapter {

        private val observable = DataSetObservable()

        fun registerObserver(observer: DataSetObserver) = observable.registerObserver(observer)

        fun unregisterObserver(observer: DataSetObserver) = observable.unregisterObserver(observer)

        abstract fun resolve(key: String): String
    }

    private val listeners = Collections.synchronizedSet(HashSet<OnRegistryChangedListener>())
    private val observer = AdapterObserver()
    private val defaultAdapter = IdentityAdapter()
    /**
     * Holds the identity adapter until setAdapter is called, so resolve("a") returns "a" from the
     * start.
     */
    private var adapter: KeyedAdapter = defaultAdapter

    init {
        adapter.registerObserver(observer)
    }

    fun setAdapter(adapter: KeyedAdapter) {
        // Detaching first keeps the replaced adapter's later changes from reaching listeners.
        this.adapter.unregisterObserver(observer)
        this.adapter = adapter
        adapter.registerObserver(observer)
        notifyListeners()
    }

    fun resolve(key: String) = adapter.resolve(key)

    private fun notifyListeners() {
        listeners.forEach { it.onRegistryChanged(this) }
    }

    class IdentityAdapter : KeyedAdapter() {
        override fun resolve(key: String) = key
    }

    class AdapterObserver : DataSetObserver() {

        override fun onChanged() = AdapterRegistry.notifyListeners()

        /**
         * Invalidation reaches listeners the same way as a change.
         */
        override fun onInvalidated() = onChanged()
    }
}
