package com.zenrolio.foundation.android.utils;

public final class StackTraces {
   /**
    * Matches any stack frame whose class name starts with classPrefix. If none match, the search
    * repeats through the cause chain.
    */
   public static boolean hasStackClass(Throwable throwable, String classPrefix) {
      StackTraceElement[] stackTrace = throwable.getStackTrace();
      int length = stackTrace.length;
      int index = 0;

      boolean found;
      while(true) {
         if(index >= length) {
            index = -1;
            break;
         }

         if(stackTrace[index].getClassName().startsWith(classPrefix)) {
            break;
         }

         ++index;
      }

      if(index >= 0) {
         found = true;
      } else {
         found = false;
      }

      if(!found) {
         throwable = throwable.getCause();
         if(throwable != null && hasStackClass(throwable, classPrefix)) {
            found = true;
         } else {
            found = false;
         }
      }

      return found;
   }
}
