/*
 * Looks up android.os.SystemProperties.get(String) by reflection, keeps it in the static getMethod
 * field, and reports whether the lookup succeeded.
 */
package com.veltatec.other;

import java.lang.reflect.Method;

class SystemPropertiesReflector{
    private static Class systemPropertiesClass = null;

    /**
     * Stays null until loadSystemPropertiesGetter succeeds, so callers must check that result
     * before invoking it.
     */
    public static Method getMethod = null;

    public static boolean loadSystemPropertiesGetter()
    {
      boolean loaded = false;
      try
      {
        systemPropertiesClass = Class.forName("android.os.SystemProperties");
        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;
        getMethod = systemPropertiesClass.getDeclaredMethod("get", parameterTypes);
        loaded = true;
      }
      catch (ClassNotFoundException e)
      {
        loaded = false;
      }
      catch (NoSuchMethodException e)
      {
        loaded = false;
      }
      return loaded;
    }
}
