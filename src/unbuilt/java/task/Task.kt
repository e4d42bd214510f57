package task

/** A named unit of work that belongs to a [TaskQueue]. */
abstract class Task(
  /** Name of this task, also returned by [toString]. */
  val name: String,

  val daemon: Boolean,
) {
  /**
   * Null until the task is placed in a queue.
   */
  var queue: TaskQueue? = null

  /** Scheduled run time in nanoseconds; -1L initially. */
  var nextExecuteNanos: Long = -1L

  /** Runs this task once and returns the delay in nanoseconds before the next run, or -1L. */
  abstract fun runOnce(): Long

  /**
   * Final, so every subclass reports its name.
   */
  final override fun toString() = name
}
