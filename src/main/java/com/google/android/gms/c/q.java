/*
 * Passes the map's "event" value, as a string, to p's listeners; a map without one is ignored.
 */
package com.google.android.gms.c;

import java.util.Map;

class q
  implements m
{
  final p a;
  
  q(p manager)
  {
    a = manager;
  }
  
  @Override
  public void a(Map map)
  {
    Object event = map.get("event");
    if (event != null) {
      p.access$2400(a, event.toString());
    }
  }
}
