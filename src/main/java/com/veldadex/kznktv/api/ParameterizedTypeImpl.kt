/*
 * Builds a List<clz> type at runtime, which lets Gson deserialize lists of an element class known
 * only as a Class.
 */
package com.veldadex.kznktv.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(val clz:Class<*>):ParameterizedType{

    override fun getRawType(): Type {
        return List::class.java


    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getActualTypeArguments(): Array<Type> {

        return arrayOf(clz)

    }


}
