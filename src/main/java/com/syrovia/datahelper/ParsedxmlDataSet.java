package com.syrovia.datahelper;

import com.syrovia.typetest.MainMenu;

import java.util.ArrayList;

public class ParsedxmlDataSet {
	// Typereport list
	private ArrayList<Integer> typereport = new ArrayList<Integer>();
	
	// Store values that will be passed to catgory dataset in TypePieChart class
	public void addtype(int _typereport) {
		typereport.add(_typereport);
	}

	// Return result from data set 
	public double[] gettype() {
		// The array length is number_of_types, not the entry count. Extra entries throw
		// ArrayIndexOutOfBoundsException, and missing ones stay 0.0.
		int i=0;
		// One slot per type
		double[] ret = new double[MainMenu.typeCount];		
		for (Integer result : typereport) {
			// Convert interger to double
			double temp = result.doubleValue();
			ret[i]=temp;
			i++;
		}
		return ret;
	}
	// get number of entries
	public Integer gettypesize() {
		return typereport.size();
	}
	
	// get total data count
	public Integer gettotal() {
		Integer total=0;
		for (Integer result : typereport) {
			// The sum of all added counts is 0 when nothing was added.
			total += result; 			
		}
		return total;
	}

}
