/*
 * Looks up Activity.overridePendingTransition once by reflection. When it is found, calls it with
 * the given animations; otherwise each call does nothing.
 */
package com.syrovia.data;

import android.app.Activity;

import java.lang.reflect.Method;

public class TransitionCompat
{
    private static Method overrideMethod;

    static
    {
        try
        {
            overrideMethod = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
        }
        catch (NoSuchMethodException e)
        {
            overrideMethod = null;
        }
    }


    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim)
    {
        if (overrideMethod != null)
        {
            try
            {
                // Any exception from the call is swallowed, so the transition is simply skipped.
                overrideMethod.invoke(activity, enterAnim, exitAnim);
            }
            catch (Exception ignored)
            {
            }
        }
    }
}
