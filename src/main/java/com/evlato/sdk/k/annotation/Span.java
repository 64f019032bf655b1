/*
 * Runtime-retained, documented annotation holding one integer start and end pair, readable through
 * reflection.
 */
package com.evlato.sdk.k.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Span {
    int start();

    int end();
}
