/*
 * Checks whether any frame of a throwable, or of any throwable in its cause chain, belongs to a
 * class whose name starts with a given prefix.
 */
package com.zenrolio.foundation.android.utils;

public final class StackTraces {
   public static boolean hasStackClass(Throwable throwable, String classPrefix) {
      StackTraceElement[] stackTrace = throwable.getStackTrace();
      int length = stackTrace.length;
      int index = 0;

      while(true) {
         if(index >= length) {
            // -1 marks that no frame matched.
            index = -1;
            break;
         }

         if(stackTrace[index].getClassName().startsWith(classPrefix)) {
            break;
         }

         ++index;
      }

      boolean found = index >= 0;
      if(!found) {
         // Search the cause next; a null cause ends the search with false.
         throwable = throwable.getCause();
         found = throwable != null && hasStackClass(throwable, classPrefix);
      }

      return found;
   }
}
