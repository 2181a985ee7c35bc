package com.syrovia.typetest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.syrovia.data.IntList;
import com.syrovia.data.TypeXmlHandler;
import com.syrovia.ninetype.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TypePieChart {

	/**
	 * This must be set before execute runs. A null or malformed address ends in a null return.
	 */
	public static String readURL;
	String[] typeTitle;
	// The Execute method is called from other class
	public Intent execute(Context context) {
		//Start XML parser 
		Parser p = new Parser();
		// This is loaded before parsing because buildCategoryDataset reads typeTitle, which needs
		// at least number_of_types entries.
		typeTitle = context.getResources().getStringArray(R.array.Type);

		//Create a new instance of handler
		TypeXmlHandler xmlhandler = new TypeXmlHandler();

		//parse the xmlhandler into parser
		p.setContentHandler(xmlhandler);

		// Any URL, I/O or parse failure is only printed, then execute returns null, so callers
		// must check for null.
		try {
			// Address of the XML file
			URL url = new URL(readURL);		
			// Open the connect and do the parsing
			InputStream in = url.openStream();
			try {
				p.parse(new InputSource(in));
			} finally {
				in.close();
			}
			// Get the data from data set
			IntList typeCounts=xmlhandler.getIntList();
			// set color of each category
			// If add any more categories, give it a color
			int[] colors = new int[] { Color.BLACK, Color.BLUE, Color.CYAN, Color.GRAY, Color.GREEN, Color.LTGRAY, Color.MAGENTA,Color.DKGRAY,Color.YELLOW ,Color.CYAN, Color.GRAY, Color.GREEN, Color.LTGRAY, Color.MAGENTA,Color.DKGRAY,Color.YELLOW};
			// Setting the renderer
			// One renderer per slice: the dataset always has MainMenu.typeCount slices.
			DefaultRenderer renderer = buildCategoryRenderer(colors, MainMenu.typeCount);

			// Get total amount of data in the pie chart
			Integer total = typeCounts.sum();
			// Title for TYPE Pie chart
			String type_pie_chart_title = total + " People submitted the full test result";
			// Create and start displaying the pie chart
			return ChartFactory.getPieChartIntent(context,
					buildCategoryDataset("Number of people", typeCounts.toDoubleArray()), renderer, type_pie_chart_title);		
			// Catch the error if any 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}
	// Load the data into pie chart of achartengine
	protected CategorySeries buildCategoryDataset(String title, double[] values) {
		// Create new item in the chart
		CategorySeries series = new CategorySeries(title);
		// Add the variation of String category 
		// Add the count of each category
		for (int i=0;i<values.length;i++) {
			// Slice i is labelled typeTitle[i], so the string array order must match the order
			// of the counts the server sent.
			series.add(typeTitle[i],  values[i]); 
		}
		return series;
	}

	// Setting the renderer, this is to set display options of pie chart
	protected DefaultRenderer buildCategoryRenderer(int[] colors, int size) {
		// Give empty constructor to defaultRenderer
		DefaultRenderer renderer = new DefaultRenderer();
		// Set text size of graph
		renderer.setLabelsTextSize(16);
		// Display or hides the pie graph legend (the colour key to the series)
		renderer.setShowLegend(false);
		// Set the color of the graph label to black
		renderer.setLabelsColor(Color.BLACK);

		// size is the dataset's slice count.
		for (int i = 0; i < size; i++) {
			// One series renderer per entry, colored from the colors array
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			// colors must hold at least size values. The array passed from execute has 16.
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}

		return renderer;
	}

}
