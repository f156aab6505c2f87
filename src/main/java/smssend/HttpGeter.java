package smssend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpGeter implements Runnable
{
  /**
   * The URL to send the request to.
   */
  private String url;
  
  private volatile boolean aborting = false;
  
  /**
   * The two vectors are index-paired. They are only changed together under this object's lock, so
   * request i always goes with listener i.
   */
  private Vector requestQueue = new Vector();
  private Vector listenerQueue = new Vector();
  
  /**
   * Constructor.
   * @param url the URL to send to
   */
  public HttpGeter( String url )
  {
    this.url = url;
    Thread thread = new Thread(this);
    thread.start();
  }
  
  public synchronized void sendRequest(String request, HttpPosterListener listener) throws IOException
  {
    /*Add the request to the list of pending requests and add the corresponding listener*/
    requestQueue.addElement(request);
    listenerQueue.addElement(listener);
    /*Notify the sending thread (if blocking) that more work has become available*/
    notify();
  }
  
  public void run()
  {
    while(!aborting)
    {
      String request;
      HttpPosterListener listener;
      
      synchronized(this)
      {
        while(true)
        {
          /*Check if sending queue includes any entries. Break out of this loop
            if entries are found*/
          if(requestQueue.size()!=0)
          {
            /*Get the first request in the queue*/
            request = (String)requestQueue.elementAt(0);
            
            /*Remove the request from the list*/
            listener = (HttpPosterListener)listenerQueue.elementAt(0);
            requestQueue.removeElementAt(0);
            listenerQueue.removeElementAt(0);
            break;
            
          }
          /*If no entries were queued, then wait for sendRequest(...) to request the
            process. The loop will ensure that we continue waiting if we were
            notified but no request is queued.*/
            
          try
          {
            wait();
          }
          
          catch ( InterruptedException e )
          {
          }
          
          /*Stop if aborted while waiting*/
            
          if(aborting){
            return;
          }
        }
      }
      
      // Sent outside the lock, so sendRequest does not block during network I/O. Listener
      // callbacks run on this worker thread. A runtime exception ends only this request, so the
      // worker goes on with the queue.
      try
      {
        doSend(request, listener);
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
      }
      
    }
  }
  
  /**
   * The actual sending method.
   * @param request the request query string
   * @param listener the listener to call when the response is done
   */
  private void doSend(String request, HttpPosterListener listener)
  {
    HttpConnection conn = null;
    InputStream in = null;
    OutputStream out = null;
    String responseStr = null;
    String errorStr = null;
    boolean wasError = false;
    
    // Counts completed steps. The count is appended to the error text to show where the failure
    // happened. For example, message "x" failing at openInputStream gives "x1".
    int cnt = 0;

    try {
      
      // The request is appended after "?" exactly as given, so it must already be query-encoded.
      conn = (HttpConnection)Connector.open( url + "?" + request );

      cnt++;
      
      in = conn.openInputStream();
      
      cnt++;

      long length = conn.getLength();
      
      cnt++;

      StringBuffer responseBuf;
      // A known length is used only as the initial buffer size. Reading always continues to end of
      // stream.
      if(length>0) responseBuf = new StringBuffer((int)length);
      else responseBuf = new StringBuffer();
      
      cnt++;
 
      int ch;
      
      while( (ch = in.read()) != -1 )
      {
        // Each byte becomes one char, so multi-byte text is not decoded.
        responseBuf.append((char)ch);
      }
      
      cnt++;

      responseStr = responseBuf.toString();
      
      cnt++;

      String rewrittenUrl = conn.getHeaderField("X-RewrittenURL");
      // Later requests from this object go to the rewritten URL.
      if (rewrittenUrl!=null) url=rewrittenUrl;
      
      cnt++;

    } 
    
    catch (IOException e)
    {
      wasError = true;      
      e.printStackTrace();
      errorStr = e.getMessage() + cnt;
    }
    
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          // A close failure marks the request as failed and replaces the error text, even if the
          // response was read in full.
          wasError = true;
          e.printStackTrace();
          errorStr = "In close err";
        }
      }
      if (out != null)
      {
        try
        {
          out.close();
        }
        catch (IOException e)
        {
          wasError = true;
          e.printStackTrace();
          errorStr = "Out close err";
        }
      }
      // Open connections must be closed.
      if (conn != null)
      {
        try
        {
          conn.close();
        }
        catch (IOException e)
        {
          wasError = true;
          e.printStackTrace();
          errorStr = "Conn close err";
        }
      }
    }
    
    // Each request gets exactly one callback: an error or a response.
    if ( wasError ) listener.handleHttpError(errorStr);
    else listener.receiveHttpResponse(responseStr);
  }
  
  /**
   * Releases this object for abortion.
   */
  public void abort()
  {
    // A doSend already running still completes. The worker exits at its next check of the flag.
    aborting = true;
    synchronized(this)
    {
      notify();
    }
  }
}
