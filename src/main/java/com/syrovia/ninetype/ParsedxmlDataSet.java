/*
 * Collects per-type counts in the order they are added. gettype copies them into a nine-slot
 * array, leaving unused slots at 0, and gettotal sums them.
 */
package com.syrovia.ninetype;

import java.util.ArrayList;

public class ParsedxmlDataSet {
	private ArrayList<Integer> typereport = new ArrayList<Integer>();
	 
	public void addtype(int i) {
		typereport.add(i);
	}
	public double[] gettype()
	{
		int j;
		j = 0;			
		double[] counts = new double[9];
		for(Integer count: typereport)
		{
			counts[j] = count.intValue();
			j = j+1;
		}
		return counts;
	}
	public Integer gettotal(){
		Integer sum = 0;			
		for(Integer count: typereport)
		{
			sum = sum+count;
		}
		return sum;
	}
}
