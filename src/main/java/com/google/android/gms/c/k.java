/*
 * Feeds each entry of the list through the container's b(entry.a, entry.b) and i.access$2500, then
 * counts down a.i.
 */
package com.google.android.gms.c;

import java.util.Iterator;
import java.util.List;

class k implements o
{
  final i a;
  
  k(i container)
  {
    a = container;
  }
  
  @Override
  public void a(List list)
  {
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      l entry = (l)iterator.next();
      i.access$2500(a, a.b(entry.a, entry.b));
    }
    // Runs once per list after all entries, even when the list is empty.
    a.i.countDown();
  }
}
