/*
 * Lazily builds a single instance from the argument of the first getInstance call, using
 * double-checked locking on a volatile field; arguments passed on later calls are ignored.
 */
package net.obrinex.bigdatasdk.singleton

/**
 * 支持带一个参数的单例类
 *
 * 当getInstance时会通过creator生成一个单例对象并保存到instance里
 * 后续再执行getInstance的时候由于instance已经被赋值就不会再执行creator再次生成对象了
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            // The second null check inside the lock stops a waiting thread from building another
            // instance, and clearing creator afterwards drops the reference to the lambda.
            instance ?: creator!!(arg).apply { instance = this; creator = null }
        }
}
