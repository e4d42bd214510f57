package task

import app.task.Connection
import app.task.ConnectionPool
import http2.Action
import http2.Http2Connection
import util.closeQuietly
import java.io.IOException

/**
 * kind selects the body: 0 runs an Action once, 1 evicts idle pool connections, and any other
 * value pings an Http2Connection.
 */
class WorkTask : Task {
    val kind: Int
    val payload: Any?

    constructor(kind:Int,name: String,payload:Any?) :super(name,true) {
        this.kind = kind
        this.payload = payload
    }
    /**
     * A pool always gets kind 1.
     */
    constructor(pool: ConnectionPool,name: String) :super(name,true) {
        this.kind = 1
        this.payload = pool
    }

    override fun runOnce(): Long {

        when (kind) {
            0 -> {
                (payload as Action).invoke()
                // -1 means the task is not run again.
                return -1
            }

            1->{
                val pool = payload as ConnectionPool
                val now = System.nanoTime()
                var inUseConnectionCount = 0
                var idleConnectionCount = 0
                var longestIdleConnection: Connection? = null
                // MIN_VALUE makes the first idle connection always become the eviction candidate.
                var longestIdleDurationNs: Long = Long.MIN_VALUE

                // Find either a connection to evict, or the time that the next eviction is due.
                for (connection in pool.connections) {
                    synchronized(connection) {
                        // If the connection is in use, keep searching.
                        if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                            inUseConnectionCount++
                        } else {
                            idleConnectionCount++

                            val idleDurationNs = now - connection.idleAtNanos
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                longestIdleConnection = connection
                            }
                        }
                    }
                }

                // The result is the delay in nanoseconds before the next run; 0 reruns at once.
                return when {
                    // At most five idle connections are kept.
                    longestIdleDurationNs >= pool.keepAliveDurationNs ||
                            idleConnectionCount > 5 -> {
                        // We've found a connection to evict. Remove it from the list, then close it below (outside
                        // of the synchronized block).
                        val connection = longestIdleConnection!!

                        synchronized(connection) {
                            // The scan's lock was released, so state is checked again. idleAtNanos
                            // + longestIdleDurationNs equals now only if idleAtNanos is unchanged.
                            // If the connection was reused, return 0 and rescan instead of
                            // evicting.
                            if (connection.allocations.isNotEmpty() || connection.idleAtNanos + longestIdleDurationNs != now)
                                return 0
                            connection.noNewExchanges = true
                            pool.connections.remove(connection)
                        }

                        // The socket is closed outside the connection lock.
                        connection.socket!!.closeQuietly()
                        // With no connections left, further cleanup runs are cancelled.
                        if (pool.connections.isEmpty()) pool.cleanupQueue.cancelAll()

                        // Clean up again immediately.
                        0
                    }
                    // For example, keep-alive 300 s and longest idle 120 s means the next run is
                    // in 180 s.
                    idleConnectionCount > 0 -> {
                        // A connection will be ready to evict soon.
                        pool.keepAliveDurationNs - longestIdleDurationNs.toLong()
                    }
                    inUseConnectionCount > 0 -> {
                        // All connections are in use. It'll be at least the keep alive duration 'til we run again.
                        pool.keepAliveDurationNs
                    }
                    else -> {
                        -1
                    }
                }
            }
            else->{
                val connection = payload as Http2Connection

                try {
                    // A failed ping fails the whole connection; either way the task does not
                    // repeat.
                    connection.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    connection.failConnection(e)
                }
                return -1
            }

        }
    }

}
