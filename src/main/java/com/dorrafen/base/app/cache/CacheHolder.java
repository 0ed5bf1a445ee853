/*
 * Holds one shared CacheConfigurer. getInstance creates the holder on first use, and
 * getCacheConfig creates an HttpCacheConfigurer on its first call and returns that same object on
 * later calls.
 */
package com.dorrafen.base.app.cache;

public class CacheHolder {
    private static CacheHolder instance;

    public static CacheHolder getInstance(){
        if(instance == null){
            instance = new CacheHolder();
        }
        return instance;
    }

    private CacheConfigurer cacheConfig;

    public CacheConfigurer getCacheConfig(){
        if(cacheConfig == null){
            cacheConfig = new HttpCacheConfigurer();
        }

        return cacheConfig;
    }

}
