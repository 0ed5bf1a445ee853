package com.dorrafen.base.app.cache;

import b.x;

public interface CacheConfigurer {
    /**
     * Implementations add their cache settings and interceptors to the given builder.
     */
    void configure(x.a_2 builder);
}
