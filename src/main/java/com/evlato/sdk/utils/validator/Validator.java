package com.evlato.sdk.utils.validator;

/**
 * Null or an empty string means success. Most messages start with a space so a caller can put a
 * key name in front.
 */
public interface Validator {
    /**
     * Performs validation and returns the error message if validation fails.
     *
     * @param object the property to be tested.
     * @return error message for error or null in case of success.
     */
    String validate(final Object object);
}
