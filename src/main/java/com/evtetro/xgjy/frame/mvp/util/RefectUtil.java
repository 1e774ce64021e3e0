package com.evtetro.xgjy.frame.mvp.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 根据泛型参数创建实例
 */
public class RefectUtil {

    /**
     * Creates an instance of the i-th type argument of o's generic superclass, through its
     * no-argument constructor. Returns null when the superclass is not generic, i is out of range,
     * the argument is not a plain class, or it cannot be instantiated (interface, abstract class,
     * no accessible no-argument constructor).
     */
    public static <T> T getT(Object o, int i) {
        if (o == null) return null;
        Type superType = o.getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType)) return null;
        Type[] types = ((ParameterizedType) superType).getActualTypeArguments();
        if (i < 0 || i >= types.length) return null;
        Type type = types[i];
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) return null;
        try {
            return (T) ((Class<?>) type).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
}
