package com.dorrafen.base.app.network;

import b.x;

/**
 * Lets callers adjust the client builder before the client is built.
 */
public interface ClientConfigurer {
    void configure(x.a_2 builder);
}
