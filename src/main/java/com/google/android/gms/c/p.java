/*
 * Keeps one shared instance, created on the first a(Context) call under the class lock. The
 * constructor registers q and du with the container, and on newer Android versions it also
 * registers component callbacks. Listeners are kept as keys of a concurrent map, and a(String)
 * passes each event to every listener currently registered.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class p
{
  /**
   * Set by the first a(Context) call and returned unchanged on every later call.
   */
  private static p g;
  private final Context b;
  private final dh d;
  private final t a;
  /**
   * Used as a concurrent set: the keys are the listeners and every value is true.
   */
  private final ConcurrentMap e;
  private final i c;
  private final fe f;
  
  p(Context context, t policy, i container, dh control)
  {
    if (context == null) {
      throw new NullPointerException("context cannot be null");
    }
    // Stores the application context, so the instance does not keep the context that was passed
    // in.
    b = context.getApplicationContext();
    d = control;
    a = policy;
    e = new ConcurrentHashMap();
    c = container;
    // Events that q reads from a map reach the listeners through access$2400.
    c.a(new q(this));
    c.a(new du(b));
    f = new fe();
    // Must come after b is assigned, because c() registers callbacks on it.
    c();
  }
  
  public static p a(Context context)
  {
    synchronized (p.class)
    {
      if (g == null)
      {
        // The context is checked only when the instance is created; later calls ignore it, even if
        // it is null.
        if (context == null)
        {
          bf.a("TagManager.getInstance requires non-null context.");
          throw new NullPointerException();
        }
        r policy = new r();
        fj store = new fj(context);
        g = new p(context, policy, new i(store), di.c());
      }
      return g;
    }
  }
  
  // Gives classes outside this one access to the private event dispatch.
  static void access$2400(p manager, String event)
  {
    manager.a(event);
  }
  
  private void a(String event)
  {
    // The concurrent map's iterator does not fail when listeners are added or removed during
    // dispatch.
    Iterator iterator = e.keySet().iterator();
    while (iterator.hasNext()) {
      ((et)iterator.next()).a(event);
    }
  }
  
  private void c()
  {
    // Context.registerComponentCallbacks exists only from API 14, so older versions skip it.
    if (Build.VERSION.SDK_INT >= 14) {
      b.registerComponentCallbacks(new s(this));
    }
  }
  
  public i a()
  {
    return c;
  }
  
  public com.google.android.gms.common.api.m a(String id, int number, String value)
  {
    ew result = a.a(b, this, null, id, number, f);
    result.a(value);
    return result;
  }
  
  void a(et listener)
  {
    e.put(listener, Boolean.valueOf(true));
  }
  
  public void b()
  {
    d.a();
  }
  
  boolean b(et listener)
  {
    // True only if the listener was registered.
    return e.remove(listener) != null;
  }
}
