/*
 * Runs the ad providers' init at most once per process and holds listeners until the end is
 * signalled. performOnce queues each listener under the lock while init has not ended, and calls
 * initCallback only for the first caller ever. onPerformEndCallback marks the end, takes a copy of
 * the queue and empties it. Both run their callbacks outside the lock.
 */
package com.privotec.ttplugins.adproviders

/**
 * Runs the ad providers' init once for the process. Every listener gets endCallback once, when
 * onPerformEndCallback is signalled, or at once if it already was.
 */
object TTPAdProvidersInitializer {
    private var started = false
    private var ended = false
    private val waiting = ArrayList<Listener>()

    interface Listener {
        fun initCallback()
        fun endCallback()
    }

    fun performOnce(listener: Listener) {
        val first: Boolean
        val alreadyEnded: Boolean
        synchronized(this) {
            first = !started
            started = true
            alreadyEnded = ended
            if (!ended) {
                waiting.add(listener)
            }
        }
        // The first listener is queued before initCallback runs, so an end signalled during
        // initCallback, even on the same thread, still reaches it.
        if (first) {
            listener.initCallback()
        }
        if (alreadyEnded) {
            listener.endCallback()
        }
    }

    fun onPerformEndCallback() {
        val listeners: List<Listener>
        synchronized(this) {
            ended = true
            listeners = ArrayList(waiting)
            waiting.clear()
        }
        listeners.forEach { it.endCallback() }
    }
}
