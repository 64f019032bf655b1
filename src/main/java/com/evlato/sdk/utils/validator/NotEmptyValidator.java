/*
 * Fails only an empty String; null and non-String values pass, so a string requirement needs a
 * TypeValidator as well.
 */
package com.evlato.sdk.utils.validator;

import android.text.TextUtils;

public class NotEmptyValidator implements Validator {

  @Override
  public String validate(final Object object) {
    if(!(object instanceof String)){
      return null;
    }
    if (TextUtils.isEmpty((String)object)) {
      return " can not be empty";
    }
    return null;
  }
}
