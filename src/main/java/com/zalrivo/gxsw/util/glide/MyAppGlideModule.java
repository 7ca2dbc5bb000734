package com.zalrivo.gxsw.util.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide的注解处理器据此生成GlideApp
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
