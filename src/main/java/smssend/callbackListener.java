/*
 * Single-method callback contract; implementers supply dafaultWindow.
 */
package smssend;

public interface callbackListener
{
  public void dafaultWindow();

}
