/*
 * Runtime-retained annotation whose value element holds an array of Span annotations.
 */
package com.evlato.sdk.k.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Spans {
    Span[] value();
}
