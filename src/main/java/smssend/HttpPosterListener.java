/*
 * Receives a request's response text, or error text when sending fails.
 */
package smssend;

public interface HttpPosterListener 
{
  public void receiveHttpResponse(String response);
  public void handleHttpError(String httpError);
}
