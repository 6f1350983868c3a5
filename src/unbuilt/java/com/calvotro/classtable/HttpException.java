/*
 * Runtime exception for HTTP failures; the Response constructor builds a message such as "HTTP 404
 * Not Found" from the raw code and message, and a null response throws with "response == null".
 */
package com.calvotro.classtable;

import j$.util.Objects;

public class HttpException extends RuntimeException {
   public HttpException(Response response) {
      super("HTTP " + ((Response)Objects.requireNonNull(response, "response == null")).raw.code + " " + response.raw.message);
   }

   public HttpException() {
   }

   public HttpException(String message) {
      super(message);
   }

   public HttpException(String message, Throwable cause) {
      super(message, cause);
   }

   public HttpException(Throwable cause) {
      super(cause);
   }
}
