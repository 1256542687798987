package com.zalvobex.elabel.server.http.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a call whose body is taken as it comes ("string"): ServiceFactory's scalars converter
 * hands String results over unparsed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResponseType {
    String value();
}
