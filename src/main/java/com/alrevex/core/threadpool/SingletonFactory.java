/*
 * Builds and caches one instance per class through its no-argument constructor, under a class-wide
 * lock.
 */
package com.alrevex.core.threadpool;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 单例工厂：每个类只创建一个实例（通过无参构造方法）
 */
public class SingletonFactory {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                // Allows private constructors to be called, so singleton classes can keep them
                // hidden.
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                // Any reflection failure, such as a missing no-argument constructor, becomes an
                // IllegalStateException and nothing is cached.
                throw new IllegalStateException("cannot create singleton of " + clazz.getName(), e);
            }
            INSTANCES.put(clazz, instance);
        }
        return (T) instance;
    }
}
