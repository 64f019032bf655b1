package com.evlato.sdk.utils.validator;

import android.text.TextUtils;

/**
 * This class represents a composite Validator which passes as soon as one validator passes,
 * and otherwise returns the error message of the last failure.
 */
public class AllValidator implements Validator {

  private final Validator[] validators;

  public AllValidator(final Validator... validators) {
    this.validators = validators;
  }

  /**
   * Null entries are skipped. A null or empty array, or one holding only nulls, passes even though
   * no check ran.
   */
  @Override
  public String validate(final Object object) {
    if (validators == null || validators.length == 0) {
      return null;
    }

    String result = null;
    for (final Validator validator : validators) {
      if (validator != null) {
        result = validator.validate(object);
        if (TextUtils.isEmpty(result)) {
          return null;
        }
      }
    }
    return result;
  }
}
