/*
 * Passes only when the value's runtime class equals the given class exactly, so subclasses fail:
 * expecting Number, an Integer gives " is not Number", and null gives " missing".
 */
package com.evlato.sdk.utils.validator;

public class TypeValidator implements Validator {

  private final Class expectedClass;

  public TypeValidator(final Class clazz) {
    this.expectedClass = clazz;
  }

  @Override
  public String validate(final Object object) {
      if (expectedClass == null) {
          return "TypeChecker clazz is null";
      }

      if (object == null) {
          return " missing";
      }

      if (object.getClass().equals(expectedClass)) {
          return null;
      }

    return " is not " + expectedClass.getSimpleName();
  }
}
