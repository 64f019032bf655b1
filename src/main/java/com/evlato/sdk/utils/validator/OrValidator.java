package com.evlato.sdk.utils.validator;

import android.text.TextUtils;

/**
 * This class represents a composite Validator which returns error message for the first failure.
 */

public class OrValidator implements Validator {

  private final Validator[] validators;

  public OrValidator(final Validator... validators) {
    this.validators = validators;
  }

  /**
   * Every non-null validator must pass. Null entries are skipped, and a null or empty array
   * passes.
   */
  @Override
  public String validate(final Object object) {
    if (validators == null || validators.length == 0) {
      return null;
    }

    for (final Validator validator : validators) {
      if (validator != null) {
        final String result = validator.validate(object);
        if (!TextUtils.isEmpty(result)) {
          return result;
        }
      }
    }
    return null;
  }
}
