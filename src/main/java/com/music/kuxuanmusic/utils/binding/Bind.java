/*
 * Field annotation holding one int, retained at runtime so reflection can read value().
 */
package com.music.kuxuanmusic.utils.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Bind{
  int value();
}
