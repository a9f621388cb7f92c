/*
 * Glide app module base that subclasses extend to report their registered classes and, optionally,
 * a request manager factory.
 */
package com.xy.common.xysdk;

import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

 abstract class RegistryBase extends AppGlideModule {
 abstract Set<Class<?>> getRegisteredTypes();

 /**
  * Returns {@code null} by default.
  */
  com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
   return null;
 }
}
