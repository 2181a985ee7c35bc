/*
 * SAX handler that collects the num attribute of each type element, in document order, into an
 * IntList returned by getIntList.
 */
package com.syrovia.data;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TypeXmlHandler
  extends DefaultHandler
{
  private IntList intList = new IntList();
  
  public IntList getIntList()
  {
    return this.intList;
  }
  
  @Override
  public void characters(char[] chars, int start, int length) {}
  
  @Override
  public void endDocument() {}
  
  @Override
  public void endElement(String uri, String localName, String qName) {}
  
  @Override
  public void startDocument()
  {
    // Each parse starts with a fresh list, so reusing the handler does not mix results.
    this.intList = new IntList();
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    // Matches on localName only; a missing or non-numeric num makes parseInt throw and stops the
    // parse.
    if (localName.equals("type"))
    {
      String num = attributes.getValue("num");
      this.intList.add(Integer.parseInt(num));
    }
  }
}
