package com.dorrafen.quan.di.module;

import dagger.Module;

/**
 * Declares no bindings, so listing it adds nothing to a component.
 */
@Module
public class GroupModule {}
