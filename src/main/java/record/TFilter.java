package record;

import javax.microedition.rms.RecordFilter;

/**
 * TFilter implements a record filter
 */
public class TFilter implements RecordFilter
{
  
  /**
   * Accepts every record.
   */
  public boolean matches(byte[] rec){
    return true;
  }
  
}
