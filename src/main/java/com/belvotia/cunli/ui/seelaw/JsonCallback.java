package com.belvotia.cunli.ui.seelaw;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkGo callback that turns the JSON answer into a T with Gson: into the class given to the
 * constructor, or else into the type that the subclass gives JsonCallback. An answer that does
 * not parse goes to onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        // A missing body counts as the empty string.
        String json = body == null ? "" : body.string();
        Type type = clazz;
        if (type == null) {
            // Works only when a subclass fixes T, e.g. new JsonCallback<List<Item>>() {}; a type
            // variable leaves type null.
            Type superType = getClass().getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    type = arg;
                }
            }
        }
        // With no known type, or for String, the raw text is returned without parsing.
        if (type == null || type == String.class) {
            @SuppressWarnings("unchecked")
            T text = (T) json;
            return text;
        }
        T result = new Gson().fromJson(json, type);
        // Gson returns null for an empty answer; throwing sends it to onError.
        if (result == null) {
            throw new IllegalStateException("empty answer");
        }
        return result;
    }
}
