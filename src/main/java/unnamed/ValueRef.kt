/*
 * A mutable box; @JvmField gives Java a plain public value field with no accessors.
 */
package unnamed

class ValueRef<T>(@JvmField var value: T)
