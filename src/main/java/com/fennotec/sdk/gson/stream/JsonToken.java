package com.fennotec.sdk.gson.stream;

/** Lexical token types of JSON stream. */
public enum JsonToken {
  /**
   * A comma-separated list of JSON values. The array nesting level increases after this token is
   * read.
   */
  BEGIN_ARRAY,

  /**
   * A comma-separated list of JSON values. The array nesting level decreases after this token is
   * read.
   */
  END_ARRAY,

  /**
   * A sequence of name-value pairs. The object nesting level increases after this token is read.
   */
  BEGIN_OBJECT,

  /**
   * A sequence of name-value pairs. The object nesting level decreases after this token is read.
   */
  END_OBJECT,

  /** The name of an object property. */
  NAME,

  /**
   * A string. This token may represent an object property value, an array element or a
   * top-level value.
   */
  STRING,

  /** A number. This token may represent an object property value, an array element or a top-level value. */
  NUMBER,

  /** A boolean. This token may represent an object property value, an array element or a top-level value.  */
  BOOLEAN,

  /** A JSON null literal. This token may represent an object property value, an array element or a top-level value.  */
  NULL,

  /** The end of the JSON stream.  */
  END_DOCUMENT,
  /**
   * New constants go before this semicolon; anything written after it belongs to the enum body,
   * not the constant list.
   */
  ;

}
