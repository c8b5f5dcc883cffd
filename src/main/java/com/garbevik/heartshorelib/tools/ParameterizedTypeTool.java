/*
 * Builds a ParameterizedType at run time from a raw class and an array of type arguments, for
 * passing to Gson. getOwnerType always returns null.
 */
package com.garbevik.heartshorelib.tools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type built at run time, e.g. BaseBean&lt;IdentityInfoBean&gt;, for Gson.fromJson.
 */
public class ParameterizedTypeTool implements ParameterizedType {

    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeTool(Class raw, Type[] args) {
        this.raw = raw;
        // A null argument array is stored as an empty one.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot change the stored arguments.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public String toString() {
        // Prints the raw class name followed by the arguments in array form, for example
        // "com.x.BaseBean[class com.x.IdentityInfoBean]".
        return raw.getName() + Arrays.toString(args);
    }
}
