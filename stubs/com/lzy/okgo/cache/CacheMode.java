// Stand-in for OkGo 3 (com.lzy.okgo.cache.CacheMode): this stand-in never caches.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
