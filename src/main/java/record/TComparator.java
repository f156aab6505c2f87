/*
 * Orders RMS records by decoding each record's bytes in the platform default charset and comparing
 * the strings, so the order is case-sensitive and uppercase letters precede lowercase.
 */
package record;

import javax.microedition.rms.RecordComparator;

/**
 * TComparator implements a record comparator
 */
public class TComparator implements RecordComparator
{
  
  /**
   * Orders records by their text.
   */
  public int compare(byte[] rec1, byte[] rec2){
    int c = new String(rec1).compareTo(new String(rec2));
    if ( c < 0 ) return PRECEDES;
    if ( c > 0 ) return FOLLOWS;
    return EQUIVALENT;
  }
  
}
