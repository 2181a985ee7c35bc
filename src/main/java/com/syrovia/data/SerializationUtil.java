/*
 * Converts a Serializable object to a string of letters and back. Java serialization bytes are
 * encoded as two letters per byte, and decoding reverses this before the object is read. Failures
 * are printed and give null, or the bytes written so far.
 */
package com.syrovia.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class SerializationUtil
{
  public static Object deserialize(String text)
  {
    Object result = null;
    // Null or empty text returns null without decoding, and any read failure also leaves null.
    if ((text != null) && (text.length() != 0))
    {
      ByteArrayInputStream stream = new ByteArrayInputStream(fromHex(text));
      try
      {
        result = new ObjectInputStream(stream).readObject();
      }
      catch (OptionalDataException e)
      {
        e.printStackTrace();
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  public static String serialize(Serializable serializable)
  {
    if (serializable == null) {
      // Null maps to the empty string, which deserialize turns back into null.
      return "";
    }
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    try
    {
      ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
      objectStream.writeObject(serializable);
      objectStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return toHex(byteStream.toByteArray());
  }
  
  // Encodes each nibble as a letter from 'a' to 'p'.
  public static String toHex(byte[] bytes)
  {
    StringBuffer buffer = new StringBuffer();
    int i = 0;
    while (i < bytes.length)
    {
      // The high nibble comes first; for example, byte 0x3C becomes 'd' (3+97) and then 'm'
      // (12+97).
      buffer.append((char)(((bytes[i] & 0xF0) >> 4) + 97));
      buffer.append((char)((bytes[i] & 0xF) + 97));
      i += 1;
    }
    return buffer.toString();
  }
  
  public static byte[] fromHex(String text)
  {
    // Expects an even-length string from toHex; an odd length throws an index exception.
    byte[] bytes = new byte[text.length() / 2];
    int i = 0;
    while (i < text.length())
    {
      bytes[(i / 2)] = ((byte)(text.charAt(i) - 'a' << 4));
      // Adding the low nibble to the shifted high nibble rebuilds the byte, and the cast wraps
      // values, so "pp" gives (byte)0xF0 + 15 = -1.
      bytes[(i / 2)] = ((byte)(bytes[(i / 2)] + (text.charAt(i + 1) - 'a')));
      i += 2;
    }
    return bytes;
  }
}
