/*
 * Exposes the AppModule's Uploader binding as a Dagger Factory; unlike the API factories, it needs
 * no Retrofit provider.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.network.upload.Uploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The Uploader comes from provideUploader(), which is called again on every get(). A null return
 * throws NullPointerException.
 */
public final class UploaderFactory implements Factory<Uploader> {
    private final AppModule module;

    /**
     * The assert checks for null only when assertions are enabled; otherwise a null module is
     * stored and is first used in get().
     */
    public UploaderFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Uploader> create(AppModule module) {
        return new UploaderFactory(module);
    }

    @Override
    public Uploader get() {
        return Preconditions.checkNotNull(module.provideUploader(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
