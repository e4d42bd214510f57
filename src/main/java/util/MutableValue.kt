package util

/** A value holder that a callback and its owner share: the pager's drag direction, for example. */
class MutableValue<T>(@JvmField var value: T)
