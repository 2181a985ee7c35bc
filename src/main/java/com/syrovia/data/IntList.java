package com.syrovia.data;

import com.syrovia.typetest.MainMenu;

import java.util.ArrayList;
import java.util.Iterator;

public class IntList
{
  private ArrayList<Integer> values = new ArrayList<Integer>();
  
  public void add(int value)
  {
    this.values.add(value);
  }
  
  public double[] toDoubleArray()
  {
    // Sized by MainMenu.typeCount, not by the list size; slots past the stored values stay 0 and
    // values past typeCount are left out.
    double[] result = new double[MainMenu.typeCount];
    Iterator<Integer> iterator = this.values.iterator();
    int i = 0;
    while (iterator.hasNext() && i < result.length)
    {
      result[i] = iterator.next();
      i += 1;
    }
    return result;
  }
  
  public Integer size()
  {
    return this.values.size();
  }
  
  // Adds up all stored values.
  public Integer sum()
  {
    Iterator<Integer> iterator = this.values.iterator();
    Integer value;
    for (Integer total = Integer.valueOf(0);; total = Integer.valueOf(total.intValue() + value.intValue()))
    {
      // value holds the running total whenever the loop exits, so an empty list returns 0.
      value = total;
      if (!iterator.hasNext()) {
        break;
      }
      value = iterator.next();
    }
    return value;
  }
}
